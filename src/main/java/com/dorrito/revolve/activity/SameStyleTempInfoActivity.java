/*
 * Shows the detail screen for one video template. It asks the presenter for the template using the
 * id from the launching intent. It then plays the demo video, fills in the title, usage count and
 * action button, and fetches the template's PAG file and optional music file into app-specific
 * storage. Tapping the main button checks that the chosen publishing app is installed and the
 * camera permission is granted, then asks the presenter whether the platform authorization is
 * still valid, falling back to VerifyTokenUtil to obtain a token. Once authorized,
 * toRecorderActivity opens the capture or picker screen for the template type, passing along the
 * download paths and analytics values collected in the shared fields.
 */
package com.dorrito.revolve.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.camera.base.utils.APermissionUtils;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.util.CheckPermissionUtil;
import com.dorrito.revolve.camera.whole.record.RecorderActivity;
import com.dorrito.revolve.dialog.CameraOpenDialog;
import com.dorrito.revolve.dialog.ShareBackDialog;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.photo.SelectPhotoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity2;
import com.dorrito.revolve.photo.TemplateInfoActivity;
import com.dorrito.revolve.presenter.contract.SameStyleTempInfoInterface;
import com.dorrito.revolve.presenter.impl.SameStyleTempInfoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.DownLoadMusicUtil;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.VerifyTokenUtil;
import com.dorrito.revolve.view.BasisVideoController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the Aria download listener, so onTaskComplete receives the PAG download
 * result, and the presenter's view, so it receives the template and authorization results.
 */
public class SameStyleTempInfoActivity extends BaseActivity2<SameStyleTempInfoPresenter> implements DownloadTaskListener, SameStyleTempInfoInterface {

    public static final String TAG = TemplateInfoActivity.class.getSimpleName();
    /**
     * Intent extra key, read with a default of -1 when absent. The id is sent to the presenter on
     * start and again on each retry from the empty or error view.
     */
    public static final String TEMPLATE_ID = "template_id";
    private ImageView iv_back;
    private ImageView iv_img;
    private VideoPlayer video_play;
    private ImageView iv_stop;
    private TextView tv_use;
    private TextView tv_material;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rl_selec_photo;
    private View in_loading;
    private View in_empty;
    private View in_error;
    private LottieAnimationView lav_loading;
    private LinearLayout ll_select_platform;
    private ImageView iv_platform;
    private TextView tv_platform;
    private ImageView iv_arrow;
    private ImageView iv_view_btn;
    private TextView tv_btn_desc;
    private RelativeLayout rl_view;

    /**
     * Values stored in platform. Every check compares only against TIKTOK_PLATFORM, so any other
     * value, KWAI_PLATFORM included, takes the second-platform branch.
     */
    public static final String KWAI_PLATFORM = "kwai_platform";
    public static final String TIKTOK_PLATFORM = "tiktok_platform";
    public static final String BUNDLE_BEAN = "BUNDLE_BEAN";
    /**
     * Kept as a field so onDestroy can cancel the dialog if it is still showing.
     */
    CameraOpenDialog cameraOpenDialog;

    String downPagUrl = "";
    String downMusicUrl = "";
    //pag路径
    private String pagPath = "";
    //背景音乐路径
    private String songPath = "";
    //是否下载背景音乐
    private boolean needLoadSong=true;
    //是否下载pag
    private boolean needLoadPag=true;
    //pag下载taskID
    private long pagTaskId;
    //pag下载路径
    private String pagUrl;
    //背景音乐下载路径
    private String songUrl;
    //背景音乐 taskID
    private long taskSongId;
    //pag taskID
    private long taskPagId;
    /**
     * Only assigned at its declaration in this class, so the analytics bean always receives 0
     * here.
     */
    private long taskId = 0;
    /**
     * The template name is appended to this list each time setData runs. The list is passed on as
     * the topic list of the analytics bean.
     */
    private ArrayList<String> toplicList = new ArrayList<>();
    private String resource = ""; //勾选指定话题
    private String task_status = ""; //话题挑战
    private String user_status = ""; //游戏大厅
    private String works_status = ""; //创作空间
    private String step = ""; //单步骤
    private long income = 0; //任务收益
    private String task_name = ""; //挑战名称
    /**
     * Selected publishing platform, read from preferences in initView(Bundle) and changed only by
     * the platform popup. It decides which app must be installed, which token key is written and
     * which tag tAuthorization sends.
     */
    private String platform = ""; //平台
    /**
     * Display label derived from platform in setPlatformView and sent to analytics.
     */
    private String platform1 = ""; //平台
    private String task_type = ""; //任务类型
    /**
     * Label set from the 630, 631 and 632 authorization codes. It stays empty until an
     * authorization response arrives.
     */
    private String license = ""; //授权状态
    /**
     * This field and the two template fields below stay -1 until setData copies the template's
     * values into them.
     */
    private int photo_num = -1; //视频素材
    private int videoTempFunc = -1; //模板功能
    private int videoTempType = -1; //模板类型
    private boolean isDownLoad = false;
    /**
     * Template duration copied in setData. setSensorsData multiplies it by 1000 before handing it
     * on.
     */
    private int videoMaxTime = 0; //任务时长
    /**
     * Null until getTemplateInfo receives a non-null template. toRecorderActivity and
     * setSensorsData dereference it without a check, so they rely on that callback having arrived
     * first.
     */
    private VdTempInfoDTO bean;
    private int vdTempId = -1; //模板id
    /**
     * A new dialog is created on each back request. The field lets onDestroy dismiss the most
     * recent one.
     */
    private ShareBackDialog shareBackDialog;

    @Override
    protected SameStyleTempInfoPresenter createPresenter() {
        return new SameStyleTempInfoPresenter(this);
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_same_style_temp_info;
    }

    /**
     * Runs before initData. Registers this activity with Aria before any download can start, binds
     * the views, shows the loading overlay and requests the template. The result arrives later
     * through getTemplateInfo or getTemplateInfoError.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        Aria.download(this).register();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        video_play = (VideoPlayer) findViewById(R.id.video_play);
        iv_stop = (ImageView) findViewById(R.id.iv_stop);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_material = (TextView) findViewById(R.id.tv_material);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        rl_selec_photo = (RelativeLayout) findViewById(R.id.rl_selec_photo);
        in_loading = (View) findViewById(R.id.in_loading);
        in_empty = (View) findViewById(R.id.in_empty);
        in_error = (View) findViewById(R.id.in_error);
        lav_loading = (LottieAnimationView) findViewById(R.id.lav_loading);
        ll_select_platform = (LinearLayout) findViewById(R.id.ll_select_platform);
        iv_platform = (ImageView) findViewById(R.id.iv_platform);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_view_btn = (ImageView) findViewById(R.id.iv_view_btn);
        tv_btn_desc = (TextView) findViewById(R.id.tv_btn_desc);
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
        // Loads the loading animation synchronously from the assets file, so the overlay is ready
        // before the request starts.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(composition);
        // Shows the content area with the loading overlay on top while the template request is
        // running.
        setView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        vdTempId = getIntent().getIntExtra(TEMPLATE_ID,-1);
        mPresenter.setTemplateInfo(this,vdTempId);
        // Restores the platform from the last successful share, defaulting to TIKTOK_PLATFORM.
        // This class only reads this preference key and never writes it.
        platform = SPUtils.getInstance().getString("share_success_platform", TIKTOK_PLATFORM);
        setPlatformView(platform);

        SensorsUtils.trackPage("剪同款_详情页", "剪同款",getIntent().getStringExtra("ref"));
    }

    /**
     * Listeners are attached here, after initView(Bundle) has bound every view they reference.
     */
    @Override
    protected void initData() {
        initlisener();
    }

    /**
     * Called only from getTemplateInfo after bean is set. It uses the first demo URL, so the
     * template must carry at least one. Glide first shows a snapshot image requested from the same
     * video URL as a cover, until the player's state listener hides it.
     */
    private void initView() {
        String url = bean.getVideoDemoUrl().get(0);
        String s = url + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_1080,h_1920,m_fast";
        Glide.with(mContext).load(s).placeholder(mContext.getResources().getDrawable(R.drawable.default_occupation_bitmap)).into(iv_img);
        BasisVideoController controller = new BasisVideoController(this);
        video_play.setController(controller);
        // The demo loops, so the playback state listener keeps receiving state changes.
        video_play.setLooping(true);
        // Playback goes through the app-wide caching proxy instead of the remote URL.
        HttpProxyCacheServer httpProxyCacheServer = App.getProxy();
        String proxyUrl = httpProxyCacheServer.getProxyUrl(url);
        video_play.setUrl(proxyUrl);
        video_play.setUrl(proxyUrl);
        video_play.start();

        // The usage count is formatted by Utils.fromNum before being placed in the label.
        tv_use.setText("使用" + Utils.fromNum(bean.getUsedNum()) + "人次");
        // Type 1 templates hide the material count. setData gives type 1 the shooting button
        // instead of a picker.
        if (bean.getVideoTempType() == 1) {
            tv_material.setVisibility(View.GONE);
        } else {
            tv_material.setVisibility(View.VISIBLE);
        }
        tv_material.setText(bean.getOptimalImgNum() + "个素材");
        tv_title.setText(String.valueOf(bean.getVdTempName()));
        tv_desc.setText(String.valueOf(bean.getDescription()));
    }

    /**
     * Called after the request made from the camera dialog. The request code is ignored and grant
     * state is checked directly. A granted camera continues into authorization; otherwise a
     * warning toast is shown. If storage is granted and the template is loaded, the downloads that
     * needDownLoad skipped are retried. All four permission states are then reported to analytics
     * whatever the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CheckPermissionUtil.isCameraGranted()) {
            tAuthorization();
        }  else {
            ToastLib.showLongBottomToast(this, "重要权限未开启");
        }
        if (CheckPermissionUtil.isStoragePermGranted() && bean != null) {
            needDownLoad();
        }

        SensorsUtils.trackPermission("phone", !PermissionUtil.lacksPermission(this, Manifest.permission.READ_PHONE_STATE), "剪同款详情页");
        SensorsUtils.trackPermission("camera", !PermissionUtil.lacksPermission(this, Manifest.permission.CAMERA), "剪同款详情页");
        SensorsUtils.trackPermission("micro", !PermissionUtil.lacksPermission(this, Manifest.permission.RECORD_AUDIO), "剪同款详情页");
        SensorsUtils.trackPermission("storage", !PermissionUtil.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), "剪同款详情页");
    }


    /**
     * The PAG file is named after the template id, for example pagfile/42.pag for id 42. If the
     * file exists, its path is recorded and needLoadPag is cleared, so no download starts and
     * onDestroy cancels nothing. Otherwise a download starts only when storage permission is
     * granted. Without it, pagPath stays empty until onRequestPermissionsResult calls this method
     * again.
     */
    private void needDownLoad() {
        if (bean != null) {
            File pagDir = App.getContext().getExternalFilesDir("pagfile");
            pagUrl = bean.getVideoTempUrl();
            File file = new File(pagDir, bean.getVdTempId() + ".pag");
            if (FileUtils.fileIsExists(file.getPath())) {
                //存在文件
                needLoadPag = false;
                pagTaskId = bean.getVdTempId();
                pagPath = file.getPath();
            } else {
                if (CheckPermissionUtil.isStoragePermGranted()) {
                    //需要下载
                    downLoadPag(bean);
                }
            }
        }

        // The song is optional. With no song info this block is skipped, and toRecorderActivity
        // then does not wait for songPath. The music file is named after the song id, so templates
        // that share a song reuse one file.
        if (bean.getSongInfo() != null) {
            File musicDir = App.getContext().getExternalFilesDir("musicfile");
            songUrl = bean.getSongInfo().getAudiourl();
            File file = new File(musicDir, bean.getSongInfo().getSongId() + ".mp3");
            if (FileUtils.fileIsExists(file.getPath())) {
                //存在文件
                needLoadSong = false;
                taskSongId = bean.getVdTempId();
                songPath = file.getPath();
            } else {
                if (CheckPermissionUtil.isStoragePermGranted()) {
                    //需要下载
                    downLoadSong(bean);
                }
            }
        }
    }

    /**
     * Asks for storage access through RxPermissions. On a grant it creates an Aria task that
     * writes to the same path needDownLoad checked, and stores the returned task id in pagTaskId
     * so onDestroy can cancel it. Completion is reported through onTaskComplete, not through this
     * observer. A denial only shows a toast.
     */
    private void downLoadPag(VdTempInfoDTO bean) {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            File pagDir = App.getContext().getExternalFilesDir("pagfile");
                            File file = new File(pagDir, bean.getVdTempId() + ".pag");
                            String path = file.getPath();
                            pagTaskId = Aria.download(this)
                                    .load(pagUrl)
                                    .setFilePath(path)
                                    .create();
                        } else {
                            Toast.makeText(SameStyleTempInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //下载音乐路径：
    private void downLoadSong(VdTempInfoDTO bean) {
        // A null template returns without doing anything. On a grant, DownLoadMusicUtil writes
        // musicfile/<song id>.mp3. Its onCompleted records songPath and clears needLoadSong. A
        // failure only shows a toast and leaves songPath empty, so camera templates with a song
        // keep showing the loading toast.
        if (bean == null) return;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            File musicDir = App.getContext().getExternalFilesDir("musicfile");
                            songUrl = bean.getSongInfo().getAudiourl();
                            File file = new File(musicDir, bean.getSongInfo().getSongId() + ".mp3");
                            DownLoadMusicUtil.getInstance().downMusic(file, bean.getSongInfo().getAudiourl(), new DownLoadMusicUtil.DownLoadCallBack() {
                                @Override
                                public void onCompleted(File result) {
                                    LogUtil.e(TAG, "音乐下载完成，路径：" + result.toString());
                                    taskSongId = bean.getVdTempId();
                                    songPath = result.getPath();
                                    needLoadSong = false;
                                }

                                @Override
                                public void onError() {
                                    ToastLib.showLongBottomToast(SameStyleTempInfoActivity.this, "音乐下载失败");
                                }
                            });
                        } else {
                            Toast.makeText(SameStyleTempInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Completed Aria tasks reach this method. Only the task whose key equals pagUrl is accepted:
     * it records the file path and clears needLoadPag, so onDestroy stops treating the download as
     * in progress. pagTaskId is then replaced with the template id, the same as in the
     * existing-file case.
     */
    @Override
    public void onTaskComplete(DownloadTask task) {
        if (task.getKey().equals(pagUrl)) {
            LogUtil.e(TAG, "PAG下载完成，路径：" + task.getFilePath().toString());
            pagTaskId = bean.getVdTempId();
            pagPath = task.getFilePath();
            needLoadPag = false;
        } else {
            return;
        }
    }

    @Override
    public void onWait(DownloadTask task) {

    }

    @Override
    public void onPre(DownloadTask task) {

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    /**
     * This and the other listener callbacks do nothing. A failed PAG download therefore leaves
     * pagPath empty, and camera templates stay on the loading toast.
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {

    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    /**
     * A tap on the video and a tap on the pause icon run the same toggle. The icon's visibility
     * also serves as the record of a user pause, which onResume reads.
     */
    private void initlisener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_play.isPlaying()) {
                    video_play.pause();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    video_play.resume();
                    iv_stop.setVisibility(View.GONE);
                }
            }
        });
        iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_play.isPlaying()) {
                    video_play.pause();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    video_play.resume();
                    iv_stop.setVisibility(View.GONE);
                }
            }
        });
        // The arrow turns to 180 degrees while the popup is open. Both popup rows and the popup's
        // dismiss listener turn it back to 0.
        ll_select_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRota(iv_arrow, 180);
                showPlatformDialog(ll_select_platform);
            }
        });
        // Checks run in a fixed order: the target app must be installed (checked by package id per
        // platform), then camera permission, then authorization. The method stops at the first
        // failing step.
        rl_selec_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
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

                // Without camera permission, an explanatory dialog appears first. Confirming it
                // requests BASIC_PERMISSIONS, and onRequestPermissionsResult continues the flow
                // from there.
                if (!CheckPermissionUtil.isCameraGranted()) {
                    cameraOpenDialog = new CameraOpenDialog(SameStyleTempInfoActivity.this);
                    cameraOpenDialog.setShareSuccessDialogListener(new CameraOpenDialog.OnShareSuccessDialogListener() {
                        @Override
                        public void onChackAward() {
                            cameraOpenDialog.dismiss();
                            ActivityCompat.requestPermissions(SameStyleTempInfoActivity.this, APermissionUtils.BASIC_PERMISSIONS, 123);
                        }
                    });
                    cameraOpenDialog.show();
                } else {
                    tAuthorization();
                }

            }
        });

        // Each listed play state hides the cover image and removes the loading overlay, leaving
        // only the content. Any other state value leaves the views unchanged.
        video_play.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case -1:
                        iv_img.setVisibility(View.GONE);
                        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        break;
                    case 3:
                        iv_img.setVisibility(View.GONE);
                        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        break;
                    case -4:
                        iv_img.setVisibility(View.GONE);
                        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        break;
                    case -3:
                        iv_img.setVisibility(View.GONE);
                        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        break;
                    case 1:
                        iv_img.setVisibility(View.GONE);
                        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        break;
                }
            }
        });

        // The empty and error views both act as retry buttons. They show the loading overlay again
        // and re-request the template with the same id.
        in_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                mPresenter.setTemplateInfo(SameStyleTempInfoActivity.this,vdTempId);
            }
        });
        in_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                mPresenter.setTemplateInfo(SameStyleTempInfoActivity.this,vdTempId);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (video_play != null) {
            video_play.pause();
        }
    }

    /**
     * Resumes only when the pause icon is hidden, so a video the user paused stays paused after
     * returning to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (video_play != null && iv_stop.getVisibility() != View.VISIBLE) {
            video_play.resume();
        }
    }

    /**
     * Releases the player, cancels a PAG download that is still running, and closes either dialog
     * so no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video_play != null) {
            video_play.release();
        }

        // pagTaskId holds either the Aria task id returned by create() or the template id set once
        // the file exists or finishes downloading; only a download still in progress is cancelled.
        if (pagTaskId >0 && needLoadPag){
            Aria.download(this).load(pagTaskId).cancel();
        }
        if (shareBackDialog != null){
            shareBackDialog.dismiss();
        }
        if (cameraOpenDialog != null){
            cameraOpenDialog.cancel();
        }
    }

    /**
     * The system back action goes through the same confirmation dialog as the back icon.
     */
    @Override
    public void onBackPressedSupport() {
        showBackDialog();
    }

    /**
     * The left button leaves through back(). onContinue does nothing here.
     */
    private void showBackDialog() {
        shareBackDialog = new ShareBackDialog(this);
        shareBackDialog.setLeftBtn("离开");
        shareBackDialog.setRightBtn("继续");
        shareBackDialog.setTitle("还未完成，确定要离开吗？");
        shareBackDialog.setOnMakeCancelDialogListener(new ShareBackDialog.OnMakeCancelDialogListener() {
            @Override
            public void onCancelVideo() {
                back();
                shareBackDialog.dismiss();
            }

            @Override
            public void onContinue() {

            }
        });
        shareBackDialog.show();
    }

    /**
     * The player gets the first chance to consume the back action. The activity finishes only when
     * the player declines it.
     */
    private void back() {
        if (video_play != null) {
            if (video_play.onBackPressed()) {
                return;
            }
        }
        super.finish();
    }

    /**
     * Arguments are View visibility constants, e.g. setView(VISIBLE, VISIBLE, GONE, GONE) shows the
     * content with the loading overlay on top while a request is running.
     */
    private void setView(int rl_view_vis, int in_loading_vis, int in_empty_vis, int in_error_vis) {
        rl_view.setVisibility(rl_view_vis);
        in_loading.setVisibility(in_loading_vis);
        in_empty.setVisibility(in_empty_vis);
        in_error.setVisibility(in_error_vis);
    }

    /**
     * ofFloat with a single value animates from the view's current rotation to the target over 500
     * ms. A second call with the same target therefore shows no movement, and a reversal
     * mid-animation starts from the current angle.
     */
    private void setRota(View view, int rota) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                new float[]{rota});
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * measure(0, 0) passes unspecified specs, so the popup reports its natural size before it is
     * shown. That height places the popup just above the anchor: y is the anchor's top minus the
     * height plus 5dp. For example, an anchor top of 1800 px, a height of 300 px and 5dp equal to
     * 15 px give y = 1515. x is fixed at 5dp from the left edge.
     */
    private void showPlatformDialog(View view) {
        View contentView = View.inflate(this, R.layout.dialog_platform, null);
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable and dismisses on an outside touch, which also fires the dismiss
        // listener that resets the arrow.
        popupWindow.setOutsideTouchable(true);

        int[] position = new int[2];
        view.getLocationOnScreen(position);

        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        popupWindow.showAtLocation(view,
                Gravity.NO_GRAVITY
                , DisplayUtil.dipToPx(5)
                , position[1] - height + DisplayUtil.dipToPx(5));

        LinearLayout ll_tiktok = contentView.findViewById(R.id.ll_tiktok);
        LinearLayout ll_kawi = contentView.findViewById(R.id.ll_kawi);

        // The row for the current platform gets color_f0f0f0 and the other row gets color_f7f7f7.
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        } else {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        }

        // Choosing a row updates platform and its label only. The stored preference read at
        // startup is not changed.
        ll_tiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platform = TIKTOK_PLATFORM;
                setPlatformView(platform);
                setRota(iv_arrow, 0);
                popupWindow.dismiss();
            }
        });

        ll_kawi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platform = KWAI_PLATFORM;
                setPlatformView(platform);
                setRota(iv_arrow, 0);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setRota(iv_arrow, 0);
            }
        });

    }

    /**
     * The parameter shadows the field. Any value other than TIKTOK_PLATFORM shows the second
     * platform's icon and text and sets the second label into platform1.
     */
    private void setPlatformView(String platform) {
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            iv_platform.setBackgroundResource(R.mipmap.tiktok);
            tv_platform.setText("发布至抖音");
        } else {
            iv_platform.setBackgroundResource(R.mipmap.kwai);
            tv_platform.setText("发布至快手");
        }

        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            platform1 = "抖音";
        } else {
            platform1 = "快手";
        }
    }

    /**
     * bean must be assigned before initView and needDownLoad run, because both read the field. The
     * loading overlay is not hidden here; it disappears when the player reports one of the listed
     * play states.
     */
    @Override
    public void getTemplateInfo(VdTempInfoDTO vdTempInfoDTO) {
        if (vdTempInfoDTO!=null){
            this.bean = vdTempInfoDTO;
            setData(vdTempInfoDTO);
            initView();
            needDownLoad();
        }else {
            // This shows only the empty view.
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    /**
     * Maps template types 1 to 6 to an analytics task type, a button label and an icon. Types 2
     * and 3 get the gallery icon; the others get the video icon. Any other type keeps the layout's
     * button and an empty task_type.
     */
    private void setData(VdTempInfoDTO vdTempInfoDTO) {
        toplicList.add(vdTempInfoDTO.getVdTempName());
        videoTempType = vdTempInfoDTO.getVideoTempType();
        videoTempFunc = vdTempInfoDTO.getVideoTempFunc();
        if (vdTempInfoDTO.getVideoTempType() == 1) {
            task_type = "摄像机模板";
            tv_btn_desc.setText("去拍摄");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
        } else if (vdTempInfoDTO.getVideoTempType() == 2) {
            task_type = "图片模板";
            tv_btn_desc.setText("选照片");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gallery));
        } else if (vdTempInfoDTO.getVideoTempType() == 3) {
            task_type = "动态模板";
            tv_btn_desc.setText("选照片");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gallery));
        } else if (vdTempInfoDTO.getVideoTempType() == 4) {
            task_type = "视频叠加模板";
            tv_btn_desc.setText("选视频");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
        } else if (vdTempInfoDTO.getVideoTempType() == 5) {
            task_type = "视频拼接模板";
            tv_btn_desc.setText("选视频");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
        }else if (vdTempInfoDTO.getVideoTempType() == 6) {
            task_type = "无模板";
            tv_btn_desc.setText("上传视频");
            iv_view_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
        }
        videoMaxTime = vdTempInfoDTO.getVideoTempDuration();
        task_name = vdTempInfoDTO.getVdTempName();
        photo_num = vdTempInfoDTO.getOptimalImgNum();
        step = "开始参与";
    }

    /**
     * The message is ignored. Only the error view is shown, and tapping it retries the request.
     */
    @Override
    public void getTemplateInfoError(String msg) {
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Sends tag 1 for TIKTOK_PLATFORM and 2 otherwise. getTokenInfo's type uses the same
     * numbering, where 2 selects the second platform's token key.
     */
    private void tAuthorization() {
        int tag;
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            tag = 1;
        } else {
            tag = 2;
        }
        mPresenter.authExpire(this,"",tag);
    }



    /**
     * Example: code 632 with a null bean sets the 632 label, rewrites code to 630 and falls
     * through to getDYApiOrKWApi. Code 632 with a bean stores the token under the current
     * platform's key and launches directly. Any code not listed also falls through, leaving
     * license at its previous value.
     */
    @Override
    public void getAuthExpire(AuthExpireBean bean, int code) {
        //是否显示小程序号唤起弹框
        if (bean != null) {
            SPUtils.getInstance().put("mini_program_dialog_show", bean.getShowWorkWeixinAd());
        }
        //模板视频的授权枚举
        if (code == 630) {
            license = "未授权";
        } else if (code == 631) {
            license = "已过期";
        } else if (code == 632) {
            license = "已授权";
            if (bean == null) {
                code = 630;
            } else {
                //保存用户授权信息token
                if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
                    SPUtils.getInstance().put("dy_access_token", bean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("kwai_access_token", bean.getAccessToken());
                }
            }
        }
        if (code == 632) {
            toRecorderActivity();
        } else {
            getDYApiOrKWApi();
        }
    }

    /**
     * Copies the download paths into bean so the picker screens receive them, builds the analytics
     * bean and logs the start event before choosing a screen by template type.
     */
    private void toRecorderActivity() {
        bean.setSongPath(songPath);
        bean.setPagPath(pagPath);
        SensorsBean sensorsBean = setSensorsData("剪同款详情页", "开始");
        SensorsUtils.trackTemplateUse("剪同款详情页", bean.getCateName(), "开始制作", platform1, task_type,license,bean.getVdTempName());
        // Types 1, 2, 4, 5 and 6 have a branch here; any other type launches nothing.
        if (bean.getVideoTempType() == 1) {
            // Camera templates need the PAG file and, when the template has a song, the music file;
            // both paths fill asynchronously, so tapping before the downloads finish only shows the
            // loading toast.
            if (TextUtils.isEmpty(pagPath) || (bean.getSongInfo() != null && TextUtils.isEmpty(songPath))) {
                ToastLib.showLongBottomToast(this, "道具加载中...");
            } else {
                RecorderActivity.launch(SameStyleTempInfoActivity.this, sensorsBean, bean.getLocalVideoUpload());
            }
        } else if (bean.getVideoTempType() == 2) {
            SelectPhotoActivity.start(this,"剪同款_详情页",bean,sensorsBean);
        } else if (bean.getVideoTempType() == 4) {
            SelectVideoActivity.start(this,"剪同款_详情页",2,sensorsBean,false);
        } else if (bean.getVideoTempType() == 5) {
            SelectVideoActivity2.start(this,"剪同款_详情页",sensorsBean);
        } else if (bean.getVideoTempType() == 6) {
            sensorsBean.setIs_template(false);
            SelectVideoActivity.start(this,"剪同款_详情页",2,sensorsBean,true);
        }
    }



    /**
     * Takes a snapshot of the current fields, so it must run after bean is loaded. The duration is
     * scaled by 1000, for example 15 becomes 15000. The demo video is set only when the list is
     * non-empty.
     */
    private SensorsBean setSensorsData(String ref, String step) {
        SensorsBean sensorsBean = new SensorsBean();
        sensorsBean.setPagPath(pagPath);
        sensorsBean.setMusicPath(songPath);
        sensorsBean.setVideoMaxTime(videoMaxTime * 1000);
        sensorsBean.setTaskId(taskId);
        sensorsBean.setToplicList(toplicList);
        sensorsBean.setRef(ref);
        sensorsBean.setResource(resource);
        sensorsBean.setTask_status(task_status);
        sensorsBean.setUser_status(user_status);
        sensorsBean.setWorks_status(works_status);
        sensorsBean.setStep(step);
        sensorsBean.setIncome(income);
        sensorsBean.setTask_name(task_name);
        sensorsBean.setPlatform(platform);
        sensorsBean.setPlatform1(platform1);
        sensorsBean.setTask_type(task_type);
        sensorsBean.setPhoto_num(photo_num);
        sensorsBean.setLicense(license);
        sensorsBean.setVideoTempType(videoTempType);
        sensorsBean.setVideoTempFunc(videoTempFunc);
        sensorsBean.setVdTempId(bean.getVdTempId());
        sensorsBean.setTabName(bean.getCateName());
        sensorsBean.setVdTempName(bean.getVdTempName());
        sensorsBean.setIs_template(true);
        sensorsBean.setCateName(bean.getCateName());
        sensorsBean.setVideoFlagList(bean.getVideoFlagList());
        sensorsBean.setVideoResUrl(bean.getVideoResourceUrl());
        sensorsBean.setIsNewTaskDialog(2);
        if (bean.getVideoDemoUrl().size() > 0) {
            sensorsBean.setDemoVideo(bean.getVideoDemoUrl().get(0));
        }
        return sensorsBean;
    }

    /**
     * Sticky subscription on the main thread, so an event posted before this subscriber registered
     * is still delivered. The event is forwarded to VerifyTokenUtil.getDyToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAuthorization(DyAuthorizationEvent authorizationEvent) {
        VerifyTokenUtil.getInstance(this).getDyToken(authorizationEvent);
    }

    /**
     * Starts the current platform's authorization request through the shared VerifyTokenUtil
     * instance, then sets the callback on that instance. getTokenInfo stores the token under the
     * key for its type and launches. getTokenCode launches only on 632; any other code shows the
     * message and leaves the user on this screen.
     */
    private void getDYApiOrKWApi() {
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            VerifyTokenUtil.getInstance(this).getDYApi();
        } else {
            VerifyTokenUtil.getInstance(this).getKWApi();
        }
        VerifyTokenUtil.getInstance(this).setOnCallBack(new VerifyTokenUtil.OnCallBack() {

            @Override
            public void getTokenInfo(AuthExpireBean bean, int type) {
                if (type == 2) {
                    SPUtils.getInstance().put("kwai_access_token", bean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("dy_access_token", bean.getAccessToken());
                }
                toRecorderActivity();
            }

            @Override
            public void getTokenCode(int code, String message) {
                if (code == 630) {
                    license = "未授权";
                } else if (code == 631) {
                    license = "已过期";
                } else if (code == 632) {
                    license = "已授权";
                }
                if (code == 632) {
                    toRecorderActivity();
                } else {
                    ToastLib.showLongBottomToast(SameStyleTempInfoActivity.this, message);
                }
            }
        });
    }
}
