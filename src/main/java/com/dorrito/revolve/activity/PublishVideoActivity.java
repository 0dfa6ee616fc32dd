/*
 * Lets the user pick a local video and a task, then publish the video to one of two platforms and
 * report the result back to the server through PublishVideoPresenter. The publish button checks
 * the selected video, task, installed app and authorization, then toPublish asks the presenter to
 * create a record, and getCreateVideo branches on platform. The TIKTOK_PLATFORM path fetches a
 * shareId, hands the file to the Douyin open SDK, and reports success when a sticky DyShareEvent
 * arrives. The KWAI_PLATFORM path runs start-upload, multipart upload and publish requests in
 * sequence, then reports the returned photo_id. All steps share the fields bean, selectVideoBean,
 * recordId, shareId, mTagList and platform, so each step relies on the earlier ones having filled
 * them.
 */
package com.dorrito.revolve.activity;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.bean.UpLoadBean;
import com.dorrito.revolve.camera.base.utils.APermissionUtils;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.camera.util.CheckPermissionUtil;
import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.dialog.CameraOpenDialog;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.dialog.SelectTaskDialog;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.event.DyShareEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.photo.http.HttpManager;
import com.dorrito.revolve.photo.http.StartBean;
import com.dorrito.revolve.presenter.contract.PublishVideoInterface;
import com.dorrito.revolve.presenter.impl.PublishVideoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.FileUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.VerifyTokenUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishVideoActivity extends BaseActivity2<PublishVideoPresenter> implements PublishVideoInterface {

    private ImageView iv_back;
    private EditText et_view;
    private ImageView iv_bottom_img;
    private TextView tv_change_img;
    private ImageView iv_platform;
    private TextView tv_platform;
    private ImageView iv_arrow;
    private TextView tv_auth_desc;
    private TextView tv_dy_desc;
    private TextView tv_dy_name;
    private ImageView iv_authorize_img;
    private TextView tv_publish;
    private RelativeLayout rl_add_video;
    private LinearLayout ll_add_video;
    private RoundImageView riv_img;
    private LinearLayout ll_select_platform;
    private LinearLayout ll_select_task;
    private TextView tv_taks_name;
    private LinearLayout ll_auth_desc;
    private TextView tv_history;

    /**
     * Server-issued id fetched in getShareId; it is attached to the Douyin share request and sent
     * again when the share result is reported.
     */
    private String shareId;
    /**
     * Record id returned by the create-video call; every later report (share id request, share
     * result, history row) reuses it.
     */
    private String recordId;
    /**
     * Hashtag string built in toPublish, for example "#a#b" from topics a and b; it is also the
     * caption on the KWAI_PLATFORM publish request.
     */
    private String mTagList;

    /**
     * Task chosen in SelectTaskDialog; it stays null until the user confirms a task, and the
     * publish steps read its task id, name and topic list.
     */
    private DataDTO bean = null;

    private CameraOpenDialog cameraOpenDialog;
    /**
     * Loading dialog shown only on the KWAI_PLATFORM path; each failure branch and the final
     * result callbacks dismiss it.
     */
    private LoadingDialog dialog;

    private DouYinOpenApi douYinOpenApi;

    public static final String TIKTOK_PLATFORM = "tiktok_platform";//抖音
    public static final String KWAI_PLATFORM = "kwai_platform";//快手
    /**
     * Currently selected target; set through setPlatformView, and every branch in this class
     * treats any value other than TIKTOK_PLATFORM as KWAI_PLATFORM.
     */
    private String platform;

    public static final String SELECT_VIDEO_BEAN = "select_video_bean";
    /**
     * Video returned by SelectVideoActivity; its path is used as the share or upload file and as
     * the source for the cover frame.
     */
    private SelectVideoBean selectVideoBean;

    /**
     * Last authorization response code from getAuthExpire, with a 632 response that has no bean
     * recorded as 630.
     */
    private int code = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every view, starts on TIKTOK_PLATFORM, and shows the unauthorized state until an
        // authorization check reports otherwise, because no check is run here.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_history = (TextView) findViewById(R.id.tv_history);
        et_view = (EditText) findViewById(R.id.et_view);
        ll_add_video = (LinearLayout) findViewById(R.id.ll_add_video);
        riv_img = (RoundImageView) findViewById(R.id.riv_img);
        iv_bottom_img = (ImageView) findViewById(R.id.iv_bottom_img);
        tv_change_img = (TextView) findViewById(R.id.tv_change_img);
        ll_select_platform = (LinearLayout) findViewById(R.id.ll_select_platform);
        iv_platform = (ImageView) findViewById(R.id.iv_platform);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_auth_desc = (TextView) findViewById(R.id.tv_auth_desc);
        tv_dy_desc = (TextView) findViewById(R.id.tv_dy_desc);
        tv_dy_name = (TextView) findViewById(R.id.tv_dy_name);
        iv_authorize_img = (ImageView) findViewById(R.id.iv_authorize_img);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        rl_add_video = (RelativeLayout) findViewById(R.id.rl_add_video);
        ll_select_task = (LinearLayout) findViewById(R.id.ll_select_task);
        tv_taks_name = (TextView) findViewById(R.id.tv_taks_name);
        ll_auth_desc = (LinearLayout) findViewById(R.id.ll_auth_desc);

        douYinOpenApi = DouYinOpenApiFactory.create(this);

        // Also assigns the platform field, so clickPushBtn and tAuthorization have a value even if
        // the user never opens the platform popup.
        setPlatformView(TIKTOK_PLATFORM);

        ll_add_video.setVisibility(View.VISIBLE);
        iv_bottom_img.setVisibility(View.GONE);
        tv_change_img.setVisibility(View.GONE);

        tv_auth_desc.setVisibility(View.VISIBLE);
        tv_dy_desc.setVisibility(View.GONE);
        tv_dy_name.setVisibility(View.GONE);
        iv_authorize_img.setVisibility(View.GONE);

        // Created before initlisener because that method attaches its cancel and confirm listeners
        // to this instance.
        selectTaskDialog = new SelectTaskDialog(this);

        SensorsUtils.trackPage("直接上传视频", "任务中心", getIntent().getStringExtra("ref"));

        checkPermissions();
        initlisener();
    }

    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        tv_history.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackUploadVideoOtherClick("历史");
            Intent intent = new Intent(PublishVideoActivity.this, VideoHistoryActivity.class);
            intent.putExtra("ref", "直接上传视频");
            startActivity(intent);

        });

        tv_publish.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Checks run in order: a selected video with a path, then a chosen task, where the
            // placeholder text "未选择" counts as no task.
            if (selectVideoBean == null || TextUtils.isEmpty(selectVideoBean.getPhotoPath())) {
                ToastLib.showLongBottomToast(this, "请选择要发布的视频!");
                return;
            }
            if(TextUtils.isEmpty(tv_taks_name.getText().toString()) || tv_taks_name.getText().toString().equals("未选择")){
                ToastLib.showLongBottomToast(this, "请选择要参与的任务");
                return;
            }
            clickPushBtn();
        });

        rl_add_video.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackUploadVideoOtherClick("添加视频");
            //相册
            if (CheckPermissionUtil.isCameraGranted()) {
                // The picker returns its result through onActivityResult, which fills
                // selectVideoBean.
                SelectVideoActivity.start(PublishVideoActivity.this, "直接上传视频", 1, null, true);
            } else {
                // Request code 456 is handled by the non-123 branch of onRequestPermissionsResult,
                // which opens the picker once permission is granted.
                ActivityCompat.requestPermissions(PublishVideoActivity.this,
                        APermissionUtils.BASIC_PERMISSIONS,
                        456);
            }
        });
        ll_select_platform.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackUploadVideoOtherClick("选择平台");
            // Turns the arrow to 180 degrees while the popup is open; the popup's item clicks and
            // its dismiss listener turn it back to 0.
            setRota(iv_arrow, 180);
            showPlatformDialog(ll_select_platform);
        });
        ll_auth_desc.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackUploadVideoOtherClick("授权账号");
            getDYApiOrKWApi();
        });
        ll_select_task.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackUploadVideoOtherClick("选择任务");
            selectTaskDialog.show();
        });

        selectTaskDialog.setClickCancelListener(new SelectTaskDialog.OnClickCancelListener() {
            @Override
            public void onCancel() {
                selectTaskDialog.dismiss();
            }
        });
        selectTaskDialog.setClickConfrimListener(new SelectTaskDialog.OnClickConfrimListener() {
            @Override
            public void onConfrim(DataDTO dataDTO) {
                SensorsUtils.trackUploadVideoOtherClick("选择任务确定");
                // Strips the brackets from the list's toString, so topics [a, b] become "a, b" in
                // the text box.
                String topics = dataDTO.getToplicList().toString().replace("[","").replace("]","");
                et_view.setText(topics);
                // Storing the task here is what later lets toPublish and the report calls read its
                // id, name and topics.
                bean = dataDTO;
                if (!TextUtils.isEmpty(dataDTO.getTaskName())) {
                    tv_taks_name.setText(dataDTO.getTaskName());
                    tv_taks_name.setTextColor(getResources().getColor(R.color.color_008ef9));
                } else {
                    tv_taks_name.setText("未选择");
                    tv_taks_name.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        });


    }


    /**
     * Refuses to continue unless the target app is installed and the account row shows the
     * authorized state, then starts the publish chain.
     */
    private void clickPushBtn() {
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            //抖音
            if (!Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme")) {
                ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                return;
            }
        } else {
            //快手
            if (!Utils.isApplicationAvilible(mContext, "com.smile.gifmaker")) {
                ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                return;
            }
        }

        // The visibility of tv_auth_desc serves as the authorization flag: getAuthExpire and the
        // token callback hide it only after a token has been obtained.
        if (tv_auth_desc.getVisibility() == View.VISIBLE) {
            ToastLib.showLongBottomToast(mContext, "请选择要发布的平台帐号");
            return;
        }

        //发布到抖音，快手
        toPublish();
        //重置TEMP
        SPUtils.getInstance().put("task_video_temp", false);
    }

    @Override
    protected PublishVideoPresenter createPresenter() {
        return new PublishVideoPresenter(this);
    }

    /**
     * Shows an explanation dialog only when camera permission is missing; its button issues the
     * request with code 123.
     */
    private void checkPermissions() {
        if (!CheckPermissionUtil.isCameraGranted()) {
            cameraOpenDialog = new CameraOpenDialog(this);
            cameraOpenDialog.setShareSuccessDialogListener(new CameraOpenDialog.OnShareSuccessDialogListener() {
                @Override
                public void onChackAward() {
                    cameraOpenDialog.dismiss();
                    ActivityCompat.requestPermissions(PublishVideoActivity.this, APermissionUtils.BASIC_PERMISSIONS, 123);
                }
            });
            cameraOpenDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 123 is the startup request and only warns on denial; every other code, such as 456
        // from the add-video row, opens the video picker when the permission is granted.
        if (requestCode == 123) {//这里是直接开启权限申请
            if (!CheckPermissionUtil.isCameraGranted()) {
                ToastLib.showLongBottomToast(this, "重要权限未开启");
            }
        } else {//这里是添加视频
            if (CheckPermissionUtil.isCameraGranted()) {
                SelectVideoActivity.start(PublishVideoActivity.this, "直接上传视频", 1, null, true);
            } else {
                ToastLib.showLongBottomToast(this, "重要权限未开启");
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    /**
     * Asks the presenter to check the stored token for the chosen platform, 1 for TIKTOK_PLATFORM
     * and 2 otherwise; the answer comes back in getAuthExpire.
     */
    private void tAuthorization() {
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            //获取token，刷新token 判断
            mPresenter.authExpire(this, "", 1);
        } else {
            //获取token，刷新token 判断
            mPresenter.authExpire(this, "", 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_VIDEO_RESULT/RESULT_CODE is the request/result pair used by SelectVideoActivity.
        // The returned bean replaces any earlier selection.
        if (requestCode == SelectVideoActivity.SELECT_VIDEO_RESULT && resultCode == SelectVideoActivity.RESULT_CODE) {
            // A missing bean leaves the earlier selection and views unchanged.
            selectVideoBean = (SelectVideoBean) data.getSerializableExtra(SELECT_VIDEO_BEAN);
            if (selectVideoBean == null) return;
            //数据展示
            ll_add_video.setVisibility(View.GONE);
            iv_bottom_img.setVisibility(View.VISIBLE);
            tv_change_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(selectVideoBean.getPhotoPath())
                    .error(R.drawable.default_my_work_occupation_bitmap)
                    .into(riv_img);
        }
    }

    /**
     * Description: 旋转动画，可以是内图也可以是外图
     */
    private void setRota(View view, int num) {

        // With a single target value the animation runs from the view's current rotation, so
        // calling it with 180 and then 0 flips the arrow and turns it back, each over 500 ms at a
        // constant rate.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", num);
        TimeInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        rotate.setDuration(500);
        rotate.start();
    }


    /**
     * Shows the two-item platform popup above the anchor row and highlights the current platform
     * with the darker background.
     */
    private void showPlatformDialog(View anchor) {
        View view = View.inflate(this, R.layout.dialog_platform, null);
        // The view is measured before it is shown so that its height is known and can be used to
        // place it above the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部消失
        popupWindow.setOutsideTouchable(true);

        // 获取锚点View的位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // 设置动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        // 设置PopupWindow的位置为锚点上方
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                DisplayUtil.dipToPx(5),
                location[1] - height + DisplayUtil.dipToPx(5)
        );

        LinearLayout ll_tiktok = (LinearLayout) view.findViewById(R.id.ll_tiktok);
        LinearLayout ll_kawi = (LinearLayout) view.findViewById(R.id.ll_kawi);

        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        } else {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        }


        // Each item switches the platform, resets the arrow, re-checks that platform's
        // authorization so the account row matches it, and closes the popup.
        ll_tiktok.setOnClickListener(v -> {
            Tracker.onClick(v);
            platform = TIKTOK_PLATFORM;
            setPlatformView(TIKTOK_PLATFORM);
            setRota(iv_arrow, 0);
            tAuthorization();
            popupWindow.dismiss();
        });
        ll_kawi.setOnClickListener(v -> {
            Tracker.onClick(v);
            platform = KWAI_PLATFORM;
            setPlatformView(KWAI_PLATFORM);
            setRota(iv_arrow, 0);
            tAuthorization();
            popupWindow.dismiss();
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setRota(iv_arrow, 0);
            }
        });
    }

    /**
     * Updates the platform field and the label texts together, so the views always describe the
     * value in platform.
     */
    private void setPlatformView(String platformt) {
        platform = platformt;
        if (TextUtils.equals(TIKTOK_PLATFORM, platformt)) {
            iv_platform.setBackgroundResource(R.mipmap.tiktok);
            tv_platform.setText("发布至抖音");
            tv_dy_desc.setText("抖音号");
        } else {
            iv_platform.setBackgroundResource(R.mipmap.kwai);
            tv_platform.setText("发布至快手");
            tv_dy_desc.setText("快手号");
        }
    }

    private SelectTaskDialog selectTaskDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so their windows are not left attached after the activity
        // is destroyed.
        if (cameraOpenDialog != null) {
            cameraOpenDialog.cancel();
        }
        if (this.dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void getAuthExpire(AuthExpireBean bean, int rspCode) {
        code = rspCode;
        if (630 == rspCode || 631 == rspCode) {
            tv_auth_desc.setVisibility(View.VISIBLE);
            tv_dy_desc.setVisibility(View.GONE);
            tv_dy_name.setVisibility(View.GONE);
            iv_authorize_img.setVisibility(View.GONE);
            ll_auth_desc.setEnabled(true);
        } else if (632 == rspCode) {
            // A 632 response without a bean is handled as an unauthorized 630 case.
            if (bean == null){
                code = 630;
                tv_auth_desc.setVisibility(View.VISIBLE);
                tv_dy_desc.setVisibility(View.GONE);
                tv_dy_name.setVisibility(View.GONE);
                iv_authorize_img.setVisibility(View.GONE);
                ll_auth_desc.setEnabled(true);
            }else {
                //返回正常，已授权
                if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
                    // The token is saved under the key for the current platform; the KWAI_PLATFORM
                    // upload later reads kwai_access_token.
                    SPUtils.getInstance().put("dy_access_token", bean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("kwai_access_token", bean.getAccessToken());
                }

                tv_auth_desc.setVisibility(View.GONE);
                tv_dy_desc.setVisibility(View.VISIBLE);
                tv_dy_name.setVisibility(View.VISIBLE);
                iv_authorize_img.setVisibility(View.VISIBLE);
                // Disabling the row prevents starting a second authorization while the account is
                // already shown as authorized.
                ll_auth_desc.setEnabled(false);
                if (!TextUtils.isEmpty(bean.getNickName())) {
                    tv_dy_name.setText(bean.getNickName());
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAuthorization(DyAuthorizationEvent event) {//抖音刷新授权通知
        // Passes the event to VerifyTokenUtil, which is where the token exchange is handled.
        VerifyTokenUtil.getInstance(this).getDyToken(event);
    }

    /**
     * 抖音、快手授权验证
     */
    private void getDYApiOrKWApi() {
        // Starts the platform-specific authorization, then registers a callback on the same
        // VerifyTokenUtil instance to receive the result.
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            VerifyTokenUtil.getInstance(this).getDYApi();
        } else {
            VerifyTokenUtil.getInstance(this).getKWApi();
        }
        VerifyTokenUtil.getInstance(this).setOnCallBack(new VerifyTokenUtil.OnCallBack() {
            @Override
            public void getTokenInfo(AuthExpireBean bean, int type) {
                //获取信息，状态正常
                if (type == 2) {
                    SPUtils.getInstance().put("kwai_access_token", bean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("dy_access_token", bean.getAccessToken());
                }

                // Applies the same authorized-state views as the 632 branch of getAuthExpire.
                tv_auth_desc.setVisibility(View.GONE);
                tv_dy_desc.setVisibility(View.VISIBLE);
                tv_dy_name.setVisibility(View.VISIBLE);
                iv_authorize_img.setVisibility(View.VISIBLE);
                ll_auth_desc.setEnabled(false);
                if (!TextUtils.isEmpty(bean.getNickName())) {
                    tv_dy_name.setText(bean.getNickName());
                }
            }

            @Override
            public void getTokenCode(int code, String msg) {

            }
        });
    }

    //发布视频
    private void toPublish() {
        // Joins the task topics into one string with each topic prefixed by "#", so [a, b] becomes
        // "#a#b"; an empty list gives "".
        StringBuilder tags = new StringBuilder();
        if (bean.getToplicList().size() > 0) {
            for (int i = 0; i < bean.getToplicList().size(); i++) {
                tags.append("#");
                tags.append(bean.getToplicList().get(i));
            }
        }

        mTagList = tags.toString();
        //获取createId
        mPresenter.setCreateVideo(this, bean.getTaskId(), mTagList);
    }

    @Override
    public void getCreateVideo(String recordId) {
        // The record id must be stored before branching, because the Douyin result handler and the
        // KWAI_PLATFORM publish step both read it later.
        this.recordId = recordId;
        String platformName = "";
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            // The TIKTOK_PLATFORM path needs a share id first; it arrives in getShareId or
            // getShareIdError.
            mPresenter.setShareId(this, bean.getTaskId(), 5, recordId);
            platformName = "抖音";
        } else {
            //发布到快手
            clickKwai();
            platformName = "快手";
        }
        SensorsUtils.trackPublishTask(bean.getTaskName(), "开始", platformName, "未上传", false, "", false, -1);
    }

    @Override
    public void getShareId(String shareId) {
        // An empty id stops the flow here, before anything is handed to the share SDK.
        if (TextUtils.isEmpty(shareId)) {
            ToastLib.showLongBottomToast(this, "抖音分享ID获取失败，请稍后再试！");
            return;
        }
        this.shareId = shareId;
        clickDy();
    }

    //获取shareID,请求后台失败，再进行平台授权刷新
    @Override
    public void getShareIdError(int type, String msg) {
        // Codes 630 and 631 restart platform authorization instead of showing the message.
        if (630 == type || 631 == type) {
            //平台授权
            getDYApiOrKWApi();
        } else {
            ToastLib.showLongBottomToast(this, msg);
        }
    }

    @Override
    public void getShareVideo(String message, int type) {
        String platformName = "";
        ToastLib.showLongBottomToast(this, "发布成功");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (type == 10) {
            SPUtils.getInstance().put("share_success_platform", TIKTOK_PLATFORM);
            platformName = "抖音";
            insertData(platformName);
        } else if (type == 11) {
            SPUtils.getInstance().put("share_success_platform", KWAI_PLATFORM);
            platformName = "快手";
            insertData(platformName);
        }
        finish();
    }

    @Override
    public void getShareError(String message) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        ToastLib.showLongBottomToast(this, message);
    }

    //抖音点击分享
    private void clickDy() {
        // Wraps the single selected video path in a list, because the share request expects a list
        // of paths.
        ArrayList<String> share_paths = new ArrayList<>();
        share_paths.clear();
        share_paths.add(selectVideoBean.getPhotoPath());
        dyShare(0, share_paths);
    }

    //抖音分享，mode 0 为视频，1 为图片
    private boolean dyShare(int mode, ArrayList<String> mImagePaths) {
        // Mode 0 builds a video share with the task topics as hashtags and the shareId as state;
        // mode 1 builds an image share with no hashtags or state.
        Share.Request request = new Share.Request();
        switch (mode) {
            case 0:
                VideoObject videoObject = new VideoObject();
                videoObject.mVideoPaths = mImagePaths;
                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = videoObject;
                request.mMediaContent = mediaContent;

                ArrayList<String> toplist = new ArrayList<>();
                if (bean.getToplicList().size() > 0) {
                    for (int i = 0; i < bean.getToplicList().size(); i++) {
                        toplist.add(bean.getToplicList().get(i));
                    }
                    request.mHashTagList = toplist;
                }

                request.mState = shareId;
                // Marks this activity as the origin of the share, so getShareType only reports
                // results for shares started here.
                SPUtils.getInstance().put("from_share_path", "PublishVideoActivity");
                // Names the entry activity that the share result is returned to.
                request.callerLocalEntry = "com.dorrito.revolve.douyinapi.DouYinEntryActivity";
                break;
            case 1:
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = mImagePaths;
                MediaContent mediaContent1 = new MediaContent();
                mediaContent1.mMediaObject = imageObject;
                request.mMediaContent = mediaContent1;
                break;
        }
        return douYinOpenApi.share(request);
    }

    //抖音分享回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareType(DyShareEvent shareDyEvent) {
        // The sticky event is removed first, so it is handled once and is not delivered again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(shareDyEvent);
        String fromShareClass = SPUtils.getInstance().getString("from_share_path", "");
        if (TextUtils.isEmpty(fromShareClass)) return;
        if (TextUtils.equals(fromShareClass, "PublishVideoActivity")) {
            //发布成功，上报分享结果
            mPresenter.setShareVideo(this, bean.getTaskId(), 10, recordId, shareId);

        }
    }

    //点击快手
    private void clickKwai() {
        // An empty string is passed on when no token has been stored for this platform.
        String acces_token = SPUtils.getInstance().getString("kwai_access_token", "");

        this.dialog = new LoadingDialog(this);
        dialog.setDesc("上传视频中...");
        dialog.show();

        startUpload(acces_token);
    }

    private void startUpload(String access_token) {
        LogUtil.e("快手发起上传 ", "start");
        // First step of the KWAI_PLATFORM chain; a result of 1 moves on to the upload, and any
        // other result or a network error closes the dialog and shows a failure message.
        HttpManager.getInstence().getHttpService().startUpload(access_token, "KWAI_APP_ID_PLACEHOLDER")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StartBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsUtils.trackPublishTask(bean.getTaskName(), "开始", "快手", "发起上传", false, "接口请求失败", false, -1);
                        ToastLib.showLongBottomToast(PublishVideoActivity.this, "发布失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(StartBean startBean) {
                        LogUtil.e("快手发起上传 ", "startBean: " + startBean.toString());
                        // The start response supplies the endpoint and upload token that both
                        // later steps need.
                        if (startBean.getResult() == 1) {
                            //发起上传成功，再上传视频
                            uploadVideo(startBean);
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SensorsUtils.trackPublishTask((bean.getTaskName()), "开始", "快手", "发起上传", false, startBean.getResult() + "&" + startBean.getUpload_token(), false, -1);
                            ToastLib.showLongBottomToast(PublishVideoActivity.this, "发布失败，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Uploads the video file as the "file" part of a multipart POST to the endpoint from the start
     * response, on a new thread because the OkHttp call is synchronous.
     */
    private void uploadVideo(StartBean startBean) {
        File file = new File(selectVideoBean.getPhotoPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestUrl = "https://" + startBean.getEndpoint() + "/api/upload/multipart" + "?upload_token=" + startBean.getUpload_token();
                // Connect, write and read timeouts are each 60 seconds, allowing for large video
                // bodies.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file))
                        .build();
                Request request = new Request.Builder().url(requestUrl).post(requestBody).build();


                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsUtils.trackPublishTask(bean.getTaskName(), "进行中", "快手", "上传视频", false, "接口请求失败", false, -1);
                        ToastLib.showLongBottomToast(PublishVideoActivity.this, "上传视频失败，请稍后再试！");
                        // The response is closed on this early return; on success, body.string()
                        // reads the body to the end.
                        response.close();
                        return;
                    }
                    //结果解析，判断
                    ResponseBody body = response.body();
                    JSONObject jsonObject = JSON.parseObject(body.string());
                    LogUtil.e("快手上传视频", "  " + jsonObject.toString());
                    // A missing result field makes getInteger return null, and unboxing it into an
                    // int throws NullPointerException, which the IOException catch does not
                    // handle.
                    int result = jsonObject.getInteger("result");
                    if (result == 1) {
                        //上传视频成功，再发布
                        publish(startBean);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsUtils.trackPublishTask((bean.getTaskName()), "进行中", "快手", "上传视频", false, result + "", false, -1);
                        ToastLib.showLongBottomToast(PublishVideoActivity.this, "上传视频失败，请稍后再试！");
                    }

                } catch (IOException e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SensorsUtils.trackPublishTask(bean.getTaskName(), "进行中", "快手", "上传视频", false, "数据解析失败", false, -1);
                    ToastLib.showLongBottomToast(PublishVideoActivity.this, "上传视频失败，请稍后再试！");
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Final KWAI_PLATFORM step: posts a cover frame and the tag caption, with the access and
     * upload tokens in the query, then reports the returned photo_id.
     */
    private void publish(StartBean startBean) {

        String photoPath = getPhoto();//本地截取图片地址
        File coverFile = new File(photoPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the token again here rather than taking it from startUpload, so this step
                // always uses the value currently stored.
                String mAcToken = SPUtils.getInstance().getString("kwai_access_token", "");
                String requestUrl = HttpManager.getBaseUrl() + "openapi/photo/publish"
                        + "?access_token=" + mAcToken
                        + "&app_id=KWAI_APP_ID_PLACEHOLDER"
                        + "&upload_token=" + startBean.getUpload_token();

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("cover", coverFile.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), coverFile))
                        .addFormDataPart("caption", mTagList)
                        .build();
                Request request = new Request.Builder().url(requestUrl).post(requestBody).build();

                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsUtils.trackPublishTask((bean.getTaskName()), "完成", "快手", "发布视频", false, "接口请求失败", false, -1);
                        ToastLib.showLongBottomToast(PublishVideoActivity.this, "发布视频失败，请稍后再试！");
                        response.close();
                        return;
                    }
                    //解析数据
                    ResponseBody body = response.body();
                    JSONObject jsonObject = JSON.parseObject(body.string());
                    LogUtil.e("快手发布视频", " " + jsonObject.toString());
                    int result = jsonObject.getInteger("result");
                    // On success the loading dialog stays open; getShareVideo or getShareError
                    // dismisses it once the presenter has reported the result.
                    if (result == 1) {
                        //分享成功
                        JSONObject videoInfo = jsonObject.getJSONObject("video_info");
                        String photo_id = videoInfo.getString("photo_id");
                        // Type 11 tells the report call that this is a KWAI_PLATFORM publish, with
                        // photo_id taking the place of the Douyin shareId.
                        mPresenter.setShareVideo(PublishVideoActivity.this, bean.getTaskId(), 11, recordId, photo_id);
                        SensorsUtils.trackPublishTask((bean.getTaskName()), "完成", "快手", "发布视频", true, "", false, -1);

                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SensorsUtils.trackPublishTask((bean.getTaskName()), "完成", "快手", "发布视频", false, result + "", false, -1);
                        ToastLib.showLongBottomToast(PublishVideoActivity.this, "发布视频失败，请稍后再试！");
                    }
                } catch (IOException e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SensorsUtils.trackPublishTask((bean.getTaskName()), "完成", "快手", "发布视频", false, "数据解析失败", false, -1);
                    ToastLib.showLongBottomToast(PublishVideoActivity.this, "发布视频失败，请稍后再试！");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //快手-截取视频的一帧，作为视频封面
    private String getPhoto() {
        // Takes the sync frame closest to 1 microsecond, in practice the first keyframe of the
        // video, and saves it as a timestamped image file whose path is returned.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(selectVideoBean.getPhotoPath());
        Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // A failure while releasing the retriever is only logged, so the frame already taken is
        // still saved.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUtil.saveBitmap("ph_" + System.currentTimeMillis(), bitmap, this);
    }

    //存在数据库，跳入历史时，进行加载数据
    //添加数据 ，
    private void insertData(String platform) {
        // Writes a history row named with the current time plus ".mp4", holding the video path,
        // record and task ids, task name, platform name, and the video's size and duration for
        // VideoHistoryActivity to list.
        FileDBHelper.insertData(this, new UpLoadBean(System.currentTimeMillis() + ".mp4",
                selectVideoBean.getPhotoPath(),
                recordId,
                bean.getTaskId(),
                "0",
                bean.getTaskName(),
                platform,
                2,
                selectVideoBean.getVideoSize(),
                selectVideoBean.getDurationDesc(), 0));
    }
}
