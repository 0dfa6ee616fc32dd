/*
 * Shows the detail screen for one task template. It reads a TaskInfoBean and a SensorsBean from
 * the launching intent, plays the template's demo video in a looping cached player, and fills in
 * the usage count, material count, title and description. At the same time it makes sure the
 * template's PAG file and optional song are in app-specific storage, reusing files named by
 * template or song id and otherwise downloading them after a storage permission request. The PAG
 * goes through Aria and the music through DownLoadMusicUtil. The resulting pagPath and songPath
 * gate the main button, which copies them into both beans and opens the picker matching
 * videoTempType, while back presses go through a confirmation dialog.
 */
package com.dorrito.revolve.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.dialog.ShareBackDialog;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.TemplateInfoInterface;
import com.dorrito.revolve.presenter.impl.TemplateInfoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.DownLoadMusicUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.view.BasisVideoController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Acts as its own Aria download listener, so the PAG download finishes in onTaskComplete, and as
 * the presenter's view through TemplateInfoInterface.
 */
public class TemplateInfoActivity extends BaseActivity2<TemplateInfoPresenter> implements DownloadTaskListener, TemplateInfoInterface {

    public static final String TAG = TemplateInfoActivity.class.getSimpleName();
    /**
     * Intent extra key for the TaskInfoBean; the SensorsBean and the referrer travel under the
     * literal keys "sensors_bean" and "ref".
     */
    public static final String BUNDLE_BEAN = "BUNDLE_BEAN";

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
    private ImageView iv_upload_local_video;
    private TextView tv_btn_desc;
    private ImageView iv_btn_img;

    private TaskInfoBean bean;
    private SensorsBean sensorsBean;
    private ShareBackDialog shareBackDialog;

    /**
     * Stays null until either the cached file is found in needDownLoad or onTaskComplete reports
     * the PAG download; the main button refuses to proceed while it is empty.
     */
    private String pagPath;//下载好的pag路径
    private String pagUrl;//pag链接地址
    /**
     * Stays 0 when the PAG came from the cache, so onDestroy cancels a task only when one was
     * created through Aria here.
     */
    private long pagTaskId;//pag文件下载任务的Id

    private String songUrl;//歌曲链接地址
    /**
     * Set only by needDownLoad on a cache hit or by the music download callback, so it stays null
     * when the bean has no song info.
     */
    private String songPath;//下载好的song路径

    private String taskType = "";
    private boolean needLoadSong = true;//默认需要下载歌曲
    private boolean needLoadPag = true;//默认需要下载特效

    //模板生成的类型type
    // 2照片转视频
    // 4视频叠加
    //5视频拼接
    //6上传本地视频
    private int videoTempType = 2;

    @Override
    protected TemplateInfoPresenter createPresenter() {
        return new TemplateInfoPresenter(this);
    }

    @Override
    protected String getActivityName() {
        // 必须实现的Activity的名字
        return null;
    }


    /**
     * Packs both beans as Serializable extras and the referrer as a string; initView(Bundle) reads
     * the beans back with the same keys.
     */
    public static void start(Context context, String ref, TaskInfoBean bean, SensorsBean sensorsBean) {
        Intent starter = new Intent(context, TemplateInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_BEAN, bean);
        bundle.putSerializable("sensors_bean", sensorsBean);
        starter.putExtras(bundle);
        starter.putExtra("ref", ref);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The dark status bar font is turned off here, so status bar icons draw light over this
        // screen.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Registers this activity with Aria so the DownloadTaskListener callbacks below receive
        // the PAG download events.
        Aria.download(this).register();
        iv_back = findViewById(R.id.iv_back);
        iv_img = findViewById(R.id.iv_img);
        video_play = findViewById(R.id.video_play);
        iv_stop = findViewById(R.id.iv_stop);
        tv_use = findViewById(R.id.tv_use);
        tv_material = findViewById(R.id.tv_material);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        rl_selec_photo = findViewById(R.id.rl_selec_photo);

        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = findViewById(R.id.lav_loading);
        iv_upload_local_video = findViewById(R.id.iv_upload_local_video);
        iv_btn_img = findViewById(R.id.iv_btn_img);
        tv_btn_desc = findViewById(R.id.tv_btn_desc);

        // Loads the loading animation from the assets file synchronously, so it is ready before
        // the loading overlay is first shown.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(composition);

        // Only the loading overlay starts visible; the play state listener later hides all three
        // once the demo video reports one of its handled states.
        setView(View.VISIBLE, View.GONE, View.GONE);

        bean = (TaskInfoBean) getIntent().getSerializableExtra(BUNDLE_BEAN);
        sensorsBean = (SensorsBean) getIntent().getSerializableExtra("sensors_bean");//神策传递的数据模型

        // Reads the template type from the bean's template info, so the launching intent must
        // carry a bean whose template info is set.
        videoTempType = bean.getVdTempInfo().getVideoTempType();

    }

    @Override
    protected void initData() {
        // Relies on bean, sensorsBean and videoTempType having already been set by
        // initView(Bundle).
        initView();//初始化UI

        // Downloads start before the listeners are attached, so a tap on the main button right
        // away finds pagPath still empty and gets the loading toast.
        needDownLoad();//判断需要下载的东西

        initlisener();//初始化事件
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // A value of exactly 1 shows the direct-upload button; type 6 hides it again in the switch
        // below, whatever this flag says.
        if (bean.getVdTempInfo().getLocalVideoUpload() == 1) {//可以直接上传视频
            iv_upload_local_video.setVisibility(View.VISIBLE);
        } else {
            iv_upload_local_video.setVisibility(View.GONE);
        }

        // Types other than 2, 4, 5 and 6 leave the button icon, label and material text in their
        // layout defaults.
        switch (videoTempType) {
            case 2://照片转视频
                tv_material.setVisibility(View.VISIBLE);
                Glide.with(TemplateInfoActivity.this).load(R.drawable.icon_gallery).into(iv_btn_img);
                tv_btn_desc.setText("选照片");
                break;
            case 4://视频叠加
                tv_material.setVisibility(View.GONE);
                Glide.with(TemplateInfoActivity.this).load(R.drawable.icon_video).into(iv_btn_img);
                tv_btn_desc.setText("选视频 剪同款");

                break;
            case 5://视频拼接
                tv_material.setVisibility(View.VISIBLE);
                Glide.with(TemplateInfoActivity.this).load(R.drawable.icon_video).into(iv_btn_img);
                tv_btn_desc.setText("选视频 剪同款");

                break;
            case 6://上传本地视频
                tv_material.setVisibility(View.GONE);
                iv_upload_local_video.setVisibility(View.GONE);
                Glide.with(TemplateInfoActivity.this).load(R.drawable.icon_local_video).into(iv_btn_img);
                tv_btn_desc.setText("上传视频");
                break;
        }


        //视频Demo链接
        if (bean.getVdTempInfo().getVideoDemoUrl() != null && bean.getVdTempInfo().getVideoDemoUrl().size() > 0) {
            // Only the first demo URL is used; when the list is null or empty, no cover is loaded,
            // no player is configured, and the loading overlay stays visible because no play state
            // arrives.
            String videoUrl = bean.getVdTempInfo().getVideoDemoUrl().get(0);
            // Adds a processing query to the demo video URL and loads the result into iv_img as a
            // cover image, with a placeholder shown until it arrives.
            String vcoverNrl = videoUrl + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_1080,h_1920,m_fast";
            Glide.with(mContext).load(vcoverNrl)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.default_occupation_bitmap))
                    .into(iv_img);
            //视频播放器控制区域
            BasisVideoController controller = new BasisVideoController(this);
            video_play.setController(controller);
            video_play.setLooping(true);//循环播放
            //设置缓存代理
            HttpProxyCacheServer proxy = App.getProxy();
            // The player is given the local proxy URL instead of the remote one, so the shared
            // cache server from App handles fetching and caching the stream.
            String proxyUrl = proxy.getProxyUrl(videoUrl);

            video_play.setUrl(proxyUrl);
            video_play.setUrl(proxyUrl);
            video_play.start();
        }

        //使用
        tv_use.setText("使用" + Utils.fromNum(bean.getVideoNum()) + "人次");

        //素材
        tv_material.setText(bean.getVdTempInfo().getOptimalImgNum() + "个素材");

        //标题
        tv_title.setText(bean.getTaskName() + "");
        tv_desc.setText(bean.getVdTempInfo().getDescription() + "");
    }

    /**
     * 初始化事件
     */
    private void initlisener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                showBackDialog();
            }
        });

        // Tapping the video and tapping the pause icon run the same toggle, and the icon's
        // visibility doubles as the record of a user pause that onResume checks.
        video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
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
                Tracker.onClick(v);
                if (video_play.isPlaying()) {
                    video_play.pause();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    video_play.resume();
                    iv_stop.setVisibility(View.GONE);

                }
            }
        });

        //选照片
        rl_selec_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The main button waits until the PAG path, and the song path when the bean has
                // song info, are set, either from the local cache or from a finished download.
                // Type 6 skips this wait because it needs neither file. When the bean has no song
                // info, only the PAG path is waited for.
                if ((TextUtils.isEmpty(pagPath) || (bean.getSongInfo() != null && TextUtils.isEmpty(songPath))) && videoTempType != 6) {//上传本地视频的时候不需要判断
                    ToastLib.showLongBottomToast(TemplateInfoActivity.this, "道具加载中...");
                    return;
                }
                // The paths are written into both the template info and the sensors bean before
                // navigating, because the next screens receive these objects rather than this
                // activity's fields.
                bean.getVdTempInfo().setSongPath(songPath);
                bean.getVdTempInfo().setPagPath(pagPath);
                sensorsBean.setIs_template(true);
                sensorsBean.setPagPath(pagPath);
                sensorsBean.setMusicPath(songPath);
                sensorsBean.setRef("任务中心_详情页");

                switch (videoTempType) {
                    case 2://照片转视频
                        SelectPhotoActivity.start(TemplateInfoActivity.this, "任务中心_详情页", bean.getVdTempInfo(), sensorsBean);
                        break;
                    case 4://视频叠加
                        // Type 4 passes only sensorsBean, with a final false flag, while type 6
                        // below opens the same screen with true and marks the sensors bean as not
                        // a template.
                        SelectVideoActivity.start(TemplateInfoActivity.this, "任务中心_详情页", 2, sensorsBean,false);
                        break;
                    case 5://视频拼接
                        SelectVideoActivity2.start(TemplateInfoActivity.this, "任务中心_详情页", sensorsBean);
                        break;
                    case 6://上传本地视频
                        sensorsBean.setIs_template(false);//无模板
                        SelectVideoActivity.start(TemplateInfoActivity.this, "任务中心_详情页", 2, sensorsBean,true);

                        break;
                }

            }
        });

        video_play.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            /**
             * 视频播放状态
             */
            @Override
            public void onPlayStateChanged(int playState) {
                // Any of these listed state codes hides the cover image and all three overlays;
                // other codes leave the screen as it is.
                switch (playState) {
                    case -1:
                    case 1:
                    case 3:
                    case -3:
                    case -4:
                        //隐藏占位图和加载状态
                        iv_img.setVisibility(View.GONE);
                        setView(View.GONE, View.GONE, View.GONE);
                        break;
                }
            }
        });

        //上传本地视频
        iv_upload_local_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                sensorsBean.setStep("直接上传视频");
                sensorsBean.setIs_template(false);

                // The task type label follows videoTempType; for any other type the sensors bean
                // keeps whatever task type it already had.
                switch (videoTempType) {
                    case 2://照片转视频
                        sensorsBean.setTask_type("图片模板");
                        break;
                    case 4://视频叠加
                        sensorsBean.setTask_type("视频叠加模板");
                        break;
                    case 5://视频拼接
                        sensorsBean.setTask_type("5视频拼接模板");
                        break;
                    case 6://上传本地视频
                        sensorsBean.setTask_type("无模板");
                        break;
                }

                bean.getVdTempInfo().setSongPath(songPath);
                bean.getVdTempInfo().setPagPath(pagPath);
                sensorsBean.setPagPath(pagPath);
                sensorsBean.setMusicPath(songPath);
                sensorsBean.setRef("任务中心_详情页");
                // The join-task event is sent with the sensors bean's fields after step, template
                // flag and task type are updated above, so it records this direct-upload choice.
                SensorsUtils.trackJoinTask(sensorsBean.getResource(),
                        sensorsBean.getTask_status(),
                        sensorsBean.getUser_status(),
                        sensorsBean.getWorks_status(),
                        sensorsBean.getStep(),
                        sensorsBean.getIncome(),
                        sensorsBean.getTask_name(),
                        sensorsBean.getPlatform1(),
                        sensorsBean.getTask_type(),
                        sensorsBean.getPhoto_num(),
                        sensorsBean.getLicense(),
                        sensorsBean.getVideoTempFunc()
                );

                SelectVideoActivity.start(TemplateInfoActivity.this, "任务中心_详情页", 2, sensorsBean, true);
            }
        });


    }


    /**
     * 判断是否需要下载
     */
    private void needDownLoad() {


        //如果有PAG
        if (bean.getVdTempInfo() != null) {//有PAG

            // Files live in the app-specific external "pagfile" directory, named by template id,
            // for example id 15 maps to "15.pag"; downLoadPag writes to the same name, so a
            // finished download is found here next time.
            File mPagDir = App.getContext().getExternalFilesDir("pagfile");
            pagUrl = bean.getVdTempInfo().getVideoTempUrl();
            File mPagFile = new File(mPagDir, bean.getVdTempInfo().getVdTempId() + ".pag");
            if (FileUtils.fileIsExists(mPagFile.getPath())) {//已将存在就不需要进行下载了
                needLoadPag = false;
                pagTaskId = 0;
                pagPath = mPagFile.getPath();
            } else {//需要下载
                // downLoadPag, like downLoadSong below, asks for storage permission when it is not
                // yet granted and starts the download once it is.
                downLoadPag(bean);
            }
        }

        //如果有音乐
        if (bean.getSongInfo() != null) {//有音乐
            // Songs use the same scheme in "musicfile", keyed by song id with an .mp3 extension,
            // for example id 7 becomes "7.mp3".
            File sDir = App.getContext().getExternalFilesDir("musicfile");
            songUrl = bean.getSongInfo().getAudiourl();
            File sFile = new File(sDir, bean.getSongInfo().getSongId() + ".mp3");
            if (FileUtils.fileIsExists(sFile.getPath())) {//已将存在就不需要进行下载了
                needLoadSong = false;
                songPath = sFile.getPath();
            } else {//需要下载
                downLoadSong(bean);
            }
        }


    }


    /**
     * 下载PAG文件
     */
    private void downLoadPag(TaskInfoBean bean) {
        RxPermissions rxPermissions = new RxPermissions(this);

        // Both read and write permissions are requested together, and onNext receives a single
        // combined result, true only when every one is granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//已允许
                            File pagDir = App.getContext().getExternalFilesDir("pagfile");
                            File pagFile = new File(pagDir, bean.getVdTempInfo().getVdTempId() + ".pag");
                            String localPath = pagFile.getPath();
                            // The task id returned by create is kept so onDestroy can cancel an
                            // unfinished download; completion arrives later in onTaskComplete,
                            // matched by pagUrl.
                            pagTaskId = Aria.download(this)
                                    .load(pagUrl)
                                    .setFilePath(localPath)
                                    .create();
                        } else {//拒绝提醒他去应用权限页面
                            // On denial only a toast is shown and pagPath stays empty, so the main
                            // button keeps blocking until the screen is reopened.
                            Toast.makeText(TemplateInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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
     * 下载音乐
     */
    private void downLoadSong(TaskInfoBean bean) {
        // A null bean returns before any permission request is made.
        if (bean == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//已允许
                            File sDir = App.getContext().getExternalFilesDir("musicfile");
                            songUrl = bean.getSongInfo().getAudiourl();
                            File sFile = new File(sDir, bean.getSongInfo().getSongId() + ".mp3");
                            DownLoadMusicUtil.getInstance().downMusic(sFile, bean.getSongInfo().getAudiourl(), new DownLoadMusicUtil.DownLoadCallBack() {
                                @Override
                                public void onCompleted(File file) {
                                    LogUtil.e(TAG, "音乐下载完成，路径：" + file.toString());
                                    // Setting songPath here is what lets the main button pass its
                                    // song check once the PAG path is also set.
                                    songPath = file.getPath();
                                    needLoadSong = false;

                                }

                                @Override
                                public void onError() {
                                    // On failure songPath stays null, so when the bean has song
                                    // info, the main button keeps showing the loading toast.
                                    ToastLib.showLongBottomToast(TemplateInfoActivity.this, "音乐下载失败");
                                }
                            });

                        } else {//拒绝提醒他去应用权限页面
                            Toast.makeText(TemplateInfoActivity.this, "请打开读写权限", Toast.LENGTH_SHORT).show();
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
    protected void onPause() {
        super.onPause();
        // The player follows the activity lifecycle: it pauses here, resumes in onResume unless
        // the user paused it, and is released in onDestroy.
        if (video_play != null) {
            video_play.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (video_play != null && iv_stop.getVisibility() != View.VISIBLE) {
            video_play.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video_play != null) {
            video_play.release();
        }

        // A positive id means a PAG task was created or completed through Aria, and cancelling it
        // stops further callbacks for that download.
        if (pagTaskId > 0) {
            Aria.download(this).load(pagTaskId).cancel();
        }

        // Dismisses the most recently created back dialog so it does not outlive the activity.
        if (shareBackDialog != null) {
            shareBackDialog.dismiss();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The system back action goes through the same confirmation dialog as the on-screen back
        // button.
        showBackDialog();
    }

    /**
     * 返回按钮弹出提醒
     */
    private void showBackDialog() {
        // A new dialog is built on each call and the field holds only the latest one, which
        // onDestroy dismisses.
        shareBackDialog = new ShareBackDialog(TemplateInfoActivity.this);
        shareBackDialog.setLeftBtn("离开");
        shareBackDialog.setRightBtn("继续");
        shareBackDialog.setTitle("任务还未完成，确定要离开吗？");
        shareBackDialog.setOnMakeCancelDialogListener(new ShareBackDialog.OnMakeCancelDialogListener() {
            @Override
            public void onCancelVideo() {
                // Choosing leave runs back() before dismissing; continue does nothing, so the
                // dialog's own handling decides what happens to it.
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
     * 返回
     */
    private void back() {
        // The player is asked first; only when it is null or does not consume the back press does
        // the activity finish.
        if (video_play == null || !video_play.onBackPressed()) {
            super.finish();
        }
    }

    /**
     * 给View赋值显示
     *
     * @param lodingVisibility
     * @param emptyVisibility
     * @param errorVisibility
     */
    private void setView(int lodingVisibility, int emptyVisibility, int errorVisibility) {
        // Arguments map in order to the loading, empty and error overlays.
        in_loading.setVisibility(lodingVisibility);
        in_empty.setVisibility(emptyVisibility);
        in_error.setVisibility(errorVisibility);
    }

    @Override
    public void getTempleBean(TaskInfoBean bean) {

    }

    /**
     * Of the Aria callbacks, only onTaskComplete acts; a failed or stopped PAG download leaves
     * pagPath unset and the main button blocked.
     */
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
    public void onTaskRunning(DownloadTask task) {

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
        // Aria reports every task of this registration here, so the task key is compared with
        // pagUrl and other downloads are ignored.
        if (!task.getKey().equals(pagUrl)) {//表示not pag
            return;
        }
        LogUtil.e(TAG, "PAG下载完成，路径：" + task.getFilePath().toString());
        // Records the finished task's entity id, so pagTaskId stays positive after completion and
        // onDestroy still issues a cancel for it.
        pagTaskId = task.getEntity().getId();
        pagPath = task.getFilePath();
        needLoadPag = false;
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }
}
