/*
 * Drives a chain of steps that turns a camera recording into a template video. record launches the
 * system capture intent, onActivityResult copies the returned content into an app-owned mp4 on a
 * worker thread, addMusic mixes in the song, clip cuts the video with the template overlay, and
 * done opens the player. Each step writes a new timestamped file and passes its path on, and a
 * step whose template field (the music or PAG path) is empty hands its input on unchanged. Any
 * failure ends in fail, which leaves this screen open so the user can record again. The loading
 * dialog is shown before the chain starts and is dismissed only by done or fail.
 */
package com.dorrito.revolve.camera.whole.record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.whole.editVideo.mediacodec.VideoClipper;
import com.dorrito.revolve.camera.whole.record.filters.gpuFilters.baseFilter.PAGFilter;
import com.dorrito.revolve.camera.whole.record.other.MagicFilterType;
import com.dorrito.revolve.camera.whole.record.utils.FFmpegUtils;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.toastlib.ToastLib;

import org.libpag.PAGFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import VideoHandle.OnEditorListener;

/**
 * Records the video for a camera template. The recording is handed to the device's camera app
 * (opened at once, and again with the record button); the file it returns gets the template's
 * song under it and is cut to the template (PAG) length with its overlay, then opens in
 * VideoPlayerActivity2 with the bean's video path set. Templates allowing it (localVideoUpload 1)
 * also offer a local video instead, which goes to the player as it is.
 */
public class RecorderActivity extends BaseActivity2<BasePresenter> {
    /**
     * Intent extra keys shared by launch and initView; the bean travels as a Serializable.
     */
    private static final String SENSORS_BEAN = "sensors_bean";
    private static final String LOCAL_VIDEO_UPLOAD = "local_video_upload";
    /**
     * The request code that onActivityResult checks to tell the capture result apart from any
     * other result.
     */
    private static final int REQUEST_RECORD = 7001;

    private SensorsBean sensorsBean;
    /**
     * Created for each capture result in onActivityResult and dismissed by done or fail on the
     * main thread.
     */
    private LoadingDialog loadingDialog;

    public static void launch(Activity activity, SensorsBean bean, int localVideoUpload) {
        Intent intent = new Intent(activity, RecorderActivity.class);
        intent.putExtra(SENSORS_BEAN, bean);
        intent.putExtra(LOCAL_VIDEO_UPLOAD, localVideoUpload);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recorder;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sensorsBean = (SensorsBean) getIntent().getSerializableExtra(SENSORS_BEAN);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_record = findViewById(R.id.tv_record);
        TextView tv_upload_local = findViewById(R.id.tv_upload_local);

        // A missing extra reads as 0, so the local-video button shows only when launch was given
        // exactly 1.
        tv_upload_local.setVisibility(getIntent().getIntExtra(LOCAL_VIDEO_UPLOAD, 0) == 1 ? View.VISIBLE : View.GONE);

        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        tv_record.setOnClickListener(v -> {
            Tracker.onClick(v);
            record();
        });
        tv_upload_local.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The bean is relabelled as a direct upload without a template before it goes to the
            // picker, and this screen then closes so that back skips it.
            sensorsBean.setStep("直接上传视频");
            sensorsBean.setIs_template(false);
            SelectVideoActivity.start(this, sensorsBean.getRef(), 2, sensorsBean, true);
            finish();
        });

        // Capture opens only on first creation, so a recreated screen does not open the camera a
        // second time.
        if (savedInstanceState == null) {
            record();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    private void record() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // videoMaxTime is in milliseconds; the camera takes whole seconds.
        if (sensorsBean.getVideoMaxTime() > 0) {
            // Integer division drops the remainder, so a 15500 ms limit becomes 15 seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, sensorsBean.getVideoMaxTime() / 1000);
        }
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling leaves this screen up: record again, upload a local video or go back.
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The dialog is shown on the main thread before the worker starts, so done and fail find
        // it set.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDesc("正在合成中...");
        loadingDialog.show();
        new Thread(() -> {
            // The content Uri is copied into a file the app owns because the ffmpeg commands take
            // a file path; the timestamp gives each copy its own name.
            String recordPath = FileUtils.getStorageMp4("dz_video_record_" + System.currentTimeMillis());
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(recordPath)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and only the n bytes actually read are
                // written, since the last chunk is usually shorter than the buffer.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy stops the chain here, and no later step runs.
                fail();
                return;
            }
            // This runs after try-with-resources has closed both streams, so ffmpeg reads a
            // complete file.
            addMusic(recordPath);
        }).start();
    }

    /**
     * Puts the template's song under the recording, at the volumes the video picker uses.
     */
    private void addMusic(String videoPath) {
        // With no song, the copied recording goes straight to clip.
        if (TextUtils.isEmpty(sensorsBean.getMusicPath())) {
            clip(videoPath);
            return;
        }
        String outPath = FileUtils.getStorageMp4("dz_video_music_" + System.currentTimeMillis());
        // The recording's own sound is raised to 2.5 times and the song is lowered to 0.8, in that
        // argument order.
        FFmpegUtils.music(videoPath, sensorsBean.getMusicPath(), outPath, 2.5f, 0.8f, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The mixed file, not the raw copy, is the one that gets cut.
                clip(outPath);
            }

            @Override
            public void onFailure() {
                fail();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Renders the template's PAG over the video, cut to the PAG's length.
     */
    private void clip(String videoPath) {
        // With no PAG, the video is used at its full length.
        if (TextUtils.isEmpty(sensorsBean.getPagPath())) {
            done(videoPath);
            return;
        }
        String outPath = FileUtils.getStorageMp4("dz_video_" + System.currentTimeMillis());
        VideoClipper clipper = new VideoClipper();
        clipper.setInputVideoPath(videoPath);
        clipper.setFilterType(MagicFilterType.NONE);
        clipper.setPagFile(sensorsBean.getPagPath());
        clipper.setPagFilter(new PAGFilter());
        clipper.setOutputVideoPath(outPath);
        clipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
            @Override
            public void onFinish() {
                done(outPath);
            }

            @Override
            public void onProgress(float percent) {
            }

            @Override
            public void onFailure() {
                fail();
            }
        });
        try {
            // PAGFile.duration() is in microseconds, the unit clipVideo takes: a 15-second
            // template gives 15000000, which VideoClipper writes as 15.000 seconds.
            PAGFile pagFile = PAGFile.Load(sensorsBean.getPagPath());
            // Cutting starts at 0, so the result is the first PAG-length stretch of the video.
            clipper.clipVideo(this, 0L, pagFile.duration(), null, getResources());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

    private void done(String videoPath) {
        // This is reached from background work (the copy thread or an ffmpeg callback), so the
        // dialog and the navigation are posted to the main thread.
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            sensorsBean.setVideoFilePath(videoPath);
            VideoPlayerActivity2.launch(this, sensorsBean);
            // Finishing means that back from the player does not return to this screen.
            finish();
        });
    }

    private void fail() {
        // The screen stays open, so the user can tap record again.
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            ToastLib.showLongBottomToast(this, "视频合成失败，请重试！");
        });
    }
}
