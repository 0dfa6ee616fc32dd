/*
 * Drives the template video makers end to end on Robolectric. A fake media store serves files that
 * real ffmpeg builds in a temporary folder, the app's pickers and recorder turn them into a video,
 * and ffprobe checks that output's length, sound and scene cuts. Media keeps its file lists in
 * static fields, so each test that uses it calls mediaStore() first to clear them and register the
 * provider, and only then adds photos or clips. run() starts every external tool here, clip() and
 * probe() build on it, and tap() waits for a grid row to be bound before clicking it.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.UpLoadBean;
import com.dorrito.revolve.camera.whole.record.RecorderActivity;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.douyinapi.DouYinEntryActivity;
import com.dorrito.revolve.photo.SelectPhotoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity2;
import com.dorrito.revolve.photo.TemplateInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Make a video from a template: the makers, ffmpeg's output, then preview and publish. */
public class MakeVideoTest extends VideoJobSupport {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; every PNG and clip made
     * below lives there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The phone's media store, holding the files the test made. */
    public static class Media extends QueryOnlyProvider {
        /**
         * Static so the provider instance the platform creates and the test share the same lists;
         * they outlive a single test, which is why mediaStore() clears them.
         */
        static final List<File> photos = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Projection, selection, arguments and order are all ignored: every row has these four
            // columns, and photos also get the fixed 3000 duration.
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "duration", "_size", "date_modified"});
            // Only the external images URI is answered with photos; any other URI, the video one
            // included, gets the videos list.
            for (File f : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? photos : videos) {
                c.addRow(new Object[]{f.getPath(), 3000, f.length(), f.lastModified()});
            }
            return c;
        }
    }

    /** Runs /usr/bin/ffmpeg (or ffprobe) and returns its output. */
    static String run(String... cmd) throws Exception {
        // Merging stderr into stdout puts ffmpeg's error text into the returned output and the
        // assertion message below.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // "\A" matches only at the start of input, so the single token is the whole stream.
        // Reading it all before waitFor keeps the child from blocking on a full pipe.
        Scanner in = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
        // A tool that prints nothing leaves no token, so the result is an empty string.
        String out = in.hasNext() ? in.next().trim() : "";
        // The output serves as the failure message, so a non-zero exit shows what the tool
        // printed.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** A 64x64 clip with sound of that many seconds, as a camera or the gallery holds, named with a space as phones often do. */
    File clip(int seconds) throws Exception {
        // nanoTime keeps two clips made in one test apart, as when galleryVideo() runs twice.
        File f = new File(tmp.getRoot(), "clip " + System.nanoTime() + ".mp4");
        // Two lavfi inputs, a red picture and a sine tone, each lasting the given seconds;
        // -shortest ends the file with the shorter one, so the clip lasts about that long and has
        // an audio stream.
        run("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=" + seconds,
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-pix_fmt", "yuv420p", "-shortest", f.getPath());
        return f;
    }

    /** Seconds of the video, and whether it has sound. */
    static String probe(String video) throws Exception {
        // Prints the container duration as a bare number, such as "3.000000".
        String d = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video);
        // Prints "audio" once per audio stream; a silent video yields an empty string, so the
        // result would end in "s " with nothing after it.
        String a = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video);
        // Rounds to whole seconds, e.g. "15.023" becomes 15 and the result "15s audio".
        return Math.round(Double.parseDouble(d)) + "s " + a;
    }

    /** A clip in the media store, with what the platform's retriever reads from it. */
    void galleryVideo() throws Exception {
        File video = clip(3);
        Media.videos.add(video);
        // Each pair is a retriever key and its value, matching what clip(3) produced: 64x64, no
        // rotation, 3000 ms.
        int[][] meta = {{MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 64},
                {MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 64}, {MediaMetadataRetriever.METADATA_KEY_DURATION, 3000}};
        // The shadow retriever answers from these values registered by path, not by reading the
        // file, so a picker sees them even if the file is later damaged.
        for (int[] kv : meta) ShadowMediaMetadataRetriever.addMetadata(video.getPath(), kv[0], String.valueOf(kv[1]));
    }

    /**
     * Must run before galleryVideo() or any photo is added, since it empties both lists.
     */
    void mediaStore() {
        Media.photos.clear();
        Media.videos.clear();
        // Registers Media under the real media store authority, so the app's queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Clicks the grid's item at the position (on the view with the id, or the item itself). */
    static void tap(Activity a, int position, int id) {
        RecyclerView grid = a.findViewById(R.id.rv_photo);
        // Rows are bound asynchronously; this polls until the holder for the position exists,
        // since it is dereferenced right after.
        await("grid item " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        // View.findViewById returns the view itself when its own id matches, which is how passing
        // the item's id clicks the whole item.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void photoTemplatePutsThePickedPhotosIntoTheVideoAndPublishesIt() throws Exception {
        // Each test uses its own account key, so server state from one test does not carry over to
        // another.
        phone("wx-j6a");
        mediaStore();
        // six greys, each far enough from the others in brightness to count as a cut
        for (String grey : new String[]{"000000", "333333", "666666", "999999", "cccccc", "ffffff"}) {
            File png = new File(tmp.getRoot(), grey + ".png");
            // One frame per grey, 72x128, saved as a PNG and listed as a gallery photo.
            run("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=0x" + grey + ":s=72x128", "-frames:v", "1", png.getPath());
            Media.photos.add(png);
        }
        TemplateInfoActivity template = Robolectric.buildActivity(TemplateInfoActivity.class,
                join(102, 2, TemplateInfoActivity.class)).setup().get();
        // The template asks for photos ("选照片", pick photos) and five materials ("5个素材"), which is
        // why five of the six photos are tapped below.
        assertEquals("选照片", ((TextView) template.findViewById(R.id.tv_btn_desc)).getText().toString());
        assertEquals("5个素材", ((TextView) template.findViewById(R.id.tv_material)).getText().toString());
        template.findViewById(R.id.rl_selec_photo).performClick();

        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, started(SelectPhotoActivity.class)).setup().get();
        TextView next = picker.findViewById(R.id.tv_next);
        // Next is checked disabled before each tap, so it only turns on with the fifth pick; the
        // sixth photo stays unpicked.
        for (int i = 0; i < 5; i++) {
            assertFalse(next.isEnabled());
            tap(picker, i, R.id.ll_item);
        }
        assertTrue(next.isEnabled());
        next.performClick();
        Intent preview = started(VideoPlayerActivity2.class);
        // The made video's path travels to the preview in the "sensors_bean" extra.
        SensorsBean made = (SensorsBean) preview.getSerializableExtra("sensors_bean");
        // the template's PAG: its 5 photos (4 cuts between them) over its 12 s; the song runs under it
        assertEquals("12s audio", probe(made.getVideoFilePath()));
        // select=gt(scene,0.1) keeps frames whose scene-change score exceeds 0.1; the backslash
        // escapes the comma inside the filter graph. One pts_time line is printed per cut, and
        // splitting on whitespace counts them: 5 photos give 4 cuts.
        assertEquals(4, run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + made.getVideoFilePath() + ",select=gt(scene\\,0.1)",
                "-show_entries", "frame=pts_time", "-of", "csv=p=0").split("\\s+").length);
        // preview, then publish on Douyin: createVideo, shareId, the Douyin share, shareVideo
        VideoPlayerActivity2 player = Robolectric.buildActivity(VideoPlayerActivity2.class, preview).setup().get();
        // The preview shows the template's topic "#旅行" (travel).
        assertEquals("#旅行", ((TextView) player.findViewById(R.id.tv_topic)).getText().toString());
        player.findViewById(R.id.tv_publish).performClick();
        // Plays Douyin's side of the share by starting its entry activity with the intent the app
        // sent.
        Robolectric.buildActivity(DouYinEntryActivity.class, started(DouYinEntryActivity.class)).setup();
        await("published", player::isFinishing);
        // "发布成功" means published successfully.
        assertEquals("发布成功", toast());
        // Rows of type "0" are the upload queue; the made file should sit there once.
        List<UpLoadBean> queued = FileDBHelper.getFileListByType(app, "0");
        assertEquals(1, queued.size());
        assertEquals(made.getVideoFilePath(), queued.get(0).getFilePath());
        // the server holds the video: the task's one join a day is used
        assertTrue(((TextView) openTask(102).findViewById(R.id.tv_take_part_in)).getText().toString().endsWith("小时后可再次参与"));
    }

    @Test
    public void recorderHandsOnToTheCameraAndCutsTheRecordingToTheTemplate() throws Exception {
        phone("wx-j6b");
        // Kept so the second recorder below can be started from the same intent with an altered
        // bean.
        Intent toRecorder = join(101, 1, RecorderActivity.class);
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, toRecorder).setup().get();
        // On setup the recorder asks the camera for a video for result.
        Intent camera = shadowOf(recorder).getNextStartedActivityForResult().intent;
        // Removes the app-level record of that same start, so the assertNull below sees only
        // starts made after the cancel.
        shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera is limited to 15 s.
        assertEquals(15, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        // A cancelled capture keeps the recorder open and starts nothing.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(recorder.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A 16 s clip, one second longer than the limit.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip(16))));
        SensorsBean made = (SensorsBean) started(VideoPlayerActivity2.class).getSerializableExtra("sensors_bean");
        assertTrue(recorder.isFinishing());
        // the 16 s recording cut to the template's 15 s
        assertEquals("15s audio", probe(made.getVideoFilePath()));

        // without a song the recording goes straight to the cut, which cannot read a broken one
        SensorsBean songless = (SensorsBean) toRecorder.getSerializableExtra("sensors_bean");
        // Clearing the song path takes the path without music, which goes straight to cutting the
        // recording.
        songless.setMusicPath(null);
        // putExtra replaces the bean in the intent, so the new recorder reads the songless one.
        recorder = Robolectric.buildActivity(RecorderActivity.class, toRecorder.putExtra("sensors_bean", songless)).setup().get();
        File broken = tmp.newFile("broken.mp4");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // The new recorder launched the camera again; its intent is answered with the three-byte
        // file.
        shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(broken)));
        // loadingDialog is a private field, read by reflection to see when the work ends.
        Dialog loading = ReflectionHelpers.getField(recorder, "loadingDialog");
        await("loading ends", () -> !loading.isShowing());
        // "视频合成失败，请重试！" (video making failed, please retry) is shown and the recorder stays open
        // for another try.
        assertEquals("视频合成失败，请重试！", toast());
        assertFalse(recorder.isFinishing());
    }

    @Test
    public void overlayTemplateClipsAPickedGalleryVideoToTheTemplate() throws Exception {
        phone("wx-j6c");
        mediaStore();
        galleryVideo();
        TemplateInfoActivity template = Robolectric.buildActivity(TemplateInfoActivity.class,
                join(104, 4, TemplateInfoActivity.class)).setup().get();
        template.findViewById(R.id.rl_selec_photo).performClick();

        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, started(SelectVideoActivity.class)).setup().get();
        // Next with nothing selected only shows "请选择视频！" (please pick a video).
        picker.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择视频！", toast());
        // Selects the first clip through its select control, not the whole row.
        tap(picker, 0, R.id.ll_select);
        picker.findViewById(R.id.tv_next).performClick();
        SensorsBean made = (SensorsBean) started(VideoPlayerActivity2.class).getSerializableExtra("sensors_bean");
        // the whole 3 s clip: the template lasts 15 s
        assertEquals("3s audio", probe(made.getVideoFilePath()));
    }

    @Test
    public void overlayTemplateReportsAVideoFfmpegCannotRead() throws Exception {
        phone("wx-j6e");
        mediaStore();
        galleryVideo();
        // Overwritten after the metadata was registered: the retriever still reports a valid 64x64
        // 3 s clip, so the picker accepts it, but ffmpeg cannot decode it.
        Files.write(Media.videos.get(0).toPath(), new byte[]{1, 2, 3});
        TemplateInfoActivity template = Robolectric.buildActivity(TemplateInfoActivity.class,
                join(104, 4, TemplateInfoActivity.class)).setup().get();
        template.findViewById(R.id.rl_selec_photo).performClick();
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, started(SelectVideoActivity.class)).setup().get();
        tap(picker, 0, R.id.ll_select);
        picker.findViewById(R.id.tv_next).performClick();
        View loading = picker.findViewById(R.id.pop_video_loading_fl);
        // The loading overlay appears as soon as Next is pressed and is hidden again once the
        // failure comes back.
        assertEquals(View.VISIBLE, loading.getVisibility());
        await("loading ends", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void spliceTemplateJoinsAClipPerSlotWithTheTemplatesPart() throws Exception {
        phone("wx-j6d");
        mediaStore();
        // Two clips, one for each of the template's two slots.
        galleryVideo();
        galleryVideo();
        Robolectric.buildActivity(TemplateInfoActivity.class, join(105, 5, TemplateInfoActivity.class)).setup().get()
                .findViewById(R.id.rl_selec_photo).performClick();
        Intent toPicker = started(SelectVideoActivity2.class);
        // parcelled, as between processes, so that the picker below leaves this copy's bean as it was
        Parcel parcel = Parcel.obtain();
        // Writes the whole intent, extras included, into the parcel.
        toPicker.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Intent toSecondPicker = Intent.CREATOR.createFromParcel(parcel);

        SelectVideoActivity2 picker = Robolectric.buildActivity(SelectVideoActivity2.class, toPicker).setup().get();
        downloaded("res5.ts");
        // "选择2段素材" means pick 2 clips.
        assertEquals("选择2段素材", ((TextView) picker.findViewById(R.id.tv_material_num)).getText().toString());
        tap(picker, 0, R.id.rl_item);
        // One clip of two leaves Next disabled.
        assertFalse(picker.findViewById(R.id.tv_next).isEnabled());
        tap(picker, 1, R.id.rl_item);
        picker.findViewById(R.id.tv_next).performClick();
        SensorsBean made = (SensorsBean) started(VideoPlayerActivity2.class).getSerializableExtra("sensors_bean");
        // a clip cut to the 1 s slot, the template's 1 s part, a clip cut to the 1 s slot
        assertEquals("3s audio", probe(made.getVideoFilePath()));

        // a template part that the server does not have is never downloaded, so Next waits for it
        SensorsBean partMissing = (SensorsBean) toSecondPicker.getSerializableExtra("sensors_bean");
        // Replaces the template's parts with a single URL the server has no file for.
        partMissing.setVideoResUrl(Collections.singletonList(server.mediaUrl() + "/media/none5.part"));
        SelectVideoActivity2 waiting = Robolectric.buildActivity(SelectVideoActivity2.class,
                toSecondPicker.putExtra("sensors_bean", partMissing)).setup().get();
        tap(waiting, 0, R.id.rl_item);
        tap(waiting, 1, R.id.rl_item);
        waiting.findViewById(R.id.tv_next).performClick();
        // Next reports "模板资源下载中，请稍后再试！" (template resources are downloading, try later) instead of
        // making a video.
        assertEquals("模板资源下载中，请稍后再试！", toast());
    }
}
