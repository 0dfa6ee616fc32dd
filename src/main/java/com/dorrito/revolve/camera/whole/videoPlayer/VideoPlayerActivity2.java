/*
 * Plays the finished video on a loop and runs the publish chain, in which the answer to each
 * presenter call returns through a VideoPlayerInterface2 callback that starts the next step. Three
 * pieces of state are passed along the chain. platform is fixed once in initView. recordId comes
 * from getCreateVideo and is reused by the later calls and the upload row. shareId comes from
 * getShareId and travels in the Douyin share request. The Douyin app reports back through a sticky
 * DyShareEvent, which getShareType accepts only when a share id exists and the from_share_path
 * marker names this screen. Error codes 630 and 631 from the share-id call start a
 * re-authorization whose token is saved to SPUtils.
 */
package com.dorrito.revolve.camera.whole.videoPlayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.UpLoadBean;
import com.dorrito.revolve.bean.WebhookResultBean;
import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.event.DyShareEvent;
import com.dorrito.revolve.presenter.contract.VideoPlayerInterface2;
import com.dorrito.revolve.presenter.impl.VideoPlayerPresenter2;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.ShareUtil;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.VerifyTokenUtil;
import com.yc.video.player.VideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Previews the video just made (the bean's file path) and publishes it for the bean's task on the
 * platform chosen before making it. Douyin: createVideo, shareId, the Douyin share carrying the
 * share id, then shareVideo (10). Kwai: createVideo, the Kwai share through ShareUtil, then
 * webhookResult. A published video is queued in FileDB for upload.
 */
public class VideoPlayerActivity2 extends BaseActivity2<VideoPlayerPresenter2> implements VideoPlayerInterface2 {
    /**
     * These are the expected values of the bean's platform; every platform check here compares
     * with TIKTOK_PLATFORM only, so any other value takes the Kwai branch.
     */
    public static final String TIKTOK_PLATFORM = "tiktok_platform";//抖音
    public static final String KWAI_PLATFORM = "kwai_platform";//快手
    private static final String SENSORS_BEAN = "sensors_bean";

    private VideoPlayer video_player;
    private ImageView iv_back;
    private TextView tv_topic;
    private TextView tv_platform;
    private TextView tv_publish;

    private SensorsBean sensorsBean;
    /**
     * Resolved once in initView and not reassigned afterwards, so the label, the app check,
     * sendWays and the upload row all agree.
     */
    private String platform;
    /**
     * Serves both as the on-screen topic line and as the title sent with createVideo.
     */
    private String mTagList;
    /**
     * Null until getCreateVideo runs; it is read later by setShareId, setShareVideo, the webhook
     * call and the upload row.
     */
    private String recordId;
    /**
     * Stays null until a non-empty share id arrives, which keeps getShareType from acting on an
     * older event.
     */
    private String shareId;
    private DouYinOpenApi douYinOpenApi;

    public static void launch(Activity activity, SensorsBean bean) {
        Intent intent = new Intent(activity, VideoPlayerActivity2.class);
        intent.putExtra(SENSORS_BEAN, bean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player2;
    }

    @Override
    protected VideoPlayerPresenter2 createPresenter() {
        return new VideoPlayerPresenter2(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        video_player = findViewById(R.id.video_player);
        iv_back = findViewById(R.id.iv_back);
        tv_topic = findViewById(R.id.tv_topic);
        tv_platform = findViewById(R.id.tv_platform);
        tv_publish = findViewById(R.id.tv_publish);

        sensorsBean = (SensorsBean) getIntent().getSerializableExtra(SENSORS_BEAN);
        // Kept for dyShare, which sends the share request through it.
        douYinOpenApi = DouYinOpenApiFactory.create(this);

        // The new-user task carries no platform, only sharePlatId (1 Douyin, 2 Kwai).
        platform = sensorsBean.getPlatform();
        if (TextUtils.isEmpty(platform)) {
            // Any id other than 2, zero included, falls back to Douyin.
            platform = sensorsBean.getSharePlatId() == 2 ? KWAI_PLATFORM : TIKTOK_PLATFORM;
        }
        tv_platform.setText(TextUtils.equals(TIKTOK_PLATFORM, platform) ? "发布至抖音" : "发布至快手");

        // The topics become the title: ["a","b"] gives "#a#b".
        StringBuilder tags = new StringBuilder();
        // An empty topic list leaves the title empty.
        for (String topic : sensorsBean.getToplicList()) {
            tags.append("#").append(topic);
        }
        mTagList = tags.toString();
        tv_topic.setText(mTagList);

        // The bean's local file plays on a loop straight away, and onResume and onPause then
        // follow the activity.
        video_player.setLooping(true);
        video_player.setUrl(sensorsBean.getVideoFilePath());
        video_player.start();

        initlisener();
    }

    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        video_player.setOnClickListener(v -> {
            Tracker.onClick(v);
            // A tap toggles between pause and resume.
            if (video_player.isPlaying()) {
                video_player.pause();
            } else {
                video_player.resume();
            }
        });
        tv_publish.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
                // The installed-app check runs before any server call, so no createVideo request
                // is sent when the app is missing.
                if (!Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme")) {
                    ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                    return;
                }
            } else {
                if (!Utils.isApplicationAvilible(mContext, "com.smile.gifmaker")) {
                    ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                    return;
                }
            }
            // Read by DouYinEntryActivity when it tracks the share result.
            SPUtils.getInstance().put("task_name_share", sensorsBean.getTask_name());
            SPUtils.getInstance().put("task_video_temp", sensorsBean.getIs_template());
            SPUtils.getInstance().put("share_templ_type", sensorsBean.getVideoTempFunc());
            // sendWays: 1 Douyin, 2 Kwai.
            mPresenter.setCreateVideo(this, sensorsBean.getTaskId(), mTagList, sensorsBean.getVdTempId(),
                    TextUtils.equals(TIKTOK_PLATFORM, platform) ? 1 : 2, getTaskType());
        });
    }

    /**
     * Goods videos (videoTempFunc 4) are task type 1, the rest 0, as in HttpUtil.
     */
    private long getTaskType() {
        // The same value goes to createVideo, shareId and shareVideo, so the three requests carry
        // one task type.
        return sensorsBean.getVideoTempFunc() == 4 ? 1 : 0;
    }

    private String platformName() {
        return TextUtils.equals(TIKTOK_PLATFORM, platform) ? "抖音" : "快手";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    public void getCreateVideo(String recordId) {
        // Stored before branching, because the Kwai callback and the later Douyin calls read this
        // field rather than the parameter.
        this.recordId = recordId;
        // Template videos (videoTempFunc 1) are tracked as template publishes, and the rest as
        // task publishes that carry is_template and videoTempFunc.
        if (sensorsBean.getVideoTempFunc() == 1) {
            SensorsUtils.trackTemplatePublish(sensorsBean.getTask_name(), "开始", platformName(), "未上传", false, "");
        } else {
            SensorsUtils.trackPublishTask(sensorsBean.getTask_name(), "开始", platformName(), "未上传", false, "",
                    sensorsBean.getIs_template(), sensorsBean.getVideoTempFunc());
        }
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            // Douyin needs a share id before sharing; the answer arrives in getShareId or
            // getShareIdError.
            mPresenter.setShareId(this, sensorsBean.getTaskId(), 5, recordId, getTaskType());
        } else {
            // Kwai reports no video id back, so the result is asked of the server afterwards.
            ShareUtil shareUtil = ShareUtil.getInstance(this, sensorsBean.getVideoFilePath());
            // The response is not inspected, so any Kwai callback moves on to webhookResult with
            // the stored record id.
            shareUtil.setKsCallBack(baseResp -> mPresenter.setWebhookResult(this, this.recordId));
            shareUtil.shareKs();
        }
    }

    @Override
    public void getShareId(String shareId) {
        // Without an id, nothing is stored and no share starts.
        if (TextUtils.isEmpty(shareId)) {
            ToastLib.showLongBottomToast(this, "抖音分享ID获取失败，请稍后再试！");
            return;
        }
        this.shareId = shareId;
        // The share id must be stored first, since dyShare puts it in the request state and
        // getShareType checks it.
        dyShare();
    }

    @Override
    public void getShareIdError(int type, String msg) {
        // 630 and 631: the platform authorization is missing or expired, so it is asked again.
        if (630 == type || 631 == type) {
            getDYApiOrKWApi();
        } else {
            // Any other code shows the server's message as it is.
            ToastLib.showLongBottomToast(this, msg);
        }
    }

    @Override
    public void getShareError(String msg) {
        ToastLib.showLongBottomToast(this, msg);
    }

    @Override
    public void getShareVideo(String content, int type) {
        // Neither argument is read; reaching this callback counts as success.
        published();
    }

    @Override
    public void getWebhookResult(WebhookResultBean content) {
        published();
    }

    private void published() {
        ToastLib.showLongBottomToast(this, "发布成功");
        // Remembers the platform of the last successful share in SPUtils.
        SPUtils.getInstance().put("share_success_platform", platform);
        // The row is named by the current time in milliseconds plus .mp4 and points at the bean's
        // file; is_template is stored as 1 or 0.
        FileDBHelper.insertData(this, new UpLoadBean(System.currentTimeMillis() + ".mp4",
                sensorsBean.getVideoFilePath(),
                recordId,
                sensorsBean.getTaskId(),
                "0",
                sensorsBean.getTask_name(),
                platformName(),
                sensorsBean.getVideoTempFunc(),
                sensorsBean.getVideoSize(),
                sensorsBean.getDurationDesc(),
                sensorsBean.getIs_template() ? 1 : 0));
        // Closing after the row is written ends the flow for this video.
        finish();
    }

    //抖音分享，带上分享ID
    private boolean dyShare() {
        Share.Request request = new Share.Request();
        VideoObject videoObject = new VideoObject();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(sensorsBean.getVideoFilePath());
        videoObject.mVideoPaths = paths;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        // Hashtags are set only when there are topics; otherwise the field keeps the value the
        // request was created with.
        if (sensorsBean.getToplicList().size() > 0) {
            request.mHashTagList = new ArrayList<>(sensorsBean.getToplicList());
        }
        // mState carries the share id into the Douyin share.
        request.mState = shareId;
        // Marks this screen as the origin of the share; getShareType acts only while the marker
        // still reads VideoPlayerActivity2.
        SPUtils.getInstance().put("from_share_path", "VideoPlayerActivity2");
        // The entry activity to which the Douyin app returns the share result.
        request.callerLocalEntry = "com.dorrito.revolve.douyinapi.DouYinEntryActivity";
        return douYinOpenApi.share(request);
    }

    //抖音分享回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareType(DyShareEvent shareDyEvent) {
        // The event is sticky: one left from an earlier share arrives on registering, before this
        // screen has shared anything, and is left alone.
        if (TextUtils.isEmpty(shareId)) return;
        // When the marker names another screen, the event is left in place as a sticky event.
        if (TextUtils.equals(SPUtils.getInstance().getString("from_share_path", ""), "VideoPlayerActivity2")) {
            // The event is removed first so the same result is not delivered again on a later
            // registration, and shareVideo then reports the share with type 10.
            EventBus.getDefault().removeStickyEvent(shareDyEvent);
            mPresenter.setShareVideo(this, sensorsBean.getTaskId(), 10, recordId, shareId, getTaskType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAuthorization(DyAuthorizationEvent event) {//抖音刷新授权通知
        // Refreshing the Douyin authorization is left to VerifyTokenUtil.
        VerifyTokenUtil.getInstance(this).getDyToken(event);
    }

    /**
     * 抖音、快手授权验证
     */
    private void getDYApiOrKWApi() {
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            // Starts authorization for the platform in use; the answer comes back through the
            // callback set below.
            VerifyTokenUtil.getInstance(this).getDYApi();
        } else {
            VerifyTokenUtil.getInstance(this).getKWApi();
        }
        VerifyTokenUtil.getInstance(this).setOnCallBack(new VerifyTokenUtil.OnCallBack() {
            @Override
            public void getTokenInfo(AuthExpireBean bean, int type) {
                // Type 2 means Kwai and any other type means Douyin, and the token is saved under
                // that platform's key.
                if (type == 2) {
                    SPUtils.getInstance().put("kwai_access_token", bean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("dy_access_token", bean.getAccessToken());
                }
            }

            @Override
            public void getTokenCode(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the loop when the screen returns, matching the pause in onPause.
        video_player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen goes away.
        video_player.release();
    }
}
