/*
 * Lists the device's gallery images in a three-column grid and, once the user has picked exactly
 * as many as the template asks for, renders them into a PAG template and exports a video. The
 * chosen photos go into `photoList` from the adapter callback. `playPag` loads the template at
 * `bean`'s pag path and fills its image slots on a worker thread. `pagToMP4` encodes the filled
 * copy to MP4. `mergeSongVideo` then muxes the template song into it with FFmpeg, opens the player
 * and registers the file with the media scanner. `bean` and `sensorsBean` carry the template paths
 * and tracking state through every step.
 */
package com.dorrito.revolve.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.SelectPhotoAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.PhotoBean;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.dialog.ShareBackDialog;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SensorsUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

public class SelectPhotoActivity extends BaseActivity2{

    public static final String TAG = SelectPhotoActivity.class.getSimpleName();

    private ImageView iv_close;
    private TextView tv_max_num;
    private TextView tv_next;
    private RecyclerView rv_photo;
    private ViewGroup fl_ad;

    /**
     * Full gallery list. This same instance is handed to `SelectPhotoAdapter`, so whatever
     * `getSystemPhotoList` appends to it is what the grid shows.
     */
    private List<PhotoBean> list = new ArrayList<>();
    private SelectPhotoAdapter adapter;
    /**
     * Current selection, replaced wholesale on every item click and read later by the encoding
     * thread in `playPag`.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
    private ShareBackDialog shareBackDialog;
    private int num = 1;

    private LoadingDialog loadingDialog;
    private PagEncoder pagEncoder;
    private PAGFile pagFile;
    private VdTempInfoDTO bean;
    /**
     * Stays -1 until `initView` copies the template's optimal image count into it; the next button
     * is enabled only when the selection size equals this value exactly.
     */
    private int maxNum = -1; // 最大张数

    private MJAdView mjAdView;
    private SensorsBean sensorsBean;
    private List<SelectVideoBean> selectVideoBeanList = new ArrayList<>();

    /**
     * Packs the template and tracking beans as serializable extras under the keys `initView` reads
     * back; `ref` is passed through only to page tracking.
     */
    public static void start(Context context, String ref, VdTempInfoDTO bean, SensorsBean sensorsBean) {
        Intent starter = new Intent(context, SelectPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_BEAN", bean);
        bundle.putSerializable("sensors_bean", sensorsBean);
        starter.putExtras(bundle);
        starter.putExtra("ref", ref);
        context.startActivity(starter);
    }

    /**
     * 替换布局
     *
     * @return id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    /**
     * 初始化 View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 修改状态栏字体色
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Both extras must be present, because later lines in `initView` call methods on both
        // beans directly.
        bean = (VdTempInfoDTO) getIntent().getSerializableExtra("BUNDLE_BEAN");
        sensorsBean = (SensorsBean) getIntent().getSerializableExtra("sensors_bean");

        iv_close = findViewById(R.id.iv_close);
        tv_max_num = findViewById(R.id.tv_max_num);
        tv_next = findViewById(R.id.tv_next);
        rv_photo = findViewById(R.id.rv_photo);
        fl_ad = findViewById(R.id.fl_ad);

        shareBackDialog = new ShareBackDialog(this); //弹框
        shareBackDialog.setTitle("确定要退出吗？");
        shareBackDialog.setLeftBtn("先退出吧");
        shareBackDialog.setRightBtn("继续制作");

        // Appends into the `list` field before the adapter is built, so the grid starts populated;
        // the return value is not needed for that.
        getSystemPhotoList(this); // 获取本地相册图片信息
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new SelectPhotoAdapter(this, list);
        rv_photo.setLayoutManager(gridLayoutManager);
        rv_photo.setAdapter(adapter);

        maxNum = bean.getOptimalImgNum();
        tv_max_num.setText(String.valueOf(maxNum));
        // Starts disabled, because nothing is selected yet.
        setBtnView(false);

        initlisener();

        // A `videoTempFunc` of 1 tracks the page as the "剪同款" flow. Any other value first stamps
        // the step and task type on `sensorsBean`, so the task-center join event below records
        // them.
        if (sensorsBean.getVideoTempFunc() == 1) {
            SensorsUtils.trackPage("选照片",
                    "剪同款",
                    getIntent().getStringExtra("ref"));
        } else {
            sensorsBean.setStep("选照片");
            sensorsBean.setTask_type("图片模板");

            SensorsUtils.trackPage("选照片",
                    "任务中心",
                    getIntent().getStringExtra("ref"));

            SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(), sensorsBean.getStep(), sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), bean.getVideoTempFunc());
        }
    }

    private void initlisener() {
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            shareBackDialog.show();
        });

        tv_next.setOnClickListener(v -> {
            Tracker.onClick(v);

            if (photoList.size() < 1) {
                ToastLib.showLongBottomToast(SelectPhotoActivity.this, "请选择照片！");
                return;
            }

            // In this mode the pag and mp3 files are looked up on disk by template id and song id
            // instead of trusting paths already on `bean`. For example, `vdTempId` 42 resolves to
            // `pagfile/42.pag` under the app's external files dir. A missing file aborts the click
            // with a toast.
            if (sensorsBean.getIsNewTaskDialog() == 1) {
                if (bean != null) {
                    File pagDir = App.getContext().getExternalFilesDir("pagfile");
                    File pagFile = new File(pagDir, bean.getVdTempId()+".pag");
                    if (FileUtils.fileIsExists(pagFile.getPath())) {
                        sensorsBean.setPagPath(pagFile.getPath());
                        bean.setPagPath(pagFile.getPath());
                    } else {
                        ToastLib.showLongBottomToast(this, "道具加载失败！");
                        return;
                    }
                }

                // The song is optional; a template without song info skips the lookup and keeps
                // whatever song path `bean` already has.
                if (bean.getSongInfo() != null) {
                    File musicDir = App.getContext().getExternalFilesDir("musicfile");
                    File musicFile = new File(musicDir, bean.getSongInfo().getSongId()+".mp3");
                    if (FileUtils.fileIsExists(musicFile.getPath())) {
                        sensorsBean.setMusicPath(musicFile.getPath());
                        bean.setSongPath(musicFile.getPath());
                    } else {
                        ToastLib.showLongBottomToast(this, "道具加载失败！");
                        return;
                    }
                }

                if (sensorsBean.getVideoTempFunc() == 1) {
                    SensorsUtils.trackTemplateUse("制作页",
                            bean.getCateName(),
                            "下一步",
                            sensorsBean.getPlatform1(),
                            sensorsBean.getTask_type(),
                            sensorsBean.getLicense(),
                            bean.getVdTempName()
                    );
                } else {
                    SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(), "开始合成", sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
                }
                // Starts composition only after the paths are set, because `playPag` reads
                // `bean.getPagPath()`.
                playPag();
            } else {
                // In this branch an empty pag path, or an empty song path when the template has a
                // song, is treated as still loading, and the click is ignored.
                if (TextUtils.isEmpty(bean.getPagPath()) || (bean.getSongInfo() != null && TextUtils.isEmpty(bean.getSongPath()))) {
                    ToastLib.showLongBottomToast(this, "道具加载中...");
                    return;
                }

                if (sensorsBean.getVideoTempFunc() == 1) {
                    SensorsUtils.trackTemplateUse("制作页",
                            bean.getCateName(),
                            "下一步",
                            sensorsBean.getPlatform1(),
                            sensorsBean.getTask_type(),
                            sensorsBean.getLicense(),
                            bean.getVdTempName()
                    );
                } else {
                    SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(), "开始合成", sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
                }
                playPag();
            }
        });

        // The adapter reports the whole selected list, not a delta, so `photoList` is rebuilt from
        // it. With `maxNum` 3, two picks keep the button disabled and three enable it.
        adapter.setItemClickListener((position, isSelect, isCanAdd, selected) -> {
            photoList.clear();
            photoList.addAll(selected);

            if (selected.size() == maxNum) {
                setBtnView(true);
            } else {
                setBtnView(false);
            }
        });

        shareBackDialog.setOnMakeCancelDialogListener(new ShareBackDialog.OnMakeCancelDialogListener() {
            @Override
            public void onCancelVideo() {
                finish();
            }

            @Override
            public void onContinue() {

            }
        });
    }

    /**
     * Toggles both the enabled state and the background drawable, so the look always matches
     * clickability.
     */
    private void setBtnView(boolean flag){
        tv_next.setEnabled(flag);
        if (flag) {
            tv_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg));
        } else {
            tv_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg2));
        }
    }

    /**
     * 业务逻辑实现
     */
    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getActivityName() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // Dismisses dialogs that may still be showing, so they do not outlive the window.
        super.onDestroy();
        if (shareBackDialog != null) {
            shareBackDialog.dismiss();
        }
        if (mjAdView != null) {
            mjAdView = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressedSupport() {
        // Back never finishes directly; only the dialog's "先退出吧" path calls `finish()`.
        shareBackDialog.show();
    }


    /**
     * Queries every column of external images and keeps only rows whose DATA file still exists on
     * disk. It reverses the kept order and appends the result to the `list` field. When the query
     * returns no cursor or zero rows it returns null and leaves the field untouched, so the grid
     * stays empty.
     */
    public List<PhotoBean> getSystemPhotoList(Context context) {
        List<PhotoBean> list = new ArrayList<>();
        //1.获取ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //2.设置查询的uri
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //3.开始查询
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            // 说明没有读取到数据
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            while (cursor.moveToNext()) {
                // `getColumnIndexOrThrow` throws `IllegalArgumentException` if the provider gives
                // no DATA column.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String imagePath = cursor.getString(dataIndex);
                File f = new File(imagePath);
                if (f.exists()) {
                    PhotoBean bean = new PhotoBean();
                    bean.setPhotoPath(imagePath);
                    bean.setSelected(false);
                    list.add(bean);
                }
            }
            //查询完成，倒序排列
            Collections.reverse(list);
            this.list.addAll(list);
            cursor.close();
        }
        return this.list;
    }


    /**
     * 初始化播放Pag功能
     */
    private void playPag() {
        // The dialog is shown before any check, so every failure path below that should end the
        // wait has to dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDesc("正在合成中...");
        loadingDialog.show();

        String pagPath = bean.getPagPath();
        if (TextUtils.isEmpty(pagPath)) {
            return;
        }
        //获取PAG对象
        pagFile = PAGFile.Load(pagPath);

        // `numImages()` counts the template's replaceable image slots; a template with none has
        // nothing to fill.
        if (pagFile == null || pagFile.numImages()<1) {
            loadingDialog.dismiss();
            ToastLib.showLongBottomToast(this, "模板加载失败，请稍后再试！");
            return;
        }

        synchronized(this){
            // Fills the slots off the main thread. Slot i takes the photo at `picIndex`, which
            // cycles through the selection. With 5 slots and 2 photos the slots get photos 0, 1,
            // 0, 1, 0.
            new Thread(new Runnable() {
                private PAGFile encodePagFile;

                @Override
                public void run() {

                    //获取原始pag图片数量
                    encodePagFile = pagFile.copyOriginal();
                    int numImages = pagFile.numImages();
                    int picNum = photoList.size();

                    int picIndex = 0;
                    //遍历处理replace
                    for (int i = 0; i < numImages; i++) {

                        // An empty selection breaks out before the last slot, so encoding never
                        // starts.
                        if (photoList.size()<1) {
                            break;
                        }

                        //根据照片路径创建PAGImage
                        PAGImage pagImage = PAGImage.FromPath(photoList.get(picIndex).getPhotoPath());

                        picIndex += 1;
                        // Wraps when the index reaches either count. With 2 slots and 3 photos,
                        // the index runs 0, 1 and then wraps, so the third photo is never used.
                        if (picIndex >= numImages || picIndex >= picNum) {
                            picIndex = 0;
                        }

                        //参数1：图片在pag中的索引位置 ，参数2：PAGImage
                        pagFile.replaceImage(i, pagImage);
                        encodePagFile.replaceImage(i, pagImage);

                        //合成视频
                        if (i == numImages - 1) {
                            // The worker thread has no Looper, so one is prepared to build a
                            // Handler. `loop()` blocks until the posted task calls `quitSafely`,
                            // which means `pagToMP4` runs on this worker thread 200 ms after the
                            // last slot is replaced.
                            Looper.prepare();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pagToMP4(encodePagFile);
                                    Looper.myLooper().quitSafely();
                                }
                            }, 200);
                            Looper.loop();
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * pag合成MP4
     * @param encodePagFile
     */
    private void pagToMP4(PAGFile encodePagFile) {
        //获取pagmixerfile目录
        File dir =  App.getContext().getExternalFilesDir("pagmixerfile");

        // Output goes under the app's `pagmixerfile` external dir; the encoder reports back
        // through the listener below.
        pagEncoder = new PagEncoder(encodePagFile, dir);
        pagEncoder.setEncodeListener(new PagEncoder.OnEncodeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onEnd(String path) {
                // An empty encoder result ends the activity. A missing song path below only shows
                // a toast and keeps the page open.
                if (path==null|| path.length()==0) {
                    ToastLib.showLongBottomToast(SelectPhotoActivity.this, "制作失败，请重试");
                    loadingDialog.dismiss();
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(bean.getSongPath()) || TextUtils.isEmpty(path)) {
                    ToastLib.showLongBottomToast(SelectPhotoActivity.this, "合成视频失败");
                    loadingDialog.dismiss();
                    return;
                }

                // Merges from time 0. The trim length is `pagFile`'s duration divided by 1000 and
                // truncated to int.
                mergeSongVideo(path, bean.getSongPath(), 0, (int) (pagFile.duration() / 1000));
            }

            @Override
            public void onError(Exception e) {
                ToastLib.showLongBottomToast(SelectPhotoActivity.this, "合成视频失败");
                loadingDialog.dismiss();
            }
        });
        pagEncoder.pagExportToMP4();
    }

    public final void mergeSongVideo(String videoPath, String songPath, int startTime, int videoTime) {
        // The current-millis suffix gives each export its own file name.
        final String outputFile = FileUtils.getStorageMp4("dz_video_photo_" + System.currentTimeMillis());

        String[] cmdString = getMergeCommand(videoPath,songPath, startTime, videoTime, outputFile);
        // 执行 FFmpeg 命令
        RxFFmpegInvoke.getInstance().runCommand(cmdString, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                if (sensorsBean.getVideoTempFunc() == 1) {
                    SensorsUtils.trackTemplateUse("制作页",
                            bean.getCateName(),
                            "合成完成",
                            sensorsBean.getPlatform1(),
                            sensorsBean.getTask_type(),
                            sensorsBean.getLicense(),
                            bean.getVdTempName()
                    );
                } else {
                    SensorsUtils.trackJoinTask(sensorsBean.getResource(), sensorsBean.getTask_status(), sensorsBean.getUser_status(), sensorsBean.getWorks_status(), "合成完成", sensorsBean.getIncome(), sensorsBean.getTask_name(), sensorsBean.getPlatform1(), sensorsBean.getTask_type(), sensorsBean.getPhoto_num(), sensorsBean.getLicense(), sensorsBean.getVideoTempFunc());
                }
                sensorsBean.setRef("制作_选照片页");
                sensorsBean.setStep("合成完成");
                sensorsBean.setVideoFilePath(outputFile);
                VideoPlayerActivity2.launch(SelectPhotoActivity.this, sensorsBean);

                finish();
                // Scan failures are caught and printed, so they cannot surface after the player
                // has already been launched.
                try {
                    saveToVideoAlbum(new File(outputFile));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                ToastLib.showLongBottomToast(SelectPhotoActivity.this, "生成视频失败");
                loadingDialog.dismiss();
            }
        });
    }


/**
 * 音视频合成命令
 */
private final String[] getMergeCommand(String video, String audio, int startTime, int videoTime, String output) {
    RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
    //源视频
    cmdlist.append("-i");
    cmdlist.append(video);
    //添加音乐
    cmdlist.append("-stream_loop");
    cmdlist.append("-1");
    cmdlist.append("-i");
    cmdlist.append(audio);

    //裁剪时长
    cmdlist.append("-ss");
    cmdlist.append(String.valueOf(startTime));
    cmdlist.append("-t");
    cmdlist.append(String.valueOf(videoTime));

    cmdlist.append("-c:v");
    cmdlist.append("copy");

    cmdlist.append("-c:a");
    cmdlist.append("aac");

    cmdlist.append("-shortest"); // 取最短的音频和视频
    cmdlist.append("-y");

    cmdlist.append(output);
    return cmdlist.build();
}


    /**
     * Asks `MediaScannerConnection` to index the file as `video/mp4` with no completion callback.
     * It also sends the `ACTION_MEDIA_SCANNER_SCAN_FILE` broadcast with a file Uri for the same
     * path.
     */
    public final void saveToVideoAlbum(File photoFile) throws Throwable {
        MediaScannerConnection.scanFile(this, new String[] { photoFile.getAbsolutePath() },
                new String[] { "video/mp4" },
                null);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photoFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

}
