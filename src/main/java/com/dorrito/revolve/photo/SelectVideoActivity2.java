/*
 * Lets the user fill each clip slot of a video template with a local video, downloads the
 * template's own resource clips, then renders and joins them into one video for the player. The
 * start method packs a SensorsBean and a ref into the intent, initView reads them and starts Aria
 * downloads, and initData builds one empty slot per template flag and scans MediaStore on a worker
 * thread. Grid taps fill the slot under the cursor, and Next starts a chain of ffmpeg callbacks:
 * videoRotation and exec trim and rotate each chosen clip, video2Ts turns each result into a ts
 * segment, and concatVideo interleaves those segments with the downloaded clips and joins them.
 * Worker threads report back through mHandler, which opens the player on success or closes the
 * page on any failure. The fields fromWorkVideoPath, videoPathBeans, cutVideoPath,
 * cutVideoCachePath, mSavevideotemp and isLocalPortrait are shared along this chain, so each step
 * relies on the previous one having updated them.
 */
package com.dorrito.revolve.photo;

import VideoHandle.CmdList;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.bytedance.applog.tracker.Tracker;
import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.SelectVideoAdapter2;
import com.dorrito.revolve.adapter.SelectVideoMaterialAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.VideoFlagListBean;
import com.dorrito.revolve.bean.VideoPathBean;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.whole.editVideo.mediacodec.VideoClipper;
import com.dorrito.revolve.camera.whole.record.filters.gpuFilters.baseFilter.PAGFilter;
import com.dorrito.revolve.camera.whole.record.other.MagicFilterType;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.FileSizeUtil;
import com.dorrito.revolve.util.FileUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

/**
 * 制作页
 */
public class SelectVideoActivity2 extends BaseActivity2 implements DownloadTaskListener {
    /**
     * Log tag for the orientation decisions in videoRotation.
     */
    public static final String TAG = SelectVideoActivity2.class.getSimpleName();
    /**
     * The bean goes under "sensors_bean" and the ref under "ref", the two keys initView reads;
     * initView dereferences the bean at once, so it must not be null.
     */
    public static void start(Activity mActivity, String ref, SensorsBean sensorsBean) {
        //开始制作页
        Intent intent = new Intent(mActivity, SelectVideoActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sensors_bean", sensorsBean);
        intent.putExtras(bundle);
        intent.putExtra("ref", ref);
        mActivity.startActivity(intent);
    }

    private ImageView iv_close;
    private TextView tv_next;
    private RecyclerView rv_photo;
    private SelectVideoAdapter2 adapter;
    private List<SelectVideoBean> selectVideoBeanList = new ArrayList<>();
    private View in_empty;
    private LottieAnimationView lav_loading;
    private View in_loading;
    private TextView tv_material_num;
    private RecyclerView rv_material;
    private SelectVideoMaterialAdapter materialAdapter;
    /**
     * Number of clip slots, taken from the template's flag list in initData; Next is enabled only
     * when hadListSize reaches it.
     */
    private int materialNum = 0;
    /**
     * Index of the slot the next grid tap fills; getCursor sets it to -1 once every slot is
     * filled, which makes grid taps return early.
     */
    private int posCursor = 0;
    /**
     * Slot whose thumbnail the material strip updates on the next pick; every handler that moves
     * posCursor also sets this, so it names the slot being filled.
     */
    private int posImg = 0;
    /**
     * One VideoPathBean per slot, in slot order; path stays empty until the slot is filled, and
     * pos keeps the grid index so a delete can clear the grid mark.
     */
    private List<VideoPathBean> pathList = new ArrayList<>();
    /**
     * Count of filled slots, raised by a grid pick and lowered by a delete.
     */
    private int hadListSize = 0;
    /**
     * Most recent grid pick; Next copies its duration, size, duration text and path into
     * sensorsBean.
     */
    private SelectVideoBean selectVideoBean;
    public static final int SELECT_VIDEO_RESULT = 5050;
    public static final int RESULT_CODE = 5051;
    /**
     * Assigned the template flag list in initData; video2Ts removes entries from its head in step
     * with videoPathBeans, so index 0 always matches the clip being converted.
     */
    private List<VideoFlagListBean> videoFlagListBeans = new ArrayList<>();
    /**
     * True when the first flag starts at time 0, so a user clip opens the final video; concatVideo
     * uses it to choose the interleaving order.
     */
    private boolean cutVideoFirst;
    /**
     * Every intermediate file made for the user clips; concatVideo deletes them once the join
     * succeeds.
     */
    private List<String> cutVideoCachePath = new ArrayList<>();
    /**
     * The ts segments of the user clips in slot order; concatVideo takes them from the head as it
     * inserts them.
     */
    private List<String> cutVideoPath = new ArrayList<>();
    private FrameLayout mPopVideoLoadingFl;
    /**
     * Per-template folder in the external cache, named by the template id; it holds the downloads,
     * the rotation outputs, the ts files and the hls folder.
     */
    private File taskFile;
    /**
     * Cut points in whole seconds, built by videoTime.
     */
    private ArrayList<Integer> timeList = new ArrayList<>();


    /**
     * 消息码
     */
    private static final int VIDEO_CUT_FINISH = 49;
    /**
     * Progress from clipWithPag arrives with this code, and the handler takes no action on it.
     */
    private static final int CLIP_VIDEO_PERCENT = 50;
    /**
     * Carries the clip path in msg.obj; the handler renders it with the template's PAG file.
     */
    private static final int CLIP_CAT_PAG = 51;
    /**
     * Any failed ffmpeg or clip step sends this, and clip_Err then hides the overlay and closes
     * the page.
     */
    private static final int CLIP_CAT_ERR = 52;


    /**
     * Downloaded resource paths in URL order; concatVideo inserts the user segments into this same
     * list to form the join list, and Next compares its size with the URL count.
     */
    private ArrayList<String> fromWorkVideoPath = new ArrayList<>();
    /**
     * Rotated or flipped mp4 outputs in processing order; video2Ts consumes them from the head.
     */
    private ArrayList<VideoPathBean> videoPathBeans = new ArrayList<>();
    /**
     * Output of the extra flip pass; while non-empty, exec records it in place of its own output
     * path, and exec clears it before the next clip.
     */
    public String mSavevideotemp;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages sent from ffmpeg or clipper threads are handled there, where views can be changed.
     */
    Handler mHandler = new Handler() {//处理消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_CUT_FINISH:
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    toVideoPlayer2();
                    break;
                case CLIP_VIDEO_PERCENT:
                    break;
                case CLIP_CAT_PAG:
                    String clipPath = (String) msg.obj;
                    // The template's PAG file is the overlay for the received clip.
                    clipWithPag(clipPath,sensorsBean.getPagPath());
                    break;
                case CLIP_CAT_ERR:
                    clip_Err();
                    break;

            }
        }
    };
    /**
     * Template and analytics data read from the intent in initView; the render steps later store
     * the output path in it before it goes to the player.
     */
    private SensorsBean sensorsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video2;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(SelectVideoActivity2.this).statusBarDarkFont(true).init();
        sensorsBean = (SensorsBean) getIntent().getSerializableExtra("sensors_bean");
        // The folder is named by the template id, so every visit to the same template reuses the
        // files already downloaded there.
        taskFile = new File(App.getContext().getExternalCacheDir().getPath() + File.separator + sensorsBean.getVdTempId());
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_next = (TextView) findViewById(R.id.tv_next);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        in_empty = (View) findViewById(R.id.in_empty);
        lav_loading = (LottieAnimationView) findViewById(R.id.lav_loading);
        in_loading = (View) findViewById(R.id.in_loading);
        tv_material_num = (TextView) findViewById(R.id.tv_material_num);
        rv_material = (RecyclerView) findViewById(R.id.rv_material);

        // The loading view stays up until the MediaStore scan in initData posts its result.
        in_loading.setVisibility(View.VISIBLE);
        // 加载动画取自 assets 下的 "loading.json"
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(composition);

        // The local video grid uses three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter = new SelectVideoAdapter2(this, selectVideoBeanList);
        rv_photo.setLayoutManager(layoutManager);
        rv_photo.setAdapter(adapter);

        // The horizontal strip shows one cell per template flag, each one a slot to fill.
        materialAdapter = new SelectVideoMaterialAdapter(this, sensorsBean.getVideoFlagList());
        rv_material.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_material.setAdapter(materialAdapter);

        mPopVideoLoadingFl = (FrameLayout) findViewById(R.id.pop_video_loading_fl);
        initlisener();

        String ref = getIntent().getStringExtra("ref");
        // The ref decides which source page the view is tracked under.
        if ("剪同款_详情页".equals(ref)) {
            SensorsUtils.trackPage("选视频多片段", "剪同款",ref);
        } else {
            SensorsUtils.trackPage("选视频多片段", "任务中心",ref);
        }
        // Type 5 marks the joining template; func 1 skips the join-task event here, the same split
        // Next uses.
        if (sensorsBean.getVideoTempType() == 5) {
            sensorsBean.setStep("选视频");
            sensorsBean.setTask_type("视频拼接模板");
            if (sensorsBean.getVideoTempFunc() != 1) {
                SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(),
                        sensorsBean.getStep(), sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(),
                        sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
            }
        }
        // Downloads begin before any clip is chosen; Next refuses to render until all of them are
        // recorded, which onTaskComplete does as each one finishes.
        Aria.download(this).register();
        downLoadRes(sensorsBean.getVideoResUrl());
    }

    @Override
    protected void initData() {
        // One slot per flag, so the slot count equals the flag list size.
        materialNum = sensorsBean.getVideoFlagList().size();//素材数量
        // Next starts disabled, as no slot is filled yet.
        setBtnView(false);
        videoFlagListBeans = sensorsBean.getVideoFlagList();
        // Cut points are computed before the slots are created.
        videoTime(videoFlagListBeans);
        // Each slot starts with an empty path, so getCursor returns 0 until the first pick.
        for (int i = 0; i < materialNum; i++) {
            VideoPathBean videoPathBean = new VideoPathBean();
            pathList.add(videoPathBean);
        }
        tv_material_num.setText("选择" + materialNum + "段素材");
        // The strip cursor starts on the first slot, matching posCursor and posImg both being 0.
        materialAdapter.setCursorPos(0);
        // The scan runs off the main thread, and the list, the grid and the loading or empty views
        // are updated back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SelectVideoBean> list = new ArrayList<>();
                list.addAll(getAllLocalVideos(SelectVideoActivity2.this));
                FileUtil.listFileSortByModifyTime(list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectVideoBeanList.clear();
                        selectVideoBeanList.addAll(list);
                        adapter.notifyDataSetChanged();
                        in_loading.setVisibility(View.GONE);
                        // An empty scan shows the empty view instead of the grid.
                        if (selectVideoBeanList.size() < 1) {
                            in_empty.setVisibility(View.VISIBLE);
                            rv_photo.setVisibility(View.GONE);
                        } else {
                            in_empty.setVisibility(View.GONE);
                            rv_photo.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The URL index goes along with each download so a cached file can be placed at its URL's
     * position.
     */
    private void downLoadRes(List<String> videoResUrl) {
        for (int i = 0; i < videoResUrl.size(); i++) {
            String videoUrl = videoResUrl.get(i);
            downLoad(videoUrl, i);
        }
    }
    private void downLoad(String videUrl, int i) {
        // mkdir makes only this one folder, whose parent is the external cache directory.
        if (!taskFile.exists()) {
            taskFile.mkdir();
        }
        // The file name comes from the URL, so the same resource maps to the same file each time.
        File targetFile = new File(taskFile, FileUtil.getFileName(videUrl));
        // A missing file is downloaded after the storage permissions are granted, and its path is
        // recorded later in onTaskComplete; with the permissions denied nothing is fetched, so
        // Next keeps showing the downloading toast.
        if (!targetFile.exists()) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                Aria.download(this)
                                        .load(videUrl)     //读取下载地址
                                        .setFilePath(targetFile.getPath()) //设置文件保存的完整路径
                                        .create();   //启动下载
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // A file already present is recorded at once, at the position resIndex gives.
            fromWorkVideoPath.add(resIndex(i), targetFile.getPath());
        }
    }

    /**
     * Gives the insertion point that keeps fromWorkVideoPath in URL order whatever order files
     * arrive in; with URLs A, B, C, if C is cached it goes in at 0 as [C], A arriving gives
     * resIndex(0) = 0 and [A, C], and B gives resIndex(1) = 1 as A is present, so [A, B, C].
     */
    private int resIndex(int i) {
        // Counts the resources before i whose paths are already recorded.
        int index = 0;
        for (int j = 0; j < i; j++) {
            String path = new File(taskFile, FileUtil.getFileName(sensorsBean.getVideoResUrl().get(j))).getPath();
            if (fromWorkVideoPath.contains(path)) {
                index++;
            }
        }
        return index;
    }

    /*视频裁剪*/
    private void clipWithPag(String inputVideoPath, String inputPagPath) {
        // Renders inputVideoPath with the PAG overlay, over the PAG file's full duration, into a
        // timestamped file in the external cache. On finish the result becomes sensorsBean's video
        // path, and VIDEO_CUT_FINISH opens the player; a failed cut sends CLIP_CAT_ERR. Only an
        // IOException from loading the PAG file is caught.
        MagicFilterType filterType = MagicFilterType.NONE;

        // The same chain of setters configures the clipper, with no colour filter, only the PAG
        // overlay.
        VideoClipper clipper = new VideoClipper();
        clipper.setInputVideoPath(inputVideoPath);
        //设置输出位置
        String outputPath = App.getContext().getExternalCacheDir().getPath()+"/"+ System.currentTimeMillis()+".mp4";

        clipper.setFilterType(filterType);
        clipper.setPagFile(inputPagPath);
        clipper.setPagFilter(new PAGFilter());
        clipper.setOutputVideoPath(outputPath);
        clipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
            @Override
            public void onFinish() {
                Log.d("PAG", "onFinish");
                sensorsBean.setVideoFilePath(outputPath);
                Message message = new Message();
                message.what = VIDEO_CUT_FINISH;
                mHandler.sendMessage(message);
            }

            @Override
            public void onProgress(float percent) {
                Log.d("PAG", "FromWorkVideo_All_onProgress:" + percent);
                Message message = new Message();
                message.what = CLIP_VIDEO_PERCENT;
                // The percentage rides in msg.obj, although the handler does nothing with it.
                message.obj = percent;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure() {
                Message message = new Message();
                message.what = CLIP_CAT_ERR;
                mHandler.sendMessage(message);
            }
        });
        try {
            PAGFile pagFile = PAGFile.Load(inputPagPath);
            pagFile.duration();
            // The cut spans from 0 to the PAG file's duration, so the output lasts as long as the
            // overlay.
            clipper.clipVideo(SelectVideoActivity2.this, 0L, pagFile.duration(), null, getResources());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 计算各片段的裁剪时间点（秒）
     */
    private void videoTime(List<VideoFlagListBean> videoFlagListBeanList) {
        // Cut points are whole seconds, as milliseconds divided by 1000 truncate: flags (start 0,
        // duration 5000) and (start 8000, duration 4000) with a 20000 maximum give [5, 8, 12, 20]
        // and set cutVideoFirst; a first flag at (start 3000, duration 5000) instead adds 0, 3, 8.
        if (videoFlagListBeanList.size() > 0) {
            for (int i = 0; i < videoFlagListBeanList.size(); i++) {
                VideoFlagListBean videoFlagListBean = videoFlagListBeanList.get(i);
                if (i == 0) {
                    if (videoFlagListBean.getStartTime() == 0) {
                        cutVideoFirst = true;
                        // The cast applies before the division, which yields the same whole
                        // seconds for durations within int range.
                        timeList.add((int) videoFlagListBean.getDuration() / 1000);
                    } else {
                        timeList.add(0);
                        timeList.add((int) (videoFlagListBean.getStartTime() / 1000));
                        timeList.add((int) ((videoFlagListBean.getStartTime() + videoFlagListBean.getDuration()) / 1000));
                    }
                } else if (i == videoFlagListBeanList.size() - 1) {//最后一段
                    timeList.add((int) (videoFlagListBean.getStartTime() / 1000));
                    timeList.add((int) ((videoFlagListBean.getStartTime() + videoFlagListBean.getDuration()) / 1000));
                } else {
                    timeList.add((int) (videoFlagListBean.getStartTime() / 1000));
                    timeList.add((int) ((videoFlagListBean.getStartTime() + videoFlagListBean.getDuration()) / 1000));
                }
            }
        }
        // The template's maximum length always closes the list, even when the flag list is empty.
        timeList.add(sensorsBean.getVideoMaxTime() / 1000);
    }
    /**
     * 拼接
     */
    private void concatVideo(Context context) {
        // Resource first: user segments go at odd indexes, so resources [R0, R1, R2] and segments
        // [U0, U1] become [R0, U0, R1, U1, R2]; the loop bound reads the size as it grows.
        if (!cutVideoFirst) {
            for (int i = 0; i < fromWorkVideoPath.size(); i++) {
                // With a single resource, the first segment goes right after it.
                if (fromWorkVideoPath.size() == 1) {
                    fromWorkVideoPath.add(1, cutVideoPath.get(0));
                    cutVideoPath.remove(0);
                    // A clip left over is appended after this one below.
                    break;
                } else {
                    if (i % 2 != 0) {
                        fromWorkVideoPath.add(i, cutVideoPath.get(0));
                        cutVideoPath.remove(0);
                        if (cutVideoPath.size() < 1) {
                            break;
                        }
                    }
                }
            }
        } else {
            // User clip first: segments go at even indexes, so [R0, R1] and [U0, U1] become [U0,
            // R0, U1, R1].
            for (int i = 0; i < fromWorkVideoPath.size(); i++) {
                if (fromWorkVideoPath.size() == 1) {
                    // With a single resource, segments go before and after it: [R0] with [U0, U1]
                    // becomes [U0, R0, U1].
                    fromWorkVideoPath.add(0, cutVideoPath.get(0));
                    cutVideoPath.remove(0);
                    if (cutVideoPath.size() < 1) {
                        break;
                    } else {
                        fromWorkVideoPath.add(2, cutVideoPath.get(0));
                        cutVideoPath.remove(0);
                    }
                } else {
                    if (i % 2 == 0) {
                        if (cutVideoPath.size() > 0) {
                            fromWorkVideoPath.add(i, cutVideoPath.get(0));
                            cutVideoPath.remove(0);
                        }
                        if (cutVideoPath.size() < 1) {
                            break;
                        }
                    }
                }
            }
        }
        // At most one segment left over is placed here: just before the last entry when a user
        // clip leads, otherwise at the end; [R0, R1] with [U0, U1, U2] and a user clip leading
        // gives [U0, R0, U1, U2, R1].
        if (cutVideoPath.size() > 0) {
            if (cutVideoFirst) {
                fromWorkVideoPath.add(fromWorkVideoPath.size() - 1, cutVideoPath.get(0));
            } else {
                fromWorkVideoPath.add(fromWorkVideoPath.size(), cutVideoPath.get(0));
            }
        }
        // The ordered list is written as an ffmpeg input list file under taskFile; an empty path
        // returns without sending any message.
        String path = FileUtil.createInputFile(taskFile, fromWorkVideoPath);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The join runs on its own thread, as this method is reached from an ffmpeg callback in
        // video2Ts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outputMp4Path = FileUtils.getStorageMp4("dz_video_" + System.currentTimeMillis());
                FFmpegCommand.runCmd(FFmpegUtils.concatVideo(path, outputMp4Path), new CommonCallBack() {
                    @Override
                    public void onComplete() {
                        // Intermediate files are deleted only after a successful join, and the
                        // downloaded resources are kept.
                        for (String fileItem : cutVideoCachePath) {
                            File file = new File(fileItem);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        sensorsBean.setVideoFilePath(outputMp4Path);
                        // VIDEO_CUT_FINISH hides the overlay and opens the player with the path
                        // set just above.
                        mHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Message message = new Message();
                        message.what = CLIP_CAT_ERR;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }).start();
    }

    /**
     * mp4转ts
     */
    private void video2Ts(List<VideoPathBean> videoPathBeans) {
        // Converts one clip per call and calls itself from the ffmpeg callback, so the clips are
        // converted one after another; once the list is empty it moves on to the join.
        if (videoPathBeans.size()>0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The hls folder is emptied before each clip, so a segment left by the
                    // previous clip cannot be taken for this one's.
                    File hlsDir = new File(taskFile, "hls");
                    if (!hlsDir.exists()) {
                        hlsDir.mkdir();
                    } else {
                        File[] files = hlsDir.listFiles();
                        for (File item : files) {
                            item.delete();
                        }
                    }
                    VideoPathBean videoPathBean = videoPathBeans.get(0);
                    VideoFlagListBean videoFlagListBean = videoFlagListBeans.get(0);
                    String cutPath = videoPathBean.getPath();
                    String tsPath = hlsDir.getPath() + File.separator + sensorsBean.getTaskId() + ".m3u8";
                    // The HLS segment length is the slot's duration in whole seconds, taken from
                    // the flag at the head of the list.
                    int second = (int) (videoFlagListBean.getDuration() / 1000);
                    Log.d("CutPath:PATH:", cutPath);
                    String[] cmd = FFmpegUtils.video2HLS(cutPath, tsPath, second);
                    FFmpegCommand.runCmd(cmd, new CommonCallBack() {
                        @Override
                        public void onComplete() {
                            for (String item : cmd) {
                                Log.d("CutPath", item);
                                // Only the argument holding the playlist path is used to find the
                                // first segment, named after the task id followed by 0.ts; when
                                // that file is missing, nothing is added for this clip.
                                if (item.contains(".m3u8")) {
                                    File file = new File(item.replace(sensorsBean.getTaskId() + ".m3u8", sensorsBean.getTaskId() + "0.ts"));
                                    if (file.exists()) {
                                        // The segment is moved into taskFile under a timestamp
                                        // name, so the next clip's pass over the hls folder leaves
                                        // it alone.
                                        File newTsFile = new File(taskFile, System.currentTimeMillis() + ".ts");
                                        file.renameTo(newTsFile);
                                        cutVideoPath.add(newTsFile.getPath());
                                        cutVideoCachePath.add(newTsFile.getPath());
                                    }
                                }
                            }
                            // Removing both heads keeps the clip list and the flag list aligned
                            // for the next call.
                            videoPathBeans.remove(videoPathBean);
                            videoFlagListBeans.remove(videoFlagListBean);
                            video2Ts(videoPathBeans);
                        }
                        @Override
                        public void onError(int errorCode, String msg) {
                            Message message = new Message();
                            message.what = CLIP_CAT_ERR;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }).start();
        } else {
            concatVideo(SelectVideoActivity2.this);
        }
    }

    private void initlisener() {
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        // Next is enabled only when every slot is filled, so its handler first copies the last
        // pick into sensorsBean and tracks the event.
        tv_next.setOnClickListener(v -> {
            Tracker.onClick(v);
            sensorsBean.setDuration(selectVideoBean.getDuration());
            sensorsBean.setVideoSize(selectVideoBean.getVideoSize());
            sensorsBean.setDurationDesc(selectVideoBean.getDurationDesc());
            sensorsBean.setVideoFilePath(selectVideoBean.getPhotoPath());
            sensorsBean.setVideoFlagPathList(pathList);

            if (sensorsBean.getVideoTempFunc() == 1) {
                SensorsUtils.trackTemplateUse("制作页", sensorsBean.getCateName(), "下一步",
                        sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getLicense(),sensorsBean.getVdTempName());
            } else {
                SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(),
                        "开始合成", sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(),
                        sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
            }
            SensorsUtils.trackUploadVideoOtherClick("添加视频完成");

            if (null != selectVideoBean && !TextUtils.isEmpty(selectVideoBean.getPhotoPath())) {

                // Rendering starts only when every resource URL has a recorded file.
                if (sensorsBean.getVideoResUrl().size() == fromWorkVideoPath.size()) {

                    // The chosen paths go in slot order; videoRotation takes the head each time
                    // and exec removes it once processed.
                    List<String> materialList = new ArrayList<>();
                    for (VideoPathBean item : pathList) {
                        materialList.add(item.getPath());
                    }
                    mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                    // The overlay is shown before the first ffmpeg pass and stays up until success
                    // or failure.
                    videoRotation(materialList.get(0), materialList);

                } else {
                    ToastLib.showLongBottomToast(this, "模板资源下载中，请稍后再试！");
                }

            } else {
                ToastLib.showLongBottomToast(this, "请选择视频！");
            }

        });

        adapter.setItemClickListener((pos, isOut) -> {
            // A cursor of -1 means every slot is already filled, so the tap is ignored.
            if (posCursor == -1 || isOut) {
                return;
            } else {
                long durTime = sensorsBean.getVideoFlagList().get(posCursor).getDuration();
                // Both durations are in milliseconds; a slot needing 5000 rejects a 4000 clip with
                // a toast and leaves the slot empty.
                if (durTime > selectVideoBeanList.get(pos).getDuration()) {
                    ToastLib.showLongBottomToast(SelectVideoActivity2.this, "视频片段时长过短");
                    return;
                }
                adapter.setPos(pos, true);
                selectVideoBean = selectVideoBeanList.get(pos);
                pathList.get(posCursor).setPath(selectVideoBean.getPhotoPath());
                pathList.get(posCursor).setPos(pos);
                // The cursor moves to the first empty slot, which may come before the one just
                // filled if an earlier one was deleted.
                posCursor = getCursor();
                materialAdapter.setCursorPos(posCursor);
                // The thumbnail lands in posImg, which still names the slot just filled, before
                // posImg moves on to the new cursor.
                materialAdapter.setImgPos(posImg, selectVideoBean.getPhotoPath());
                posImg = posCursor;
                hadListSize++;
                setBtnView(hadListSize == materialNum);
            }
        });
        //cursorPos光标位置监听
        materialAdapter.setOutClickListener(new SelectVideoMaterialAdapter.OnOutClickListener() {
            @Override
            public void onOutClick(int cursorPos) {
                // Tapping a filled slot does nothing; only an empty slot can take the cursor.
                if (TextUtils.isEmpty(pathList.get(cursorPos).getPath())) {
                    posCursor = cursorPos;
                    posImg = cursorPos;
                    materialAdapter.setCursorPos(posCursor);
                }
            }
        });

        materialAdapter.setImgDeleteListener(new SelectVideoMaterialAdapter.OnImgDeleteListener() {
            @Override
            public void onDeleteImg(int pos) {
                // Deleting an empty slot does nothing, so hadListSize is never lowered twice for
                // one pick.
                if (!TextUtils.isEmpty(pathList.get(pos).getPath())) {
                    // The stored grid index clears that video's selection mark in the grid.
                    adapter.setPos(pathList.get(pos).getPos(), false);
                    pathList.get(pos).setPath("");
                    pathList.get(pos).setPos(-1);
                    posCursor = getCursor();
                    materialAdapter.setCursorPos(posCursor);
                    materialAdapter.deletePosImg(pos);
                    posImg = posCursor;
                    hadListSize--;
                    setBtnView(hadListSize == materialNum);
                }
            }
        });
    }

    /**
     * The completion event splits on func 1 as the Next handler does.
     */
    private void toVideoPlayer2() {
        if (sensorsBean.getVideoTempFunc() == 1) {
            SensorsUtils.trackTemplateUse("制作页", sensorsBean.getCateName(), "合成完成",
                    sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getLicense(),sensorsBean.getVdTempName());
        } else {
            SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(),
                    "合成完成", sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(),
                    sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
        }
        VideoPlayerActivity2.launch(this, sensorsBean);
        // The page closes after the player opens, so going back from the player skips it.
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 获取本地视频
     */
    public List<SelectVideoBean> getAllLocalVideos(Context context) {
        List<SelectVideoBean> videolist = new ArrayList<>();
        String[] videoWhenceProjection;
        videoWhenceProjection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME
                , MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED
                ,MediaStore.Video.Media.SIZE};
        String[] args = new String[]{"video/mp4", "video/3gpp", "video/avi"
                , "video/rmvb", "video/vob", "video/flv", "video/x-matroska", "video/quicktime", "video/mpg"};
        Cursor mVideoCursor;
        String MIMETYPE = MediaStore.Video.Media.MIME_TYPE;
        mVideoCursor= context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoWhenceProjection
                ,  MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+ "=? or " +
                MIMETYPE+"=?"
                ,args
                , "date_added DESC ");
        if (mVideoCursor == null) {
            return videolist;
        }
        try {
            while (mVideoCursor.moveToNext()) {
                // The limits default to 10 minutes and 100 MB and are re-read for every row.
                int videoLimitInterval = SPUtils.getInstance().getInt("video_limit_interval", 10);
                int videoLimitMaxnum = SPUtils.getInstance().getInt("video_limit_maxnum", 100);
                long duration = mVideoCursor.getLong(mVideoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String videoPath = mVideoCursor.getString(mVideoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long updateTime = mVideoCursor.getLong(mVideoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                // A zero duration from MediaStore falls back to probing the file; a video still at
                // 0 is left out.
                if (duration == 0) {
                    duration = FileUtil.getDurationOfVideo(videoPath);
                }
                long videoSize = mVideoCursor.getLong(mVideoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                // With the defaults, a 150 MB file or a 12 minute video is skipped, since the size
                // is compared in bytes and the duration in milliseconds.
                if (videoSize <= videoLimitMaxnum * 1024 * 1024 && duration <= videoLimitInterval * 1000 * 60 && duration > 0) {
                    SelectVideoBean selectVideoBean = new SelectVideoBean();
                    selectVideoBean.setPhotoPath(videoPath);
                    selectVideoBean.setDuration(duration);
                    selectVideoBean.setDurationDesc(TimeUtil.formatDuration(duration));
                    selectVideoBean.setVideoSize(FileSizeUtil.getAutoFileOrFilesSize(videoPath));
                    selectVideoBean.setUpdateTime(updateTime);
                    videolist.add(selectVideoBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mVideoCursor.close();
        }
        return videolist;
    }

    /**
     * Returns the first slot with an empty path, or -1 when all are filled.
     */
    private int getCursor() {
        for (int i = 0; i < pathList.size(); i++) {
            if (TextUtils.isEmpty(pathList.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    /**
     * Enabled state and background change together, so the button looks disabled whenever it is.
     */
    private void setBtnView(boolean isFull) {
        tv_next.setEnabled(isFull);
        if (isFull) {
            tv_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg));
        } else {
            tv_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg2));
        }
    }

    /**
     * Every failing step ends here, so one failed clip ends the whole job and closes the page.
     */
    public void clip_Err() {

        mPopVideoLoadingFl.setVisibility(View.GONE);
        ToastLib.showLongBottomToast(this, "视频渲染失败，请更换视频后重试");
        finish();
    }


    //本地视频需要翻转时为 true
    boolean isLocalPortrait = false;

    /**
     * 视频旋转
     */
    private void videoRotation(String path, List<String> materialList) {
        isLocalPortrait = false;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(mContext, Uri.parse(path));

        // The rotation tag, width and height are read before release, and together they choose the
        // filter.
        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        //获取视频宽高
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        int degree = 0;
        int videoTime = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最长截取 20 秒
        if (videoTime / 1000 > 20) {
            videoTime = 20 * 1000;
        }
        // A tag of 0 or 180 with a landscape frame, or 0 with a portrait or square frame, keeps
        // degree 0; a 90 tag with a landscape frame marks the clip for a second pass; any other
        // combination, such as 90 with a portrait frame or 270, uses transpose=1.
        if (rotation.equals("0") && width > height) {
            LogUtil.e(TAG, "initSetParam: ");
            degree = 0;
        } else if (rotation.equals("90") && width > height) {
            isLocalPortrait = true;
            degree = 90;
        } else if (rotation.equals("0") && width < height) {
            degree = 0;
        } else if (rotation.equals("180") && width > height) {
            LogUtil.e(TAG, "initSetParam: ");
            degree = 0;
        } else if (rotation.equals("0") && width == height) {  //方形
            degree = 0;
        } else {
            degree = 90;
        }

        CmdList cmdList = new CmdList();
        cmdList.append("-y");
        // Placed before -i, the seek and length apply to the input, so only the first seconds are
        // decoded.
        cmdList.append("-ss").append(0).append("-t").append(String.valueOf(videoTime / 1000)).append("-accurate_seek");
        cmdList.append("-i").append(path);
        // A clip marked for a second pass is turned 180 degrees here, and translateVideo turns it
        // 180 again.
        if (isLocalPortrait && (degree == 0 || degree == 90)) {
            degree = 180;
        }
        switch (degree) {
            case 90:
                cmdList.append("-filter_complex");
                cmdList.append("transpose=1");
                cmdList.append("-preset");
                cmdList.append("ultrafast");
                break;
            case 180:
                cmdList.append("-filter_complex");
                cmdList.append("vflip,hflip");
                cmdList.append("-preset");
                cmdList.append("ultrafast");
                break;
            case 270:
                cmdList.append("-filter_complex");
                cmdList.append("transpose=2");
                cmdList.append("-preset");
                cmdList.append("ultrafast");
                break;
            // Degree 0 copies both streams without re-encoding, so only the trim is applied.
            case 0:
                cmdList.append("-vcodec");
                cmdList.append("copy");
                cmdList.append("-acodec");
                cmdList.append("copy");
                break;
        }
        // The output goes into taskFile under a millisecond timestamp name.
        String outPutPath = taskFile.getPath() + "/" + System.currentTimeMillis() + ".mp4";
        cmdList.append(outPutPath);
        exec(cmdList, path, outPutPath, materialList);
    }


    /**
     * 视频翻转
     *
     * @param sourcePath   源视频
     * @param inputPath    待翻转的视频
     * @param materialList 待处理的视频列表
     */
    public void translateVideo(String sourcePath, String inputPath, List<String> materialList) {
        // Clearing the value first means a later step never sees the previous clip's flip output.
        mSavevideotemp = "";

        CmdList cmdList = new CmdList();
        cmdList.append("-y");
        cmdList.append("-i");
        cmdList.append(inputPath);
        cmdList.append("-filter_complex");
        cmdList.append("vflip,hflip");
        cmdList.append("-preset");
        cmdList.append("ultrafast");

        String outPutPath = taskFile.getPath() + "/" + System.currentTimeMillis() + ".mp4";
        mSavevideotemp = outPutPath;
        // Reset before exec so the completion of this pass takes the normal branch and moves to
        // the next clip.
        isLocalPortrait = false;
        cmdList.append(outPutPath);
        // The original source path is passed on so exec can remove it from the pending list, which
        // holds source paths.
        exec(cmdList, sourcePath, mSavevideotemp, materialList);
    }

    /**
     * 执行命令
     *
     * @param cmdList       命令数组
     * @param inPutPath     源视频
     * @param outInputPath  输出视频
     * @param mediaFileList 待处理的视频列表
     */
    public void exec(CmdList cmdList, String inPutPath, String outInputPath, List<String> mediaFileList) {
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);

        // The command runs as an argument array, one element per CmdList entry.
        String[] cmd = cmdList.toArray(new String[cmdList.size()]);
        // The space-joined string is only logged; ffmpeg gets the arguments as a list, so a path
        // may contain spaces.
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : cmd) {
            stringBuffer.append(s);
            stringBuffer.append(" ");
            LogUtil.e("EpMediaF", "cmd:" + s + "     stringBuffer :  " + stringBuffer.toString());
        }

        //执行ffmpeg命令
        FFmpegCommand.runCmd(cmd, new CommonCallBack() {
            @Override
            public void onComplete() {
                // The normal branch drops the finished source from the pending list, records the
                // output, and starts the next source or the ts step; the other branch makes one
                // more flip pass first.
                if (!isLocalPortrait) {
                    if (mediaFileList.size() > 0) {
                        mediaFileList.remove(inPutPath);
                    }

                    // After a flip pass the flip output is the final clip; otherwise this pass's
                    // output is.
                    if (!TextUtils.isEmpty(mSavevideotemp)) {
                        VideoPathBean videoPathBean = new VideoPathBean();
                        videoPathBean.setPath(mSavevideotemp);
                        videoPathBeans.add(videoPathBean);
                        cutVideoCachePath.add(mSavevideotemp);
                    } else {
                        VideoPathBean videoPathBean = new VideoPathBean();
                        videoPathBean.setPath(outInputPath);
                        videoPathBeans.add(videoPathBean);
                        cutVideoCachePath.add(outInputPath);
                    }

                    if (mediaFileList.size() > 0) {
                        // Cleared before the next clip so the previous flip output is not recorded
                        // for it.
                        mSavevideotemp = "";
                        String path = mediaFileList.get(0);
                        videoRotation(path, mediaFileList);
                    } else {
                        video2Ts(videoPathBeans);
                    }
                } else {
                    // The first-pass output becomes an intermediate and is listed for deletion
                    // after the join.
                    cutVideoCachePath.add(outInputPath);
                    translateVideo(inPutPath, outInputPath, mediaFileList);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Message message = new Message();
                message.what = CLIP_CAT_ERR;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // Every registered Aria listener hears every task, so only this template's resources are
        // taken, each at its own position.
        int i = sensorsBean.getVideoResUrl().indexOf(task.getKey());
        if (i >= 0) {
            // The index of the finished URL gives its place through resIndex, so the list stays in
            // URL order.
            fromWorkVideoPath.add(resIndex(i), task.getFilePath());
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
    public void onTaskResume(DownloadTask task) {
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
     * A failed download is never recorded, so the counts compared on Next stay unequal and Next
     * keeps showing the downloading toast.
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }
}
