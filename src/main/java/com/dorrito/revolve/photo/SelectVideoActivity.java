/*
 * Lists the device's videos from MediaStore in a three-column grid, lets the user pick one, and on
 * "next" either hands the pick back to the caller or, for a task flow, turns it into a rendered
 * video. Rendering is a chain: videoRotation builds an ffmpeg trim/rotate command, exec runs it,
 * and its completion either runs the flip pass in translateVideo or goes on to clipWithPag, which
 * draws a PAG overlay through VideoClipper. Progress and completion reach the UI through mHandler,
 * whose finish message opens the player screen. The steps share mutable fields (isLocalPortrait,
 * rotate, mSavevideotemp) and keep updating the video path stored on sensorsBean.
 */
package com.dorrito.revolve.photo;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.VideoPlayerActivity;
import com.dorrito.revolve.adapter.SelectVideoAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.whole.editVideo.mediacodec.VideoClipper;
import com.dorrito.revolve.camera.whole.record.filters.gpuFilters.baseFilter.PAGFilter;
import com.dorrito.revolve.camera.whole.record.other.MagicFilterType;
import com.dorrito.revolve.camera.whole.record.utils.FFmpegUtils;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.FileSizeUtil;
import com.dorrito.revolve.util.FileUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

/**
 * 选择视频
 */
public class SelectVideoActivity extends BaseActivity2 {
    public static final String TAG = SelectVideoActivity.class.getSimpleName();

    private RecyclerView rv_photo;
    private ImageView iv_close;
    private TextView tv_next;
    private View in_empty, in_loading;
    /**
     * Starts at 0 and is changed only in videoRotation, which turns 0 or 90 into 180 for a
     * portrait-flagged video; its value picks the ffmpeg filter branch.
     */
    private int rotate;
    private SelectVideoAdapter adapter;
    private List<SelectVideoBean> selectVideoBeanList = new ArrayList<>();
    /**
     * The item last picked through the select listener; it stays null until the user picks one,
     * and the next button checks it for null.
     */
    private SelectVideoBean selectVideoBean;
    private FrameLayout mPopVideoLoadingFl;
    private TextView mPopVideoPercentTv;
    private LottieAnimationView lav_loading;

    /**
     * What codes for mHandler; the sender of CLIP_VIDEO_PERCENT puts a boxed float in obj, and the
     * sender of CLIP_CAT_PAG puts a path string there.
     */
    private static final int VIDEO_CUT_FINISH = 33;//视频剪裁结束
    private static final int CLIP_VIDEO_PERCENT = 34;//视频裁剪进度
    private static final int CLIP_CAT_PAG = 35;

    public static final String REF_TYPE = "ref_type";
    /**
     * Read from the launching intent; any value other than 1 means sensorsBean was passed and
     * drives the rendering flow.
     */
    private int refType = 1;//1选完视频直接返回上一页 2选完视频进入合成

    private SensorsBean sensorsBean;

    private boolean isUserVideo;//true用户视频 false公共视频
    /**
     * Request code used by start when it launches for a result; RESULT_CODE is the result code set
     * when the pick is returned.
     */
    public static final int SELECT_VIDEO_RESULT = 5050;
    public static final int RESULT_CODE = 5051;
    public static final String IS_USER_VIDEO = "is_user_video";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // A missing extra falls back to 1, the plain return-the-pick mode.
        refType = getIntent().getIntExtra(REF_TYPE, 1);
        isUserVideo = getIntent().getBooleanExtra(IS_USER_VIDEO, false);
        // start only puts the bean for refType 2, so in mode 1 sensorsBean stays null.
        if (refType != 1) {
            sensorsBean = (SensorsBean) getIntent().getSerializableExtra("sensors_bean");
        }
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_next = (TextView) findViewById(R.id.tv_next);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        in_empty = findViewById(R.id.in_empty);
        lav_loading = (LottieAnimationView) findViewById(R.id.lav_loading);
        in_loading = findViewById(R.id.in_loading);
        in_loading.setVisibility(View.VISIBLE);
        // Loads the Lottie loading animation from the app assets synchronously on the UI thread
        // before the list query starts.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(SelectVideoActivity.this, "loading.json");

        lav_loading.setComposition(composition);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new SelectVideoAdapter(this, selectVideoBeanList);
        rv_photo.setLayoutManager(gridLayoutManager);
        rv_photo.setAdapter(adapter);

        // 转码显示界面
        mPopVideoLoadingFl = findViewById(R.id.pop_video_loading_fl);
        mPopVideoPercentTv = findViewById(R.id.pop_video_percent_tv);

        // The "ref" extra only picks which source the page-exposure event records.
        String ref = getIntent().getStringExtra("ref");
        //神策：选择单视频页曝光
        if ("剪同款_详情页".equals(ref)) {
            SensorsUtils.trackPage("选视频单片段", "剪同款", ref);
        } else {
            SensorsUtils.trackPage("选视频单片段", "任务中心", ref);
        }

        // Template types 4, 5 and 6 set step and task type before the join-task event; any other
        // type keeps what the bean already carried.
        if (refType != 1) {
            if (sensorsBean.getVideoTempType() == 4) {
                sensorsBean.setStep("选视频");
                sensorsBean.setTask_type("视频叠加模板");
            } else if (sensorsBean.getVideoTempType() == 5) {
                sensorsBean.setStep("选视频");
                sensorsBean.setTask_type("视频拼接模板");
            } else if (sensorsBean.getVideoTempType() == 6) {
                sensorsBean.setStep("选视频");
                sensorsBean.setTask_type("无模板");
            }

            /**
             * 接任务成功页面曝光
             */
            SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(),
                    sensorsBean.getUser_status(), sensorsBean.getWorks_status(), sensorsBean.getStep(), sensorsBean.getIncome(),
                    sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
        }
        initlisener();
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // The MediaStore query and file reads run off the main thread; only the list update, the
        // adapter refresh and the visibility switch are posted back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are collected in a local list so that the adapter's backing list is
                // changed only on the UI thread.
                List<SelectVideoBean> selectVideoBeans = new ArrayList<>();
                selectVideoBeans.addAll(getAllLocalVideos(SelectVideoActivity.this));
                // FileUtil reorders the list here, after the query's own newest-added-first order,
                // before it is published.
                FileUtil.listFileSortByModifyTime(selectVideoBeans);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectVideoBeanList.clear();
                        selectVideoBeanList.addAll(selectVideoBeans);
                        adapter.notifyDataSetChanged();
                        in_loading.setVisibility(View.GONE);
                        // An empty result hides the grid and shows the empty view instead.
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

    private void initlisener() {
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        tv_next.setOnClickListener(v -> {
            Tracker.onClick(v);
            // sensorsBeanTemp is the same object as sensorsBean, so these setters fill the shared
            // bean with the pick's duration, size and path for later steps.
            if (refType != 1 && sensorsBean != null && selectVideoBean != null) {
                SensorsBean sensorsBeanTemp = sensorsBean;
                sensorsBeanTemp.setDuration(selectVideoBean.getDuration());
                sensorsBeanTemp.setVideoSize(selectVideoBean.getVideoSize());
                sensorsBeanTemp.setDurationDesc(selectVideoBean.getDurationDesc());
                sensorsBeanTemp.setVideoFilePath(selectVideoBean.getPhotoPath());
            }
            //神策：拼接模板按钮
            if (refType != 1 && sensorsBean.getVideoTempFunc() == 1) {
                SensorsUtils.trackTemplateUse("制作页", sensorsBean.getCateName(),
                        "下一步", sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getLicense(), sensorsBean.getVdTempName());
            }
            //神策：添加单个视频任务,点击“添加”
            SensorsUtils.trackUploadVideoOtherClick("添加视频完成");
            // Both branches below need a pick with a non-empty path; otherwise a toast asks the
            // user to choose.
            if (selectVideoBean != null && !TextUtils.isEmpty(selectVideoBean.getPhotoPath())) {
                // Mode 1 does no processing: the bean goes back under "select_video_bean" with
                // RESULT_CODE and the screen closes.
                if (refType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("select_video_bean", selectVideoBean);
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    // User videos skip every ffmpeg and PAG step and go straight to the player
                    // with the bean.
                    if (isUserVideo) {
                        toVideoPlayer2();
                    } else {
                        // When this flag is 1, the PAG overlay must already be in the app's
                        // external "pagfile" folder, named by template id, e.g. id 42 gives
                        // pagfile/42.pag; a missing file stops the flow with a toast.
                        if (1 == sensorsBean.getIsNewTaskDialog()) {
                            // 检查道具文件是否已存在
                            if (sensorsBean != null) {
                                File pagDir = App.getContext().getExternalFilesDir("pagfile");
                                File pagFile = new File(pagDir, sensorsBean.getVdTempId() + ".pag");
                                if (!FileUtils.fileIsExists(pagFile.getPath())) {
                                    ToastLib.showLongBottomToast(SelectVideoActivity.this, "道具加载失败！");
                                    return;
                                } else {
                                    // The path stored here is what clipWithPag later receives from
                                    // exec and mHandler.
                                    sensorsBean.setPagPath(pagFile.getPath());
                                    videoRotation(selectVideoBean.getPhotoPath());
                                }
                            }
                        } else {
                            // Other tasks start rendering with whatever PAG path the bean already
                            // carries.
                            videoRotation(selectVideoBean.getPhotoPath());
                        }

                        //神策：接任务，开始合成  sensorsBean
                        SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(),
                                sensorsBean.getUser_status(), sensorsBean.getWorks_status(), "开始合成", sensorsBean.getIncome(),
                                sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
                    }
                }
            } else {
                ToastLib.showLongBottomToast(SelectVideoActivity.this, "请选择视频！");
            }
        });

        // Tapping a cell only previews that single video; picking goes through the separate select
        // listener below.
        adapter.setItemClickListener(pos -> {
            //查看大图
            ArrayList<String> photos = new ArrayList<>();
            photos.add(selectVideoBeanList.get(pos).getPhotoPath());
            VideoPlayerActivity.start(SelectVideoActivity.this, 0, photos, "选择视频页面", false);
        });

        // Records the pick and tells the adapter which position to mark.
        adapter.setSelectClickListener(pos -> {
            selectVideoBean = selectVideoBeanList.get(pos);
            adapter.setPos(pos);
        });
    }

    /**
     * Set by videoRotation when rotation 90 comes with landscape dimensions, cleared by
     * translateVideo, and read in exec's completion to decide on a second flip pass.
     */
    boolean isLocalPortrait = false;

    /**
     * Mixes a fixed music file from the app's "musicfile" folder into the video through
     * FFmpegUtils.music, then goes on to clipWithPag through CLIP_CAT_PAG.
     */
    private void musicToVideo(String videoPathTemp) {
        try {
            MediaExtractor mediaExtractor = new MediaExtractor();

            try {
                // The extractor is only used to check that the source can be opened; if it can't,
                // the method returns before any output is made.
                mediaExtractor.setDataSource(videoPathTemp);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The output goes to FileUtils' storage folder under a time-stamped name, so repeated
            // runs don't collide.
            String outPath = FileUtils.getStorageMp4("dz_video_photo_" + System.currentTimeMillis());

            String musicPath = App.getContext().getExternalFilesDir("musicfile").getPath();
            musicPath = musicPath + "/2910.mp3";

            // On success the mixed file becomes the video path and CLIP_CAT_PAG hands it to
            // clipWithPag with the bean's PAG path; failure is ignored.
            FFmpegUtils.music(videoPathTemp, musicPath, outPath, 2.5f, 0.8f, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // In mode 1 there is no bean, so only the handler message carries the mixed
                    // file onward.
                    if (refType != 1) {
                        sensorsBean.setVideoFilePath(outPath);
                    }
                    Message message = new Message();
                    message.what = CLIP_CAT_PAG;
                    message.obj = outPath;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(float progress) {
                    // Mixing progress uses the same message as rendering, so the overlay text
                    // shows both stages.
                    LogUtil.e(TAG, "onProgress:" + progress);
                    Message message = new Message();
                    message.what = CLIP_VIDEO_PERCENT;
                    message.obj = progress;
                    mHandler.sendMessage(message);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Reads rotation, width, height and duration metadata, flags sideways-stored portrait video,
     * then builds one ffmpeg command and passes it to exec with its output path.
     */
    private void videoRotation(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mContext, Uri.parse(videoPath));

        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Of these branches only rotation "90" with width greater than height changes state; e.g.
        // a portrait clip stored as 1920x1080 with rotation 90 sets isLocalPortrait, while the
        // others only log or do nothing.
        if (rotation.equals("0") && videoWidth > videoHeight) {//横版 0度 size正常
            LogUtil.e(TAG, "initSetParam: ");
        } else if (rotation.equals("90") && videoWidth > videoHeight) {//竖屏 90度录制 但是size相反  需要旋转
            isLocalPortrait = true;
        } else if (rotation.equals("0") && videoWidth < videoHeight) {//竖屏
        } else if (rotation.equals("180") && videoWidth > videoHeight) {//横版 颠倒
            LogUtil.e(TAG, "initSetParam: ");
        } else if (rotation.equals("0")) {

        }

        // -y lets ffmpeg overwrite the output; -t is whole seconds from integer division, e.g. a
        // 12,700 ms clip gives -t 12.
        CmdList cmd = new CmdList();
        cmd.append("-y");
        cmd.append("-ss").
                append(0).append("-t").append(String.valueOf(duration / 1000));
        cmd.append("-accurate_seek");
        cmd.append("-i").append(videoPath);

        // A flagged portrait video has a rotate of 0 or 90 replaced by 180, so it takes the
        // vflip,hflip branch below.
        if (isLocalPortrait) {
            if (rotate == 0 || rotate == 90) {
                rotate = 180;
            }
        }

        // 0 copies both streams without re-encoding; 90 and 270 use transpose=1 and transpose=2 (a
        // quarter turn clockwise or counterclockwise); 180 flips both axes; any other value adds
        // no codec or filter option.
        switch (rotate) {
            case 0:
                cmd.append("-vcodec").append("copy").append("-acodec").append("copy");
                break;
            case 90:
                cmd.append("-filter_complex").append("transpose=1").append("-preset").append("ultrafast");
                break;
            case 180:
                cmd.append("-filter_complex").append("vflip,hflip").append("-preset").append("ultrafast");
                break;
            case 270:
                cmd.append("-filter_complex").append("transpose=2").append("-preset").append("ultrafast");
                break;
        }


        // The intermediate file goes to the external cache folder, named by current milliseconds.
        String outputFilePathTemp = App.getContext().getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + ".mp4";
        cmd.append(outputFilePathTemp);
        exec(cmd, outputFilePathTemp);
    }

    /**
     * Shows the progress overlay, sets VideoClipper to read the given file with no color filter
     * plus the PAG overlay, and writes a new time-stamped file in storage.
     */
    private void clipWithPag(String outputFilePath, String pagPath) {
        try {
            mPopVideoLoadingFl.setVisibility(View.VISIBLE);
            MagicFilterType type = MagicFilterType.NONE;

            VideoClipper mVideoClipper = null;
            mVideoClipper = new VideoClipper();
            mVideoClipper.setInputVideoPath(outputFilePath);//视频本地位置
            String outputPath = FileUtils.getStorageMp4("dz_video_" + System.currentTimeMillis());
            mVideoClipper.setFilterType(type);//滤镜
            mVideoClipper.setPagFile(pagPath);//PAG文件路径
            mVideoClipper.setPagFilter(new PAGFilter());//PAG滤镜
            mVideoClipper.setOutputVideoPath(outputPath);//视频输出位置
            // Finish stores the rendered path on the bean for the player and posts
            // VIDEO_CUT_FINISH; progress posts percent messages; failure hides the overlay on the
            // UI thread.
            mVideoClipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
                @Override
                public void onFinish() {
                    Log.d("PAG", "onFinish");
                    if (refType != 1) {
                        sensorsBean.setVideoFilePath(outputPath);
                    }
                    Message message = new Message();
                    message.what = VIDEO_CUT_FINISH;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(float percent) {
                    Log.d("PAG", "FromWorkVideo_All_onProgress:" + percent);

                    Message message = new Message();
                    message.what = CLIP_VIDEO_PERCENT;
                    message.obj = percent;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> {
                        mPopVideoLoadingFl.setVisibility(View.GONE);
                        ToastLib.showLongBottomToast(SelectVideoActivity.this, "视频渲染失败，请更换视频！");
                    });
                }
            });
            try {
                // The clip range runs from 0 to the PAG file's own duration, so the overlay's
                // length sets how long the output is.
                PAGFile pagFile = PAGFile.Load(pagPath);//PAG文件位置
                mVideoClipper.clipVideo(SelectVideoActivity.this,
                        0L, pagFile.duration(), null, SelectVideoActivity.this.getResources());
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    ToastLib.showLongBottomToast(SelectVideoActivity.this, "视频渲染失败，请更换视频！");
                });
            }
        } catch (Exception e) {
            ToastLib.showLongBottomToast(SelectVideoActivity.this, "视频渲染失败，请更换视频！");
        }
    }

    /**
     * Fires the completion events only in task mode, then opens VideoPlayerActivity2 with the
     * bean, which by now holds the newest video path, and closes this screen.
     */
    private void toVideoPlayer2() {
        //神策：拼接模板合成完成
        if (refType != 1 && sensorsBean.getVideoTempFunc() == 1) {
            SensorsUtils.trackTemplateUse("制作页", sensorsBean.getCateName(),
                    "合成完成", sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getLicense(), sensorsBean.getVdTempName());
        }
        //神策：接任务合成完成
        if (refType != 1) {
            SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(),
                    sensorsBean.getUser_status(), sensorsBean.getWorks_status(), "合成完成", sensorsBean.getIncome(),
                    sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
        }

        VideoPlayerActivity2.launch(SelectVideoActivity.this, sensorsBean);
        finish();
    }


    /**
     * Built in a field initializer, so the handler is bound to the UI thread's looper and its
     * cases may touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLIP_VIDEO_PERCENT:
                    // Values below 1 are fractions, e.g. 0.456 shows 45%; values above 2 show 0%,
                    // and anything from 1 to 2 shows 100%.
                    float percentT = (float) msg.obj;
                    if (percentT < 1) {
                        mPopVideoPercentTv.setText("正在合成中..." + String.valueOf((int) (percentT * 100)) + "%");
                    } else if (percentT > 2) {
                        mPopVideoPercentTv.setText("正在合成中..." + String.valueOf(0) + "%");
                    } else {
                        mPopVideoPercentTv.setText("正在合成中..." + String.valueOf(100) + "%");
                    }
                    break;
                // Hides the overlay before leaving, since toVideoPlayer2 closes this screen.
                case VIDEO_CUT_FINISH:
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    toVideoPlayer2();
                    break;
                case CLIP_CAT_PAG:
                    // The mixed file from musicToVideo is rendered with the PAG path stored on the
                    // bean.
                    String outputFilePath = (String) msg.obj;
                    clipWithPag(outputFilePath, sensorsBean.getPagPath());
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Queries the external video table for nine MIME types, newest added first, and keeps only
     * rows within the size and duration limits stored in SPUtils.
     */
    public List<SelectVideoBean> getAllLocalVideos(Context context) {
        List<SelectVideoBean> data = new ArrayList<>();
        String[] projections = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,//视频上一次更新的日期
                MediaStore.Video.Media.SIZE,
        };
        // Each entry fills one "?" of the selection below, in order; both must keep the same
        // count, nine now.
        String[] selectionArgs = new String[]{
                "video/mp4",
                "video/3gpp",
                "video/avi",
                "video/rmvb",
                "video/vob",
                "video/flv",
                "video/x-matroska",
                "video/quicktime",
                "video/mpg",
        };
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "//查询一个类型只需要一个条件查询
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projections,
                selection,
                selectionArgs,
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC "
        );
        // A null cursor yields an empty list, which initData shows as the empty view.
        if (cursor == null) return data;

        try {

            while (cursor.moveToNext()) {
                // Limits are re-read for every row; the defaults are 10 minutes and 100 MB.
                int videoLimitInterval = SPUtils.getInstance().getInt("video_limit_interval", 10);
                int allowSize = SPUtils.getInstance().getInt("video_limit_maxnum", 100);
                int colunmIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                int dataColunmIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                long duration = cursor.getLong(colunmIndex);
                String path = cursor.getString(dataColunmIndex);
                // A duration of 0 in MediaStore is read again from the file itself; if that still
                // gives 0, the row is skipped below.
                if (duration == 0) {
                    duration = FileUtil.getDurationOfVideo(path);
                }

                // "_size" and "date_modified" are the same columns as SIZE and DATE_MODIFIED in
                // the projection.
                int column_index = cursor.getColumnIndexOrThrow("_size");
                long size = cursor.getLong(column_index);
                int column_index2 = cursor.getColumnIndexOrThrow("date_modified");
                long updateTime = cursor.getLong(column_index2);

                //判断是否大于某个大小
                if (size <= (allowSize * 1024 * 1024)
                        //判断时长
                        && duration <= (videoLimitInterval * 1000 * 60)
                        && duration > 0
                ) {
                    // Rows reach this point only within both limits and with a positive duration;
                    // with the defaults, up to 104,857,600 bytes and 600,000 ms.
                    SelectVideoBean photoBean = new SelectVideoBean();
                    photoBean.setPhotoPath(path);
                    // 获取视频的时长
                    photoBean.setDuration(duration);
                    photoBean.setDurationDesc(TimeUtil.formatDuration(duration));
                    photoBean.setVideoSize(FileSizeUtil.getAutoFileOrFilesSize(path));
                    photoBean.setUpdateTime(updateTime);
                    data.add(photoBean);
                }
            }
        } catch (Exception exception) {
            // An exception stops the loop, and the rows read so far are still returned.
            exception.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the exception path.
            cursor.close();
        }
        return data;
    }

    /**
     * Second ffmpeg pass, used only after a portrait-flagged first pass: flips both axes and
     * writes a new cache file whose path goes in mSavevideotemp.
     */
    public void translateVideo(String videoPathTemp) {
        CmdList cmd = new CmdList();
        cmd.append("-y");
        cmd.append("-i");
        cmd.append(videoPathTemp);
        cmd.append("-filter_complex").append("vflip,hflip").append("-preset").append("ultrafast");

        mSavevideotemp = App.getContext().getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + ".mp4";
        // Cleared before running, so the completion of this pass goes to clipWithPag instead of
        // calling translateVideo again.
        isLocalPortrait = false;
        cmd.append(
                mSavevideotemp
        );
        exec(cmd, mSavevideotemp);
    }

    /**
     * Null until translateVideo runs; once set, exec's completion renders this file instead of its
     * own output, and the shown code never clears it.
     */
    public String mSavevideotemp;

    /**
     * Shows the overlay and runs the command through FFmpegCommand; completion picks the next step
     * from the shared flags, and an error hides the overlay and shows a toast on the UI thread.
     */
    public void exec(CmdList cmd, String outInputPath) {
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);
        String[] commands = cmd.toArray(new String[cmd.size()]);
        StringBuffer sb = new StringBuffer();
        // The space-joined string is only logged; ffmpeg gets the arguments as a list, so a path
        // may contain spaces.
        for (String command : commands) {
            sb.append(command);
            sb.append(" ");
            LogUtil.e("EpMediaF", "cmd:" + command + "     stringBuffer :  " + sb.toString());
        }
        FFmpegCommand.runCmd(commands, new CommonCallBack() {
            @Override
            public void onComplete() {
                // A video flagged as portrait gets a second ffmpeg pass through translateVideo.
                // That pass clears isLocalPortrait before running, so its own success takes the
                // else branch and the chain ends at clipWithPag instead of looping.
                if (isLocalPortrait) {
                    translateVideo(outInputPath);
                } else {
                    // An empty value means no flip pass has run, so the file this command just
                    // wrote is the one to render.
                    if (TextUtils.isEmpty(mSavevideotemp)) {
                        clipWithPag(outInputPath, sensorsBean.getPagPath());
                    } else {
                        clipWithPag(mSavevideotemp, sensorsBean.getPagPath());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                runOnUiThread(() -> {
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    ToastLib.showLongBottomToast(SelectVideoActivity.this, "视频渲染失败，请更换视频！");
                });
            }
        });

    }

    /**
     * @param ref      神策页面接入
     * @param refType  1：activity之间的通信，选择视频传递视频到上一页面，且不做任何处理
     *                 2：从制作页面携带道具跳转过来到选择视频的页面，视频选完即可到合成页面
     * @param bean     refType为2 时候才会传递bean
     * @param isUserVideo true用户视频 false公共视频
     */
    public static void start(Activity activity, String ref, int refType, SensorsBean bean, boolean isUserVideo) {
        // Mode 1 launches for a result with SELECT_VIDEO_RESULT and sends no bean; any other
        // refType is sent as 2, with the bean serialized under "sensors_bean".
        if (refType == 1) {
            Intent intent = new Intent(activity, SelectVideoActivity.class);
            intent.putExtra(REF_TYPE, 1);
            intent.putExtra(IS_USER_VIDEO, isUserVideo);
            intent.putExtra("ref", ref);
            activity.startActivityForResult(intent, SELECT_VIDEO_RESULT);
        } else {
            Intent intent = new Intent(activity, SelectVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("sensors_bean", bean);
            intent.putExtras(bundle);
            intent.putExtra(REF_TYPE, 2);
            intent.putExtra(IS_USER_VIDEO, isUserVideo);
            intent.putExtra("ref", ref);
            // Task mode uses startActivity, so the caller gets no result; the flow ends in
            // VideoPlayerActivity2.
            activity.startActivity(intent);
        }

    }
}
