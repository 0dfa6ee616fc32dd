/*
 * Shows the detail screen for a goods task passed in the intent as a TaskInfoBean2. It renders the
 * task's HTML description in a WebView, lists demo video URLs in a horizontal list, and makes sure
 * the task's template (.pag) and song (.mp3) files are on app storage, downloading them with Aria
 * and DownLoadMusicUtil when they are missing. Those downloads fill pagPath and songPath
 * asynchronously, and nextStep reads both to decide whether the user may go on. The join button
 * checks that the app for the current platform is installed and that camera permission is granted,
 * then nextStep picks a recorder or a photo/video picker by template type. Every route passes
 * along a SensorsBean built by setSensorsData that carries the file paths and the tracking fields.
 */
package com.dorrito.revolve.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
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
import com.dorrito.revolve.bean.TaskInfoBean2;
import com.dorrito.revolve.camera.base.utils.APermissionUtils;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.util.CheckPermissionUtil;
import com.dorrito.revolve.camera.whole.record.RecorderActivity;
import com.dorrito.revolve.dialog.CameraOpenDialog;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.photo.SelectPhotoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity2;
import com.dorrito.revolve.presenter.contract.GoodMakeVideoInterface;
import com.dorrito.revolve.presenter.impl.GoodMakeVideoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.DownLoadMusicUtil;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.VerifyTokenUtil;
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
 * 开始拍摄
 */
public class GoodMakeVideoActivity extends BaseActivity2<GoodMakeVideoPresenter> implements GoodMakeVideoInterface, DownloadTaskListener {
    public static final String TAG = GoodMakeVideoActivity.class.getSimpleName();
    public static final String TASK_ID = "TASK_ID";
    /**
     * Null when the intent has no "BUNDLE_BEAN" extra; then initView(Bundle) shows only the empty
     * view and skips initView(), the path that builds sensorsBean.
     */
    private TaskInfoBean2 bean;//任务信息类
    private LinearLayout ll_btn;
    private LottieAnimationView lav_loading;
    private View in_loading;
    private View in_empty;
    private View in_error;
    private NestedScrollView nsv_view;
    private ImageView iv_back;
    private RecyclerView rv_view;
    private TextView tv_take_part_in;
    private WebView web_view;
    private TextView tv_shili;
    private TaskInfoAdapter taskInfoAdapter;
    /**
     * Demo video URLs; taskInfoAdapter holds this same list instance, so initView clears and
     * refills it in place rather than replacing it.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String songUrl;
    private String pagUrl;
    private int videoMaxTime;//视频最大时长
    /**
     * Set from the template id once the song file is known to be on disk, either cached or freshly
     * downloaded.
     */
    private long taskSongId;
    /**
     * Holds the id returned by Aria's create() while the template download is pending, and the
     * template id once the file exists.
     */
    private long pagTaskId;
    /**
     * Stays null or empty until the .pag file is on disk; nextStep and toRecorderActivity read an
     * empty value as "still loading".
     */
    private String pagPath;//pag下载路径
    private String songPath;//歌曲下载路径
    /**
     * Cleared only when the song is already cached when the screen opens.
     */
    private boolean needLoadSong = true;
    private boolean needLoadPag = true;
    private ArrayList<String> toplicList = new ArrayList<>();
    private CameraOpenDialog cameraOpenDialog;
    //获产品名
    private String task_name;
    private String task_status;
    private String user_status;

    private long income;
    private String resource;
    //渠道
    private String platform1 = "抖音";
    //是否授权成功(未授权,已过期,已授权)
    private String license;
    //创作形式
    private String task_type;

    private String works_status;

    /**
     * Set when either the template or the song had to be downloaded instead of read from cache.
     */
    private boolean isDownLoad = false;
    /**
     * Chooses which app install check, token storage key and auth API apply; any value other than
     * TIKTOK_PLATFORM is handled as the kwai platform.
     */
    private String platform = TIKTOK_PLATFORM;
    public static final String TIKTOK_PLATFORM = "tiktok_platform";
    public static final String KWAI_PLATFORM = "kwai_platform";
    /**
     * -1 until initView copies the template's optimal image count into it.
     */
    private int photo_num = -1;
    /**
     * Built by setSensorsData at the end of initView; the click handlers read it, so they rely on
     * initView having run with a non-null bean.
     */
    private SensorsBean sensorsBean;

    @Override
    protected GoodMakeVideoPresenter createPresenter() {
        return new GoodMakeVideoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_make_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(GoodMakeVideoActivity.this).statusBarDarkFont(true).init();
        // The task arrives as a Serializable extra, so this activity works on its own deserialized
        // copy.
        bean = (TaskInfoBean2) getIntent().getSerializableExtra("BUNDLE_BEAN");
        resource = getIntent().getStringExtra("resource");
        // Registers this activity with Aria so the onTask callbacks below receive download events;
        // it runs before initView(), which may start the template download.
        Aria.download(this).register();
        iv_back = findViewById(R.id.iv_back);
        rv_view = findViewById(R.id.rv_view);
        tv_take_part_in = findViewById(R.id.tv_take_part_in);
        nsv_view = findViewById(R.id.nsv_view);
        ll_btn = findViewById(R.id.ll_btn);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = findViewById(R.id.lav_loading);
        web_view = findViewById(R.id.web_view);
        tv_shili = findViewById(R.id.tv_shili);
        iv_production = findViewById(R.id.iv_production);
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is enabled for the task description HTML loaded into web_view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        //缩放操作
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Loads the Lottie loading animation from assets synchronously, on the main thread, before
        // the first frame.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(composition);
        taskInfoAdapter = new TaskInfoAdapter(this, list);
        rv_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_view.setAdapter(taskInfoAdapter);
        // Listeners are attached before the view state is set; they only read sensorsBean when
        // clicked, not now.
        initlisener();
        // The direct-upload button shows only when the template allows local upload (value 1); the
        // null check comes first so a missing bean hides it.
        if(bean != null && bean.getVdTempInfo().getLocalVideoUpload() == 1){
            iv_production.setVisibility(View.VISIBLE);
        }else{
            iv_production.setVisibility(View.GONE);
        }
        // setView takes visibilities in the order scroll content, loading, empty, error, button
        // bar: a null bean shows only the empty view, otherwise content and buttons.
        if (bean == null) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }else{
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            initView();
        }
        // Page-view tracking uses the "ref" extra supplied by the caller.
        SensorsUtils.trackPage("橱窗_视频制作", "橱窗_带货", getIntent().getStringExtra("ref"));
    }

    private void initView() {
        if (bean.getVdTempInfo() != null) {
            File pagFileRoot = App.getContext().getExternalFilesDir("pagfile");
            pagUrl = bean.getVdTempInfo().getVideoTempUrl();
            videoMaxTime = bean.getVdTempInfo().getVideoTempDuration();
            // The cache file is named by template id under the app-specific "pagfile" directory,
            // e.g. id 42 gives pagfile/42.pag; downLoadPag writes to the same name, so a finished
            // download is reused on the next open.
            final File pagFile = new File(pagFileRoot, bean.getVdTempInfo().getVdTempId() + ".pag");
            if (FileUtils.fileIsExists(pagFile.getPath())) {
                pagTaskId = bean.getVdTempInfo().getVdTempId();
                pagPath = pagFile.getPath();
            } else {
                // downLoadPag, like downLoadSong below, asks for storage permission when it is not
                // yet granted and starts the download once it is.
                isDownLoad = true;
                downLoadPag(bean);
            }
            list.clear();
            // A null or empty demo list leaves the list empty, so the horizontal list shows
            // nothing.
            if (bean.getVdTempInfo().getVideoDemoUrl() != null && bean.getVdTempInfo().getVideoDemoUrl().size() > 0) {
                list.addAll(bean.getVdTempInfo().getVideoDemoUrl());
            }
        }
        if (bean.getSongInfo() != null) {
            File musicFileRoot = App.getContext().getExternalFilesDir("musicfile");
            songUrl = bean.getSongInfo().getAudiourl();
            // Songs are cached by song id, e.g. song 7 gives musicfile/7.mp3, matching the file
            // downLoadSong writes.
            final File musicFile = new File(musicFileRoot, bean.getSongInfo().getSongId() + ".mp3");
            if (FileUtils.fileIsExists(musicFile.getPath())) {
                needLoadSong = false;
                taskSongId = bean.getVdTempInfo().getVdTempId();
                songPath = musicFile.getPath();
            } else {
                isDownLoad = true;
                downLoadSong(bean);
            }
        }
        // The description string is loaded as HTML with no base URL, through the tracker's wrapper
        // around WebView loading.
        Tracker.loadDataWithBaseURL(web_view, null, bean.getTaskDesc(), "text/html", "utf-8", null);
        toplicList.clear();
        // The status and income fields are reset before setSensorsData copies them into the
        // tracking bean.
        task_status = "";
        user_status = "";
        works_status = "";
        income = 0;
        task_name = bean.getProductName();
        if (bean.getToplicList() != null && bean.getToplicList().size() > 0) {
            toplicList.addAll(bean.getToplicList());
        }
        // Maps template type codes 1 to 6 to tracking labels; any other code leaves task_type
        // unchanged.
        if (bean.getVdTempInfo().getVideoTempType() == 1) {
            task_type = "摄像机模板";
        } else if (bean.getVdTempInfo().getVideoTempType() == 2) {
            task_type = "标准模板";
        } else if (bean.getVdTempInfo().getVideoTempType() == 3) {
            task_type = "动态模板";
        } else if (bean.getVdTempInfo().getVideoTempType() == 4) {
            task_type = "视频叠加模板";
        } else if (bean.getVdTempInfo().getVideoTempType() == 5) {
            task_type = "视频拼接模板";
        } else if (bean.getVdTempInfo().getVideoTempType() == 6) {
            task_type = "无模板";
        }
        tv_shili.setVisibility(View.VISIBLE);
        rv_view.setVisibility(View.VISIBLE);
        photo_num = bean.getVdTempInfo().getOptimalImgNum();
        // Built last so it holds the paths known at this moment; paths that arrive later from
        // downloads are copied in again by nextStep and the direct-upload listener.
        setSensorsData();
    }

    @Override
    protected void initData() {
        // When the app reports no plan, the task description WebView is hidden.
        if (!App.get().isHavePlan()) {
            web_view.setVisibility(View.GONE);
        }
    }

    private void initlisener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_take_part_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtn();
            }
        });
        taskInfoAdapter.setItemClickListener(new TaskInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int playPosition) {
                // The player gets the tapped position together with the whole URL list, so the
                // user can move between demo videos.
                VideoPlayerActivity.start(GoodMakeVideoActivity.this, playPosition, list,"橱窗带货_详情页",false);
            }
        });
        // An empty listener makes the empty overlay clickable, so it takes taps that would
        // otherwise reach the views beneath it.
        in_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Same for the error overlay: it takes taps and does nothing with them.
        in_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Direct upload of a finished video: it marks the tracking bean as non-template and
        // relabels the task type for types 2, 4, 5 and 6, while types 1 and 3 keep the label set
        // in initView. It uses whatever paths have arrived so far, with no download gate.
        iv_production.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sensorsBean.setStep("直接上传视频");
                sensorsBean.setIs_template(false);
                switch(bean.getVdTempInfo().getVideoTempType()){
                    case 1:
                        break;
                    case 2:
                        sensorsBean.setTask_type("图片模板");
                        break;
                    case 3:
                        break;
                    case 4:
                        sensorsBean.setTask_type("视频叠加模板");
                        break;
                    case 5:
                        sensorsBean.setTask_type("5视频拼接模板");
                        break;
                    case 6:
                        sensorsBean.setTask_type("无模板");
                        break;
                }
                bean.getVdTempInfo().setSongPath(songPath);
                bean.getVdTempInfo().setPagPath(pagPath);
                sensorsBean.setPagPath(pagPath);
                sensorsBean.setMusicPath(songPath);
                sensorsBean.setRef("视频制作页");
                // Tracks the join with the action label "独立制作" before opening the video picker.
                SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(),"独立制作",sensorsBean.getIncome(),sensorsBean.getTask_name(),sensorsBean.getPlatform1(),sensorsBean.getTask_type(),sensorsBean.getPhoto_num(),sensorsBean.getLicense(),sensorsBean.getVideoTempFunc());
                // Opens the picker with the same arguments nextStep uses for type 6.
                SelectVideoActivity.start(GoodMakeVideoActivity.this,"视频制作页",2,sensorsBean,true);
            }
        });
    }
    /**
     * Declared here but assigned in initView(Bundle) with the other views.
     */
    private ImageView iv_production;

    /**
     * Replaces sensorsBean with a fresh bean on every call, so toRecorderActivity gets current
     * paths and license through it.
     */
    private SensorsBean setSensorsData() {
        sensorsBean = new SensorsBean();
        sensorsBean.setPagPath(pagPath);
        sensorsBean.setMusicPath(songPath);
        // The template duration is in seconds and the bean takes milliseconds, e.g. 15 becomes
        // 15000.
        sensorsBean.setVideoMaxTime(videoMaxTime * 1000);
        // The task id is a string and must parse as a long, e.g. "1024" gives 1024L; any other
        // text throws NumberFormatException.
        sensorsBean.setTaskId(Long.parseLong(bean.getTaskId()));
        sensorsBean.setToplicList(toplicList);
        sensorsBean.setRef(getIntent().getStringExtra("ref"));
        sensorsBean.setResource(resource);
        sensorsBean.setTask_status(task_status);
        sensorsBean.setUser_status(user_status);
        sensorsBean.setWorks_status(works_status);
        sensorsBean.setStep("开始制作视频");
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
        // Only the first demo URL is tracked, and only when one exists.
        if(list.size()>0){
            sensorsBean.setDemoVideo(list.get(0));
        }
        return sensorsBean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean booleanGranted = CheckPermissionUtil.isCameraGranted();
        if (booleanGranted) {
            nextStep();
        } else {
            ToastLib.showLongBottomToast(this, "重要权限未开启");
        }
        // All four permission states are reported whatever the outcome, under the page label
        // "带货视频制作页".
        SensorsUtils.trackPermission("phone", !PermissionUtil.lacksPermission(this, Manifest.permission.READ_PHONE_STATE),"带货视频制作页");
        SensorsUtils.trackPermission("camera", !PermissionUtil.lacksPermission(this, Manifest.permission.CAMERA),"带货视频制作页");
        SensorsUtils.trackPermission("micro", !PermissionUtil.lacksPermission(this, Manifest.permission.RECORD_AUDIO),"带货视频制作页");
        SensorsUtils.trackPermission("storage", !PermissionUtil.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE),"带货视频制作页");
   }

    /**
     * A disabled join button is drawn at 30% opacity; clickBtn returns early while it is disabled.
     */
    private void setPartInBtn(boolean enabled, String text) {
        tv_take_part_in.setEnabled(enabled);
        if (enabled) {
            tv_take_part_in.setAlpha(1.0f);
        } else {
            tv_take_part_in.setAlpha(0.3f);
        }
        tv_take_part_in.setText(text);
    }

    @Override
    public void getTaskInfoError() {
        // Presenter callback for a failed task fetch: shows only the error view and hides the
        // content and buttons.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * RxPermissions emits true only when both storage permissions are granted. On grant, Aria
     * starts a task keyed by pagUrl that writes to the same cache path initView checks, and
     * onTaskComplete picks up the result. On denial a toast is shown and pagPath stays unset, so
     * nextStep keeps reporting loading for templated types.
     */
    private void downLoadPag(TaskInfoBean2 pagBean) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            File pagFileRoot = App.getContext().getExternalFilesDir("pagfile");
                            String cachePath = new File(pagFileRoot, pagBean.getVdTempInfo().getVdTempId() + ".pag").getPath();
                            // create() returns Aria's task id, which is kept until completion
                            // replaces it with the template id.
                            pagTaskId = Aria.download(this).load(pagUrl).setFilePath(cachePath).create();
                        } else {
                            Toast.makeText(GoodMakeVideoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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
     * Returns at once for a null bean. Otherwise it asks for storage permission the same way
     * downLoadPag does. On success the callback stores the downloaded file's path as songPath; on
     * failure it shows a toast and songPath stays empty, so a task that has a song cannot pass the
     * nextStep gate.
     */
    private void downLoadSong(final TaskInfoBean2 musicBean) {
        if (musicBean == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            File musicFileRoot = App.getContext().getExternalFilesDir("musicfile");
                            songUrl = musicBean.getSongInfo().getAudiourl();
                            File musicFile = new File(musicFileRoot, musicBean.getSongInfo().getSongId() + ".mp3");
                            DownLoadMusicUtil.getInstance().downMusic(musicFile, musicBean.getSongInfo().getAudiourl(), new DownLoadMusicUtil.DownLoadCallBack() {
                                @Override
                                public void onCompleted(File file) {
                                    LogUtil.e(TAG, "音乐下载完成，路径：" + file.toString());
                                    taskSongId = musicBean.getVdTempInfo().getVdTempId();
                                    songPath = file.getPath();
                                }

                                @Override
                                public void onError() {
                                    ToastLib.showLongBottomToast(GoodMakeVideoActivity.this, "音乐下载失败");
                                }
                            });
                        } else {
                            Toast.makeText(GoodMakeVideoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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
        // The camera dialog is cancelled here so it does not outlive the activity's window.
        if (cameraOpenDialog != null) {
            cameraOpenDialog.cancel();
        }
    }

    /**
     * DownloadTaskListener requires all these callbacks; only onTaskComplete acts.
     */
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
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // Aria can report tasks other than this screen's template, so only the task whose key
        // equals pagUrl is used.
        if (!task.getKey().equals(pagUrl)) {
            return;
        }
        LogUtil.e(TAG, "PAG下载完成，路径：" + task.getFilePath().toString());
        pagTaskId = bean.getVdTempInfo().getVdTempId();
        // Storing the path here is what lets nextStep's gate pass for templated types.
        pagPath = task.getFilePath();
    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    /**
     * A failed template download leaves pagPath empty, so types other than 6 keep showing the
     * loading toast.
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {

    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    /**
     * Parameter order: scroll content, loading, empty, error, button bar; callers pass View
     * visibility constants.
     */
    private void setView(int nsv_view1, int in_loading1, int in_empty1, int in_error1, int ll_btn1) {
        nsv_view.setVisibility(nsv_view1);
        in_loading.setVisibility(in_loading1);
        in_empty.setVisibility(in_empty1);
        in_error.setVisibility(in_error1);
        ll_btn.setVisibility(ll_btn1);
    }

    private void loadAd() {
        // Builds an ad request for this activity and loads it; the success handler does nothing
        // and the failure handler only calls the default.
        MJAdConfig config = new MJAdConfig.Builder().activity(this).posId("71774164").build();
        MJAd.loadAd(config, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> list) {
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
            }
        });
    }

    private void clickBtn() {
        // The join tap is tracked before the enabled check, so taps on a disabled button are
        // counted too.
        SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(),"合成任务视频",sensorsBean.getIncome(),sensorsBean.getTask_name(),sensorsBean.getPlatform1(),sensorsBean.getTask_type(),sensorsBean.getPhoto_num(),sensorsBean.getLicense(),sensorsBean.getVideoTempFunc());
        boolean enabled = tv_take_part_in.isEnabled();
        if (!enabled) {
            return;
        }
        // The app for the current platform must be installed, checked by its package name; if it
        // is missing a toast asks the user to check and the flow stops.
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            boolean isInstall = Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme");
            if (!isInstall) {
                ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                return;
            }
        } else {
            boolean isInstall = Utils.isApplicationAvilible(mContext, "com.smile.gifmaker");
            if (!isInstall) {
                ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                return;
            }
        }
        // With camera permission the flow goes straight on; otherwise a dialog explains it and its
        // confirm button asks for the basic permission set with request code 123, which
        // onRequestPermissionsResult handles.
        boolean booleanGranted = CheckPermissionUtil.isCameraGranted();
        if (booleanGranted) {
            nextStep();
        } else {
            cameraOpenDialog = new CameraOpenDialog(GoodMakeVideoActivity.this);
            cameraOpenDialog.setShareSuccessDialogListener(new CameraOpenDialog.OnShareSuccessDialogListener() {
                @Override
                public void onChackAward() {
                    cameraOpenDialog.dismiss();
                    ActivityCompat.requestPermissions(
                            GoodMakeVideoActivity.this,
                            APermissionUtils.BASIC_PERMISSIONS,
                            123);
                }
            });
            cameraOpenDialog.show();
        }
    }

    /**
     * Routes by template type once the download gate passes: 1 opens the recorder, 2 the photo
     * picker, 4 the video picker, 5 the second video picker, and 6 the video picker marked
     * non-template. Type 3 passes the gate but opens nothing. For example, type 2 with pagPath set
     * and no song opens SelectPhotoActivity.
     */
    private void nextStep() {

        // && binds tighter than ||, so this reads type 6 || (pag path set && song path set or not
        // needed). Type 6 goes on with no downloaded files; every other type waits until the pag
        // and, when the goods have a song, the song download have produced a path, otherwise the
        // "loading" toast is shown.
        if (bean.getVdTempInfo().getVideoTempType() == 6 || !TextUtils.isEmpty(pagPath) && (bean.getSongInfo() == null || !TextUtils.isEmpty(songPath))) {

            // The final paths are copied into both the task's template info and the tracking bean,
            // because the next screen may read either one.
            bean.getVdTempInfo().setSongPath(songPath);
            bean.getVdTempInfo().setPagPath(pagPath);
            sensorsBean.setIs_template(true);
            sensorsBean.setPagPath(pagPath);
            sensorsBean.setMusicPath(songPath);
            sensorsBean.setRef("任务中心_详情页");
            if (bean.getVdTempInfo().getVideoTempType() == 1) {
                RecorderActivity.launch(GoodMakeVideoActivity.this,sensorsBean,bean.getVdTempInfo().getLocalVideoUpload());
            } else if (bean.getVdTempInfo().getVideoTempType() == 2) {
                SelectPhotoActivity.start(GoodMakeVideoActivity.this,"视频制作页",bean.getVdTempInfo(),sensorsBean);
            } else if (bean.getVdTempInfo().getVideoTempType() == 4) {
                SelectVideoActivity.start(GoodMakeVideoActivity.this,"视频制作页",2,sensorsBean,false);
            } else if(bean.getVdTempInfo().getVideoTempType() == 5) {
                SelectVideoActivity2.start(GoodMakeVideoActivity.this,"视频制作页",sensorsBean);
            } else if(bean.getVdTempInfo().getVideoTempType() == 6){
                sensorsBean.setIs_template(false);
                SelectVideoActivity.start(GoodMakeVideoActivity.this,"视频制作页",2,sensorsBean,true);
            }
        } else {
            ToastLib.showLongBottomToast(GoodMakeVideoActivity.this, "道具加载中...");
        }

    }

    private void tAuthorization() {
        // The source code is 1 for the tiktok platform and 2 for any other; the presenter's answer
        // arrives in getAuthExpire.
        int source;
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            source = 1;
        } else {
            source = 2;
        }
        mPresenter.authExpire(this, "", source);
    }

    @Override
    public void getAuthExpire(AuthExpireBean authExpireBean, int errorType) {
        // Stores the mini-program dialog flag whenever a bean comes back, and tags this device for
        // push when that flag is 1.
        if(authExpireBean != null){
            SPUtils.getInstance().put("mini_program_dialog_show", authExpireBean.getShowWorkWeixinAd());
            if (authExpireBean.getShowWorkWeixinAd() == 1) {
                setUmTag();
            }
        }
        // 630 means not authorized, 631 expired and 632 authorized; the code sets the license
        // label used in tracking.
        if (errorType == 630) {
            license = "未授权";
        } else if(errorType == 631){
            license = "已过期";
        }else if(errorType == 632){
            license = "已授权";
            // A 632 with no bean is treated as 630, so it falls through to getDYApiOrKWApi and
            // fetches a token instead of recording.
            if (authExpireBean == null) {
                errorType = 630;
            } else {
                // The token is stored under the key for the current platform, "dy_access_token" or
                // "kwai_access_token".
                if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
                    SPUtils.getInstance().put("dy_access_token", authExpireBean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("kwai_access_token", authExpireBean.getAccessToken());
                }
            }
        }
        // Only an authorized result with a token goes on to recording; every other code starts the
        // platform's auth flow.
        if (errorType == 632) {
            toRecorderActivity();
        } else {
            getDYApiOrKWApi();
        }
    }

    private void setUmTag() {

        // Adds the push tag "target_user" to this device; the tag result is ignored.
        PushAgent.getInstance(this).getTagManager().addTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {

            }
        }, "target_user");
    }

    private void getDYApiOrKWApi() {
        // Starts the auth API for the current platform, then registers the callback that receives
        // its result.
        if (TextUtils.equals(TIKTOK_PLATFORM, platform)) {
            VerifyTokenUtil.getInstance(this).getDYApi();
        } else {
            VerifyTokenUtil.getInstance(this).getKWApi();
        }
        VerifyTokenUtil.getInstance(this).setOnCallBack(new VerifyTokenUtil.OnCallBack() {
            @Override
            public void getTokenInfo(AuthExpireBean authExpireBean, int source) {
                // Source 2 stores the kwai token and any other source stores the tiktok token,
                // mirroring the source codes sent by tAuthorization.
                if (source == 2) {
                    SPUtils.getInstance().put("kwai_access_token", authExpireBean.getAccessToken());
                } else {
                    SPUtils.getInstance().put("dy_access_token", authExpireBean.getAccessToken());
                }
                if(authExpireBean != null){
                    SPUtils.getInstance().put("mini_program_dialog_show", authExpireBean.getShowWorkWeixinAd());
                }
                toRecorderActivity();
            }

            @Override
            public void getTokenCode(int code, String authMsg) {
                // Uses the same 630/631/632 meaning as getAuthExpire; anything but 632 shows the
                // server's message and stops.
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
                    ToastLib.showLongBottomToast(GoodMakeVideoActivity.this, authMsg);
                }
            }
        });
    }

    /**
     * A sticky subscriber on the main thread, so an auth event posted before this activity
     * subscribes is still delivered when it does; it is handed to VerifyTokenUtil.getDyToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAuthorization(DyAuthorizationEvent dyAuthorizationEvent) {
        VerifyTokenUtil.getInstance(this).getDyToken(dyAuthorizationEvent);
    }

    /**
     * Type 1 goes to the recorder with a freshly built tracking bean, so the license just set is
     * included; all other types go to toTempleInfo.
     */
    private void toRecorderActivity() {
        if (bean.getVdTempInfo().getVideoTempType() == 1) {
            // Type 1 records with the template overlay and, when the goods have a song, music, so
            // those files must be on disk first.
            if (TextUtils.isEmpty(pagPath) || (bean.getSongInfo() != null && TextUtils.isEmpty(songPath))) {
                ToastLib.showLongBottomToast(this, "道具加载中...");
            } else{
                RecorderActivity.launch(GoodMakeVideoActivity.this,setSensorsData(),bean.getVdTempInfo().getLocalVideoUpload());
            }
        } else {
            toTempleInfo();
        }
    }

    private void toTempleInfo() {
    }

    @Override
    protected String getActivityName() {
        return null;
    }
}
