/*
 * Shows the detail page of one task, identified by the TASK_ID long extra, and takes the user from
 * viewing it to recording or template editing. initView reads the stored publish platform, shows
 * the loading view and asks TaskInfoPresenter for data. getTaskInfo then fills the views, maps
 * server codes to readable status labels kept in fields, and reuses or downloads the task's pag
 * and song files. A join tap runs clickBtn, which checks the target app and camera permission;
 * tAuthorization then asks the presenter about authorization, and getAuthExpire either opens the
 * next screen or falls back to VerifyTokenUtil. The status fields, file paths and platform are
 * shared state that setSensorsData later packs for the next activity.
 */
package com.dorrito.revolve.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.TaskInfoAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.camera.base.utils.APermissionUtils;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.util.CheckPermissionUtil;
import com.dorrito.revolve.camera.whole.record.RecorderActivity;
import com.dorrito.revolve.dialog.CameraOpenDialog;
import com.dorrito.revolve.dialog.ParticipationRemindDialog;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.photo.TemplateInfoActivity;
import com.dorrito.revolve.presenter.contract.TaskInfoInterface;
import com.dorrito.revolve.presenter.impl.TaskInfoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.DownLoadMusicUtil;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.VerifyTokenUtil;
import com.dorrito.revolve.view.MarqueeTextView;
import com.dorrito.revolve.view.RoundImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity acts as its own presenter view (TaskInfoInterface) and as its own Aria download
 * listener; of the download callbacks, only onTaskComplete has a body.
 */
public class TaskInfoActivity extends BaseActivity2<TaskInfoPresenter> implements TaskInfoInterface, DownloadTaskListener{
    public static final String TAG = TaskInfoActivity.class.getSimpleName();
    /**
     * Intent extra key for the task id. initView loads data only when the value read under this
     * key is greater than zero, so a missing extra, read as -1, means no request is made.
     */
    public static final String TASK_ID = "TASK_ID";
    private ImageView iv_back;
    private RoundImageView riv_img;
    private TextView tv_title;
    private TextView tv_task_desc;
    private TextView tv_task_time;
    private TextView tv_video;
    private TextView tv_play;
    private TextView tv_like;
    private TextView tv_task_higt_money;
    private TextView tv_progress_num;
    private ProgressBar pb_view;
    private RecyclerView rv_view;
    private TextView tv_task_info_desc;
    private TextView tv_task_step;
    private TextView tv_take_part_in;
    private TextView tv_task_desc_bottom;
    private NestedScrollView nsv_view;
    private LinearLayout ll_btn;
    private View in_loading;
    private View in_empty;
    private View in_error;
    private LottieAnimationView lav_loading;
    private WebView web_view;
    private LinearLayout ll_money;
    private LinearLayout ll_task_info;
    private LinearLayout ll_select_platform;
    private ImageView iv_platform;
    private TextView tv_platform;
    private ImageView iv_arrow;
    private ImageView iv_view;
    private TextView tv_shili;
    private ImageView iv_show_dialog;
    private MarqueeTextView tv_withdrawal_instructions;
    /**
     * Values stored in platform. setPlatformView, clickBtn, tAuthorization and getAuthExpire treat
     * any value other than TIKTOK_PLATFORM as KWAI_PLATFORM.
     */
    public static final String TIKTOK_PLATFORM = "tiktok_platform";
    public static final String KWAI_PLATFORM = "kwai_platform";

    private TaskInfoAdapter taskInfoAdapter;
    /**
     * Demo video URLs of the template, refilled on each successful load. A tapped item passes its
     * position and this list to VideoPlayerActivity, and the first entry becomes the demo video in
     * setSensorsData.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Stays -1 until initView reads the extra. getAllData sends it to the presenter and
     * setSensorsData forwards it.
     */
    private long taskId = -1;
    private TaskInfoBean bean;
    private String pagUrl;//pag文件的链接----用作判断动画文件的id
    private String songUrl;//音频文件的链接
    /**
     * Set to the template id when the cached file already exists or when onTaskComplete sees the
     * pag download finish; downLoadPag also writes the value returned by Aria's create() here, and
     * completion then replaces it.
     */
    private long pagTaskId; //保存后的pag文件的id
    private String pagPath; //保存后的pag文件的路径
    private long taskSongId; //保存后的音频文件的id
    private String songPath; //保存后的音频文件的路径
    private int videoMaxTime;
    private boolean needLoadSong = true;//是否需要加载音乐文件
    private boolean needLoadPag = true;//是否需要加载动画文件
    private String resource;
    private String  platform; //平台名称  ---- 抖音：tiktok_platform; 快手：kwai_platform
    private CameraOpenDialog cameraOpenDialog;
    private String task_status; //任务状态  ---- 未开始、进行中、已结束
    private String user_status; //用户任务状态  ---- 未参加、已参加
    private String works_status; //作品状态  ---- 可创作、审核中、审核成功、审核失败
    private long income; //金额
    private String task_name; //任务名称
    private String  platform1; //平台名称 ---- 抖音 快手
    private String  task_type; //任务类型 ---- 标准模板 摄像机模板
    /**
     * -1 until getTaskInfo sets it from the template's optimal image count, which happens only
     * when the task has template info.
     */
    private int  photo_num = -1; //标准制作要求图片数
    private String  license; //授权结果
    private int videoTempFunc;
    private ParticipationRemindDialog participationRemindDialog;
    private String isShowPRDialog;
    /**
     * Set to true only in getTaskInfo, when it starts a pag or song download itself. While it is
     * false, a later storage grant seen in onRequestPermissionsResult starts the downloads
     * instead.
     */
    private boolean isDownLoad = false;
    /**
     * Topic list forwarded through SensorsBean. It is cleared and refilled on every successful
     * load, so repeated loads do not pile up duplicates.
     */
    private ArrayList<String> toplicList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_info;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected TaskInfoPresenter createPresenter() {
        return new TaskInfoPresenter(this);
    }

    /**
     * 初始控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Entry source, read here and passed unchanged to every join-task tracking event and to
        // SensorsBean.
        resource = getIntent().getStringExtra("resource");
        SensorsUtils.trackPage("任务中心_详情页", "任务中心",getIntent().getStringExtra("ref"));

        // Registers this activity with Aria so that the DownloadTaskListener methods below receive
        // download callbacks.
        Aria.download(this).register();

        iv_back = findViewById(R.id.iv_back);
        riv_img = findViewById(R.id.riv_img);
        tv_title = findViewById(R.id.tv_title);
        tv_task_desc = findViewById(R.id.tv_task_desc);
        tv_task_time = findViewById(R.id.tv_task_time);
        tv_video = findViewById(R.id.tv_video);
        tv_play = findViewById(R.id.tv_play);
        tv_like = findViewById(R.id.tv_like);
        tv_task_higt_money = findViewById(R.id.tv_task_higt_money);
        tv_progress_num = findViewById(R.id.tv_progress_num);
        pb_view = findViewById(R.id.pb_view);
        rv_view = findViewById(R.id.rv_view);
        tv_task_info_desc = findViewById(R.id.tv_task_info_desc);
        tv_task_step = findViewById(R.id.tv_task_step);
        tv_take_part_in = findViewById(R.id.tv_take_part_in);
        tv_task_desc_bottom = findViewById(R.id.tv_task_desc_bottom);
        nsv_view = findViewById(R.id.nsv_view);
        ll_btn = findViewById(R.id.ll_btn);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = findViewById(R.id.lav_loading);
        web_view = findViewById(R.id.web_view);
        ll_money = findViewById(R.id.ll_money);
        ll_task_info = findViewById(R.id.ll_task_info);
        ll_select_platform = findViewById(R.id.ll_select_platform);
        iv_platform = findViewById(R.id.iv_platform);
        tv_platform = findViewById(R.id.tv_platform);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_view = findViewById(R.id.iv_view);
        tv_shili = findViewById(R.id.tv_shili);
        iv_show_dialog = findViewById(R.id.iv_show_dialog);
        tv_withdrawal_instructions = findViewById(R.id.tv_withdrawal_instructions);

        // Last stored publish platform, defaulting to TIKTOK_PLATFORM. setPlatformView updates the
        // icon and label and derives platform1 for tracking.
        platform = SPUtils.getInstance().getString("share_success_platform","tiktok_platform");
        // An empty stored value means the participation reminder has never been shown.
        // showPRDialog writes a non-empty value, so the automatic display at the end of initView
        // happens only once.
        isShowPRDialog = SPUtils.getInstance().getString("show_participation_remind_dialog","");
        setPlatformView(platform);

        //设置webview
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is on for the HTML task description that getTaskInfo loads. Zoom and its
        // controls are off so the description keeps its layout.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // Parses the bundled loading.json synchronously on the main thread, before getAllData
        // shows the loading view.
        LottieComposition lottieComposition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(lottieComposition);

        //设置立即参与按钮
        setPartInBtn(false, "立即参与");

        taskId =  getIntent().getLongExtra(TASK_ID, -1);
        // Only positive ids start a load. With -1 or 0 no request is made and no state view is
        // switched.
        if (taskId > 0) {
            getAllData();
        }

        // The adapter must exist before initlisener runs, because that method attaches the item
        // click listener to it.
        taskInfoAdapter = new TaskInfoAdapter(this, list);
        rv_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_view.setAdapter(taskInfoAdapter);

        initlisener();//设置初始监听

        if (TextUtils.isEmpty(isShowPRDialog)){
            showPRDialog();
        }
    }
    private void getAllData() {
        // Shows only the loading view. setView takes visibilities in this order: scroll content,
        // loading, empty, error, bottom button bar.
        setView(View.GONE, View.VISIBLE,View.GONE,View.GONE,View.GONE);
        // The result arrives in getTaskInfo or getTaskInfoError. The empty and error views both
        // call this method again when tapped, so it also serves as the retry.
        mPresenter.setTaskInfo(this, taskId);
    }

    @Override
    protected void initData() {
        // Without a plan, the task info block and the HTML description are hidden. showGuide
        // checks the same flag and returns early.
        if(!App.get().isHavePlan()){
            ll_task_info.setVisibility(View.GONE);
            web_view.setVisibility(View.GONE);
        }
    }
    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        tv_take_part_in.setOnClickListener(v -> {
            Tracker.onClick(v);
            clickBtn();
        });

        taskInfoAdapter.setItemClickListener(new TaskInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the player at the tapped index, with the whole demo list.
                VideoPlayerActivity.start(TaskInfoActivity.this,pos,list,"任务中心_详情页",false);
            }
        });

        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });

        // Rotates the arrow to 180 degrees while the platform popup is open. Every way of closing
        // the popup rotates it back to 0.
        ll_select_platform.setOnClickListener(v -> {
            Tracker.onClick(v);
            setRota(iv_arrow,180);
            showPlatformDialog(iv_view);
        });

        // Lets the user reopen the participation reminder at any time, whatever the stored
        // first-show flag says.
        iv_show_dialog.setOnClickListener(v -> {
            Tracker.onClick(v);
            showPRDialog();
        });
    }

    private void toTempleInfo(){
        // Non-camera templates open the template screen with the whole task bean and the tracking
        // bundle.
        TemplateInfoActivity.start(this,"任务中心_详情页",bean,setSensorsData());
    }
    /**
     * Collects cached file paths, status labels, platform and template fields into one SensorsBean
     * for RecorderActivity or TemplateInfoActivity. It reads bean.getVdTempInfo() without a null
     * check, so it needs a loaded task that has template info. Status fields can still be null if
     * the server sent codes that getTaskInfo does not map.
     */
    private SensorsBean setSensorsData(){
        SensorsBean sensorsBean = new SensorsBean();
        sensorsBean.setPagPath(pagPath);
        sensorsBean.setMusicPath(songPath);
        // Multiplies the template duration by 1000, so a duration of 15 is passed as 15000.
        sensorsBean.setVideoMaxTime(videoMaxTime * 1000);
        sensorsBean.setTaskId(taskId);
        sensorsBean.setToplicList(toplicList);
        sensorsBean.setRef("任务中心_详情页");
        sensorsBean.setResource(resource);
        sensorsBean.setTask_status(task_status);
        sensorsBean.setUser_status(user_status);
        sensorsBean.setWorks_status(works_status);
        sensorsBean.setStep("开始参与");
        sensorsBean.setIncome(income);
        sensorsBean.setTask_name(task_name);
        sensorsBean.setPlatform(platform);
        sensorsBean.setPlatform1(platform1);
        sensorsBean.setTask_type(task_type);
        sensorsBean.setPhoto_num(photo_num);
        sensorsBean.setLicense(license);
        sensorsBean.setVideoTempType(bean.getVdTempInfo().getVideoTempType());
        sensorsBean.setVideoTempFunc(bean.getVdTempInfo().getVideoTempFunc());
        sensorsBean.setVdTempId(bean.getVdTempInfo().getVdTempId());
        sensorsBean.setTabName(bean.getVdTempInfo().getCateName());
        sensorsBean.setVdTempName(bean.getVdTempInfo().getVdTempName());
        sensorsBean.setIs_template(true);
        sensorsBean.setVideoResUrl(bean.getVdTempInfo().getVideoResourceUrl());
        sensorsBean.setVideoFlagList(bean.getVdTempInfo().getVideoFlagList());
        sensorsBean.setIsNewTaskDialog(2);

        // Only the first demo URL is passed. With an empty list the demo video stays unset.
        if(list.size()>0){
            sensorsBean.setDemoVideo(list.get(0));
        }
        return sensorsBean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the result of any permission request from this activity, including code 123 from
        // the camera dialog in clickBtn. The request code is not checked, so the current
        // permission state decides what happens next.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission continues straight into the authorization check. Otherwise
        // only a toast appears, and the user must tap join again.
        if (CheckPermissionUtil.isCameraGranted()) {
            tAuthorization();
        }else {
            ToastLib.showLongBottomToast(TaskInfoActivity.this, "重要权限未开启");
        }
        // Starts downloads here when storage is now granted and getTaskInfo did not already start
        // them, covering whichever of template and song info the task has. Before the task has
        // loaded, bean is null and nothing is downloaded.
        if(CheckPermissionUtil.isStoragePermGranted()){
            if (!isDownLoad){
                if (bean != null){
                    if (bean.getVdTempInfo() != null){
                        downLoadPag(bean);
                    }
                    if (bean.getSongInfo() != null){
                        downLoadSong(bean);
                    }
                }
            }
        }
        // Records the current state of the phone, camera, microphone and storage permissions after
        // every result, whether or not each was requested.
        SensorsUtils.trackPermission("phone",!PermissionUtil.lacksPermission(this,"android.permission.READ_PHONE_STATE"),"任务详情页");
        SensorsUtils.trackPermission("camera",!PermissionUtil.lacksPermission(this,"android.permission.CAMERA"),"任务详情页");
        SensorsUtils.trackPermission("micro",!PermissionUtil.lacksPermission(this,"android.permission.RECORD_AUDIO"),"任务详情页");
        SensorsUtils.trackPermission("storage",!PermissionUtil.lacksPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE"),"任务详情页");
    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {

    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // This listener receives completion of downloads reported to it. Only the download whose
        // key equals the current pag URL is used; other completions are ignored.
        if(!task.getKey().equals(pagUrl)){
            return;
        }
        LogUtil.e(TAG,"PAG下载完成，路径：" + task.getFilePath().toString());
        // Stores the template id and saved path, which toRecorderActivity checks before opening
        // the recorder. Until this runs, a camera template shows the loading toast.
        pagTaskId = bean.getVdTempInfo().getVdTempId();
        pagPath = task.getFilePath();
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }

    @Override
    public void onPre(DownloadTask task) {

    }

    /**
     * 设置立即参与按钮状态
     *
     * @param b 按钮是否可以点击
     * @param s 按钮文字信息
     */
    private void setPartInBtn(boolean enabled, String text) {
        // Disabled buttons are dimmed to 30% opacity. clickBtn, which the guide's join button also
        // reaches, relies on isEnabled to ignore taps.
        tv_take_part_in.setEnabled(enabled);

        if (enabled) {
            tv_take_part_in.setAlpha(1);
        } else {
            tv_take_part_in.setAlpha(0.3f);
        }

        tv_take_part_in.setText(text);
    }


    @Override
    public void getTaskInfo(TaskInfoBean taskInfoBean) {
        // A bean counts as loaded only when it is non-null and its task id is zero or more.
        // Anything else shows the empty view, while a failed request goes to getTaskInfoError and
        // shows the error view.
        if (taskInfoBean != null && taskInfoBean.getTaskId() >= 0) {
            // Shows the content and the bottom button bar, and hides the loading, empty and error
            // views.
            setView(View.VISIBLE, View.GONE, View.GONE,View.GONE,View.VISIBLE);
            bean = taskInfoBean;
            // Without template info, no pag file, demo list, template function or image count is
            // set, and the task counts as a standard template further down.
            if (taskInfoBean.getVdTempInfo() != null) {
                File pagDir = App.getContext().getExternalFilesDir("pagfile");
                pagUrl = taskInfoBean.getVdTempInfo().getVideoTempUrl();
                videoMaxTime = taskInfoBean.getVdTempInfo().getVideoTempDuration();
                // The cache file is named after the template id: template 42 becomes
                // pagfile/42.pag in the app's external files directory. downLoadPag saves under
                // the same name, so a file from an earlier visit is reused.
                File file = new File(pagDir,String.valueOf(taskInfoBean.getVdTempInfo().getVdTempId()) + ".pag");
                //存在---不需要下载
                if (FileUtils.fileIsExists(file.getPath())){
                    pagTaskId = taskInfoBean.getVdTempInfo().getVdTempId();
                    pagPath = file.getPath();
                }else {//不存在---需要下载
                    // Downloads only if storage is already granted. Otherwise
                    // onRequestPermissionsResult can start the download later, because isDownLoad
                    // stays false.
                    if(CheckPermissionUtil.isStoragePermGranted()){
                        isDownLoad = true;
                        downLoadPag(taskInfoBean);
                    }
                }
                // Cleared before refilling, so a reload from the empty or error view does not
                // duplicate demo URLs.
                list.clear();
                if (taskInfoBean.getVdTempInfo().getVideoDemoUrl() != null && taskInfoBean.getVdTempInfo().getVideoDemoUrl().size() > 0) {
                    list.addAll(taskInfoBean.getVdTempInfo().getVideoDemoUrl());
                }
            }
            if(taskInfoBean.getSongInfo() != null){
                File musicDir = App.getContext().getExternalFilesDir("musicfile");
                songUrl = taskInfoBean.getSongInfo().getAudiourl();
                // Song files follow the same scheme with the song id: song 7 becomes
                // musicfile/7.mp3, matching the path downLoadSong writes.
                File file = new File(musicDir,String.valueOf(taskInfoBean.getSongInfo().getSongId()) + ".mp3");
                //存在---不需要下载
                if (FileUtils.fileIsExists(file.getPath())){
                    needLoadSong = false;
                    if (taskInfoBean.getVdTempInfo() != null) {
                        taskSongId = taskInfoBean.getVdTempInfo().getVdTempId();
                    }
                    songPath = file.getPath();
                }else {//不存在---需要下载
                    // Same permission gating as the pag download. Either branch setting isDownLoad
                    // is enough to stop onRequestPermissionsResult from starting downloads again.
                    if(CheckPermissionUtil.isStoragePermGranted()){
                        isDownLoad = true;
                        downLoadSong(taskInfoBean);
                    }
                }
            }

            //封面
            Glide.with(mContext)
                    .load(taskInfoBean.getTaskCoverImg())
                    .placeholder(R.drawable.default_topic_list_occupation_bitmap)
                    .error(R.drawable.default_topic_list_occupation_bitmap)
                    .into(riv_img);

            tv_title.setText(taskInfoBean.getTaskName());//标题
            tv_task_desc.setText(taskInfoBean.getTaskIntro());//简介

            String time = "任务时间：" + TimeUtil.timeMMdd(taskInfoBean.getTaskStartTime()) + " - " + TimeUtil.timeMMdd(taskInfoBean.getTaskEndTime());
            tv_task_time.setText(time);//时间
            // Adds 86,400,000 (24*60*60*1000, the milliseconds in a day) to the end time before
            // formatting it as the settlement date.
            String settleDate = TimeUtil.timeMMdd2(taskInfoBean.getTaskEndTime()+24*60*60*1000);
            tv_withdrawal_instructions.setText(settleDate+"统一结算提现！任务结束前，被删除的作品收益不予结算，请知悉！");

            tv_video.setText(Utils.fromNum(taskInfoBean.getVideoNum()));//视频数
            tv_play.setText(Utils.fromNum(taskInfoBean.getPlayNum()));//播放数
            tv_like.setText(Utils.fromNum(taskInfoBean.getLikeNum()));//赞
            // The same HTML description is rendered twice: as styled text in the bottom text view,
            // and as a page in the WebView loaded through Tracker's wrapper.
            tv_task_desc_bottom.setText(Html.fromHtml(taskInfoBean.getTaskDesc()));//底图内容

            Tracker.loadDataWithBaseURL(web_view, null, taskInfoBean.getTaskDesc(), "text/html", "utf-8", null);

            //设置金额
            try {
                // Only a positive maximum income shows the amount row. If formatting throws, the
                // try block leaves the row's visibility unchanged.
                if (taskInfoBean.getUserMaxIncome() > 0) {
                    tv_task_higt_money.setText(MoneyUtil.changeF2Y(taskInfoBean.getUserMaxIncome()) + "元");
                    ll_money.setVisibility(View.VISIBLE);
                } else {
                    ll_money.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //设置进度
            tv_progress_num.setText((int) (taskInfoBean.getTaskProgress() * 100.0) + "%");
            // The progress value is multiplied by 100 and truncated: 0.456 gives 45.6, then 45,
            // shown as "45%" and as bar progress 45.
            pb_view.setProgress((int) (taskInfoBean.getTaskProgress() * 100.0));
            toplicList.clear();
            // Server codes map to tracking labels. Task status 1, 3 and 5 are not started, running
            // and ended. User status 0 and 1 are not joined and joined. Work status 0, 5, 7 and 8
            // are creatable, reviewing, approved and rejected. Any other code leaves the field at
            // its previous value, which is null before the first load.
            if (taskInfoBean.getTaskStatus() == 1){//未开始
                task_status = "未开始";
            } else if (taskInfoBean.getTaskStatus() == 3){//进行中
                task_status = "进行中";
            } else if (taskInfoBean.getTaskStatus() == 5){//已结束
                task_status = "已结束";
            }
            if (taskInfoBean.getUserTaskStatus() == 0){//未参与
                user_status = "未参与";
            }else if (taskInfoBean.getUserTaskStatus() == 1){//已参加
                user_status = "已参加";
            }
            if (taskInfoBean.getUserVideoStatus() == 0){//可创作
                works_status = "可创作";
            }else if (taskInfoBean.getUserVideoStatus() == 5){//审核中
                works_status = "审核中";
            }else if (taskInfoBean.getUserVideoStatus() == 7){//审核成功
                works_status = "审核成功";
            }else if (taskInfoBean.getUserVideoStatus() == 8){//审核失败
                works_status = "审核失败";
            }
            // income and task_name keep the raw values for tracking; income is not formatted here.
            income = taskInfoBean.getUserTaskIncome();
            task_name = taskInfoBean.getTaskName();
            if (taskInfoBean.getVdTempInfo() != null) {
                videoTempFunc = taskInfoBean.getVdTempInfo().getVideoTempFunc();
            }
            if (taskInfoBean.getToplicList() != null && taskInfoBean.getToplicList().size()>0){
                toplicList.addAll(taskInfoBean.getToplicList());
            }

            //设置立即参与按钮，不同任务状态
            if (taskInfoBean.getUserTaskStatus2() == 10) {
                // The button state comes from a separate code: 10 not started, 11 join (the only
                // enabled state), 12 reviewing, 13 wait, 14 joined, 15 ended. Any other code keeps
                // the current button, which starts disabled from initView.
                setPartInBtn(false, "任务未开始");
            } else if (taskInfoBean.getUserTaskStatus2() == 11) {
                setPartInBtn(true, "立即参与");
            } else if (taskInfoBean.getUserTaskStatus2() == 12) {
                setPartInBtn(false, "视频审核中");
            } else if (taskInfoBean.getUserTaskStatus2() == 13) {
                // For code 13, the seconds until the next early morning are turned into an hour
                // count for the label.
                String hoursLeft = TimeUtil.hoursRoundedUp(TimeUtil.getSecondsNextEarlyMorning());
                setPartInBtn(false,hoursLeft+"小时后可再次参与");
            } else if (taskInfoBean.getUserTaskStatus2() == 14) {
                setPartInBtn(false, "已参与");
            } else if (taskInfoBean.getUserTaskStatus2() == 15) {
                setPartInBtn(false, "已结束");
            }

            // Only template type 1 is a camera template, which shows the demo list and later opens
            // RecorderActivity. Every other type, or no template info at all, counts as standard
            // and hides the demo list.
            if(taskInfoBean.getVdTempInfo() != null && taskInfoBean.getVdTempInfo().getVideoTempType()==1){
                task_type = "摄像机模板";
                tv_shili.setVisibility(View.VISIBLE);
                rv_view.setVisibility(View.VISIBLE);
            }else{
                task_type = "标准模板";
                tv_shili.setVisibility(View.GONE);
                rv_view.setVisibility(View.GONE);
            }

            if (taskInfoBean.getVdTempInfo() != null) {
                photo_num = taskInfoBean.getVdTempInfo().getOptimalImgNum();
            }

            // Highlights the bottom button bar with the first-use guide once the content is
            // visible.
            showGuide(ll_btn);
        } else {
            setView(View.GONE, View.GONE, View.VISIBLE,View.GONE,View.GONE);
        }
    }

    @Override
    public void getTaskInfoError() {
        // Shows only the error view; tapping it calls getAllData again.
        setView(View.GONE, View.GONE, View.GONE,View.VISIBLE,View.GONE);
    }

    private void downLoadPag(TaskInfoBean pagBean){
        // Asks for read and write storage on every call. RxPermissions emits true only when both
        // are granted.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {                 //申请的权限全部允许
                            File pagDir = App.getContext().getExternalFilesDir("pagfile");
                            // Uses the same pagfile/<template id>.pag naming as the cache check in
                            // getTaskInfo.
                            String pagFilePath = new File(pagDir, pagBean.getVdTempInfo().getVdTempId() + ".pag").getPath();
                            // Queues the download of pagUrl to that path. onTaskComplete picks up
                            // its completion by comparing the task key with pagUrl.
                            pagTaskId = Aria.download(this).load(pagUrl)
                                    .setFilePath(pagFilePath)
                                    .create();
                        } else {
                            Toast.makeText(TaskInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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

    private void downLoadSong(TaskInfoBean musicBean) {
        // Returns early on a null bean. The song info is read later in onNext and must be
        // non-null; both callers check this before calling.
        if (musicBean == null){
            return;
        }
        new RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {                 //申请的权限全部允许
                            File musicDir = App.getContext().getExternalFilesDir("musicfile");
                            songUrl = musicBean.getSongInfo().getAudiourl();
                            // Same musicfile/<song id>.mp3 path as the cache check in getTaskInfo.
                            File file = new File(musicDir, String.valueOf(musicBean.getSongInfo().getSongId()) + ".mp3");
                            DownLoadMusicUtil.getInstance().downMusic(file, musicBean.getSongInfo().getAudiourl(), new DownLoadMusicUtil.DownLoadCallBack() {
                                @Override
                                public void onCompleted(File musicFile) {
                                    LogUtil.e(TAG, "音乐下载完成，路径：" + musicFile.toString());
                                    if (musicBean.getVdTempInfo() != null) {
                                        taskSongId = musicBean.getVdTempInfo().getVdTempId();
                                    }
                                    // Once songPath is set, toRecorderActivity stops holding back
                                    // a camera template on the song.
                                    songPath = musicFile.getPath();
                                }

                                @Override
                                public void onError() {
                                    // A failure only shows a toast. songPath stays empty, so a
                                    // camera template with a song keeps showing the loading toast.
                                    ToastLib.showLongBottomToast(TaskInfoActivity.this, "音乐下载失败");
                                }
                            });

                        } else {
                            Toast.makeText(TaskInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the camera dialog if one was created, and dismisses the reminder only while it
        // is showing.
        if(cameraOpenDialog!=null){
            cameraOpenDialog.cancel();
        }
        if(participationRemindDialog != null && participationRemindDialog.isShowing()){
            participationRemindDialog.dismiss();
        }
    }

    /**
     * 设置页面基础布局
     *  @param nsv
     * @param in_loading
     * @param in_empty
     * @param in_error
     * @param ll_btn
     */
    private void setView(int nsv, int in_loading, int in_empty,int in_error, int ll_btn) {
        nsv_view.setVisibility(nsv);
        this.in_loading.setVisibility(in_loading);
        this.in_empty.setVisibility(in_empty);
        this.in_error.setVisibility(in_error);
        this.ll_btn.setVisibility(ll_btn);
    }

    private void showGuide(View view) {
        // The guide needs a plan and must not have been completed. The completion time is stored
        // only in toJump, so until the user taps the guide's join button, the guide appears on
        // every successful load.
        if(!App.get().isHavePlan()){
            return;
        }
        String task_info_time = SPUtils.getInstance().getString("guide_task_info_time", "");
        if (!TextUtils.isEmpty(task_info_time)) { return; }

        GuidePage guidePage = GuidePage.newInstance();
        guidePage.addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 3, 0);
        // Tapping elsewhere does not dismiss the guide. Only its join button removes it, through
        // toJump; its platform button opens the popup but leaves the guide up.
        guidePage.setEverywhereCancelable(false);

        // alwaysShow(true) makes the library show this label every time; the stored time checked
        // above is what limits how often it appears.
        NewbieGuide.with(this)
                .setLabel("guide2")
                .alwaysShow(true)
                .addGuidePage(guidePage.setLayoutRes(R.layout.view_task_info_guide).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        // The guide layout has its own join and platform buttons, wired to the
                        // same actions as the real ones.
                        view.findViewById(R.id.tv_take_part_in).setOnClickListener(v -> {
                            Tracker.onClick(v);
                            toJump(controller);
                        });
                        view.findViewById(R.id.ll_select_platform).setOnClickListener(v -> {
                            Tracker.onClick(v);
                            setRota(iv_arrow,180);
                            showPlatformDialog(iv_view);
                        });
                    }
                }))
                .show();
        SensorsUtils.trackGuideStep("任务详情","显示");
    }

    private void toJump(Controller controller) {
        SensorsUtils.trackGuideStep("任务详情","点击");
        // Stores the current time as the completion marker first, then runs the normal join flow,
        // then removes the overlay. The guide counts as done even if clickBtn stops early because
        // the button is disabled or the app is missing.
        SPUtils.getInstance().put("guide_task_info_time", String.valueOf(System.currentTimeMillis()));
        clickBtn();
        controller.remove();
    }

    //加载广告
    private void loadAd(){
        MJAd.loadAd(new MJAdConfig.Builder()
                .activity(this)
                .posId("YOUR_MJ_AD_POS_ID")
                .build(), new MJAdListener() {

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
            }

            @Override
            public void onAdLoadSuccess(List<MJAdView> list) {

            }
        });
    }
    private void clickBtn() {
        // The ad load runs on every tap, before the disabled-button check.
        loadAd();
        if (!tv_take_part_in.isEnabled()) { return; }
        boolean applicationAvilible;
        // Checks by package name that the selected platform's app is installed. If it is missing,
        // a toast appears and no tracking event is sent.
        if (TextUtils.equals(TIKTOK_PLATFORM,platform)){
            applicationAvilible = Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme");
            if (!applicationAvilible) {
                ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                return;
            }
        }else {
            applicationAvilible = Utils.isApplicationAvilible(mContext, "com.smile.gifmaker");
            if (!applicationAvilible) {
                ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                return;
            }
        }
        // With the camera already granted, the flow goes straight to authorization. Otherwise an
        // explanation dialog appears; its confirm requests BASIC_PERMISSIONS with code 123, and
        // the flow continues in onRequestPermissionsResult.
        if (CheckPermissionUtil.isCameraGranted()) {
            tAuthorization();
        }else {
            cameraOpenDialog = new CameraOpenDialog(this);
            cameraOpenDialog.setShareSuccessDialogListener(new CameraOpenDialog.OnShareSuccessDialogListener() {
                @Override
                public void onChackAward() {
                    cameraOpenDialog.dismiss();
                    ActivityCompat.requestPermissions(TaskInfoActivity.this, APermissionUtils.BASIC_PERMISSIONS, 123);
                }
            });
            cameraOpenDialog.show();
        }
        // The join event with step "开始参与" is sent whether authorization started directly or only
        // the camera dialog was shown.
        SensorsUtils.trackJoinTask(resource,task_status,user_status,works_status,"开始参与",income,task_name,platform1,task_type,photo_num,license,videoTempFunc);
    }

    private void setRota(View iv_arrow, int i) {
        // ofFloat with a single value animates from the current rotation to the given absolute
        // angle. So 180 always turns the arrow over and 0 restores it, however often it is called;
        // each run is linear and takes 500 ms.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(iv_arrow, "rotation", i);
        rotation.setInterpolator(new LinearInterpolator());//不停顿
        rotation.setDuration(500);
        rotation.start();
    }
    private void showPlatformDialog(View iv_view) {
        View view = View.inflate(TaskInfoActivity.this, R.layout.dialog_platform, null);
        // Passing 0 for both specs means MeasureSpec UNSPECIFIED, which gives the popup's natural
        // size before it is shown so its height can be used for positioning.
        view.measure(0, 0);
        int dialogwidth = view.getMeasuredWidth();
        int dialogheigh = view.getMeasuredHeight();
        // A focusable popup (last argument true) with outside touches enabled: a tap outside
        // closes it and triggers the dismiss listener.
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        //点击空白处时自动关闭
        popupWindow.setOutsideTouchable(true);
        //定义位置
        int[] location = new int[2];
        iv_view.getLocationOnScreen(location);
        int px = DisplayUtil.dipToPx(5);
        //添加弹出、弹入的动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        // Places the popup 5 dp from the left edge, just above the anchor and overlapping it by 5
        // dp. With the anchor top at 1500 px, a height of 300 px and 5 dp = 15 px, y = 1500 - 300
        // + 15 = 1215.
        popupWindow.showAtLocation(iv_view, Gravity.NO_GRAVITY,px,location[1]-dialogheigh+px);
        //各控件初始化
        LinearLayout ll_tiktok = view.findViewById(R.id.ll_tiktok);
        LinearLayout ll_kawi = view.findViewById(R.id.ll_kawi);
        // The darker f0f0f0 background marks the platform currently selected.
        if (TextUtils.equals(TIKTOK_PLATFORM,platform)) {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        } else {
            ll_tiktok.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
            ll_kawi.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        }
        ll_tiktok.setOnClickListener(v -> {
            Tracker.onClick(v);
            // A choice updates the in-memory platform and its label; it applies to the next join
            // tap.
            platform = TIKTOK_PLATFORM;
            setPlatformView(platform);
            setRota(iv_arrow,0);
            popupWindow.dismiss();
        });
        ll_kawi.setOnClickListener(v -> {
            Tracker.onClick(v);
            platform = KWAI_PLATFORM;
            setPlatformView(platform);
            setRota(iv_arrow,0);
            popupWindow.dismiss();
        });
        //设置弹出框消失时的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside taps, so the arrow is reset even when
                // no platform was picked.
                setRota(iv_arrow,0);
            }
        });
    }

    private void setPlatformView(String platform) {
        this.platform = platform;
        // Anything other than TIKTOK_PLATFORM gets the KWAI_PLATFORM icon and label.
        if (TextUtils.equals(TIKTOK_PLATFORM,platform)){
            iv_platform.setBackgroundResource(R.mipmap.tiktok);
            tv_platform.setText("发布至抖音");
        }else {
            iv_platform.setBackgroundResource(R.mipmap.kwai);
            tv_platform.setText("发布至快手");
        }

        // platform1 holds the readable platform name sent with tracking events and in SensorsBean.
        if (TextUtils.equals(TIKTOK_PLATFORM,platform)){
            platform1 = "抖音";
        }else {
            platform1 = "快手";
        }
    }

    /**
     * 平台tiktok_platform---抖音授权  kwai_platform---快手授权请求
     */
    private void tAuthorization() {
        // Maps the platform to the id sent to the server: 1 for TIKTOK_PLATFORM, 2 otherwise. The
        // presenter's answer arrives in getAuthExpire.
        int sharePlatId = 1;
        if (!TextUtils.equals(TIKTOK_PLATFORM,platform)){
            sharePlatId = 2;
        }
        mPresenter.authExpire(this, "", sharePlatId);
    }

    /**
     * 获取授权过期情况
     * @param authExpireBean
     * @param rspCode
     */
    @Override
    public void getAuthExpire(AuthExpireBean authExpireBean,int rspCode) {
        if (authExpireBean != null) {
            // Stores the ad flag from the response; a value of 1 also adds the push tag through
            // setUmTag.
            SPUtils.getInstance().put("mini_program_dialog_show",authExpireBean.getShowWorkWeixinAd());
            if(authExpireBean.getShowWorkWeixinAd() == 1){
                setUmTag();
            }
        }

        // rspCode sets the license label for tracking and picks the next step: 632 opens the next
        // screen, and every other code runs the token flow in getDYApiOrKWApi.
        if (rspCode == 630) {
            license = "未授权";
        } else if (rspCode == 631) {
            license = "已过期";
        } else if (rspCode == 632) {
            license = "已授权";
            // A 632 without a body is handled like 630. The label stays "已授权", but the code is
            // reset, so (null, 632) leads to getDYApiOrKWApi instead of the recorder.
            if (authExpireBean == null) {
                //重新授权
                rspCode = 630;
            } else {
                //抖音授权：DY快手授权KW
                if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
                    // Saves the returned access token under the key of the current platform.
                    SPUtils.getInstance().put("dy_access_token", authExpireBean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("kwai_access_token", authExpireBean.getAccessToken());
                }
            }
        }

        SensorsUtils.trackJoinTask(resource,task_status,user_status,works_status,"授权结果",income,task_name,platform1,task_type,photo_num,license,videoTempFunc);

        // Any other code, such as 631, or a code outside 630-632 that leaves license unchanged,
        // goes to getDYApiOrKWApi.
        if (rspCode == 632) {
            toRecorderActivity();
        }else {
            getDYApiOrKWApi();
        }
    }
    /**
     * 设置友盟用户标签
     */
    private void setUmTag() {
        // Adds the push tag "target_user"; the result callback has no handling for success or
        // failure.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        TagManager.TCallBack TagCallBack = new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
            }
        };
        mPushAgent.getTagManager().addTags(TagCallBack,"target_user");
    }
    private void getDYApiOrKWApi() {
        // Starts the token request for the selected platform; results arrive in the callback
        // registered below.
        if (TextUtils.equals(TIKTOK_PLATFORM,platform)){//抖音
            VerifyTokenUtil.getInstance(this).getDYApi();
        }else {//快手
            VerifyTokenUtil.getInstance(this).getKWApi();
        }
        VerifyTokenUtil.getInstance(this).setOnCallBack(new VerifyTokenUtil.OnCallBack() {
            @Override
            public void getTokenInfo(AuthExpireBean authExpireBean,int type) {
                if (authExpireBean != null) {
                    // Here the platform comes from the callback's type, not from the platform
                    // field: type 2 saves under kwai_access_token, and any other type under
                    // dy_access_token.
                    if (type == 2){
                        SPUtils.getInstance().put("kwai_access_token", authExpireBean.getAccessToken());
                    }else {
                        SPUtils.getInstance().put("dy_access_token", authExpireBean.getAccessToken());
                    }
                }
                if (authExpireBean != null){
                    SPUtils.getInstance().put("mini_program_dialog_show",authExpireBean.getShowWorkWeixinAd());
                    SensorsUtils.addUserProperties("user_layer",authExpireBean.getShowWorkWeixinAd());
                }
                // Opens the next screen whether or not a bean was returned.
                toRecorderActivity();
            }

            @Override
            public void getTokenCode(int code,String message) {
                // Same code-to-label mapping as getAuthExpire. Only 632 continues; other codes
                // show the server message and stop.
                if (code == 630) {
                    license = "未授权";
                } else if (code == 631) {
                    license = "已过期";
                } else if (code == 632) {
                    license = "已授权";
                }
                if (code == 632){
                    toRecorderActivity();
                }else {
                    ToastLib.showLongBottomToast(TaskInfoActivity.this,message);
                }
            }
        });
    }
    /**
     * Sticky subscriber on the main thread: EventBus delivers the most recent posted event of this
     * type when the subscriber registers, as well as later posts. The event is handed to
     * VerifyTokenUtil to fetch the token.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void getAuthorization(DyAuthorizationEvent dyAuthorizationEvent){
        VerifyTokenUtil.getInstance(this).getDyToken(dyAuthorizationEvent);
    }

    /**
     * Camera templates (type 1) need the pag file and, when the task has a song, the song file saved
     * locally. Until those paths are set the user only gets a "loading" toast and must tap again.
     * All other template types open TemplateInfoActivity instead. bean must be non-null here.
     */
    private void toRecorderActivity(){
        if(bean.getVdTempInfo().getVideoTempType()==1){
            if(TextUtils.isEmpty(pagPath) || (bean.getSongInfo() != null && TextUtils.isEmpty(songPath))){
                ToastLib.showLongBottomToast(this,"道具加载中...");
            }else {
                // Passes the template's local-upload setting to the recorder along with the
                // tracking bundle.
                RecorderActivity.launch(this,setSensorsData(), bean.getVdTempInfo().getLocalVideoUpload());
            }
        }else {
            toTempleInfo();
        }
    }

    private void showPRDialog(){
        // Builds a new dialog on every call, replacing the reference that onDestroy dismisses.
        participationRemindDialog = new ParticipationRemindDialog(this);
        participationRemindDialog.show();
        // Marks the reminder as shown on every call; any non-empty value stops the automatic
        // display in initView.
        SPUtils.getInstance().put("show_participation_remind_dialog","show_participation_remind_dialog");
    }
}
