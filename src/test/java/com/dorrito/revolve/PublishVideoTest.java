/*
 * Drives the publish screen through its real pickers, a fake media store and faked Douyin and
 * Kuaishou installs, then checks the queued upload row, the history list and the stub Kuaishou
 * server's stored photo. The static helpers are also used by other test classes: makeVideo() makes
 * the file, mediaStore() or device() and the install helpers prepare the phone, and publish() or
 * kuaishouAccount() walk the screen through task, video, account and publish.
 * MediaStoreProvider.video is static state that mediaStore() sets before any picker queries it;
 * row(), started() and toast() are the waiting and reading steps the flows build on.
 */
package com.dorrito.revolve;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.VideoHistoryActivity;
import com.dorrito.revolve.bean.UpLoadBean;
import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.douyinapi.DouYinEntryActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.KuaishouServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish an existing video to Douyin or Kuaishou: task picker, video picker, authorisation, share, upload row, history. */
public class PublishVideoTest extends AppTestSupport {

    /** The device's media store, holding the one video the test made. */
    public static class MediaStoreProvider extends QueryOnlyProvider {
        /**
         * Static so the provider instance Robolectric creates sees the file the test set through
         * mediaStore().
         */
        static File video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, but addRow throws unless it has exactly
            // six.
            MatrixCursor c = new MatrixCursor(projection);
            // Values are matched by position: path, name, 1000, 1, last modified in seconds and
            // size, so they line up only if the projection asks for them in that order.
            c.addRow(new Object[]{video.getPath(), video.getName(), 1000L, 1L, video.lastModified() / 1000, video.length()});
            return c;
        }
    }

    /** A 1 s red 64x64 MP4 made by ffmpeg. */
    static File makeVideo() throws Exception {
        // A fresh temporary directory per call, so repeated calls do not overwrite each other's
        // file.
        File dir = Files.createTempDirectory("publish").toFile();
        File f = new File(dir, "red.mp4");
        // Video only, no audio input; inheritIO sends ffmpeg's messages to the test's console.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p", f.getPath()).inheritIO().start();
        // A non-zero exit fails the test right away.
        assertEquals(0, p.waitFor());
        f.deleteOnExit();
        dir.deleteOnExit();
        return f;
    }

    /** Device set-up: camera granted, Douyin installed, the video in the media store. */
    static void device(File video) {
        mediaStore(video);
        installDouyin();
    }

    static void mediaStore(File video) {
        // Granted so the publish screen does not stop at a camera permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MediaStoreProvider.video = video;
        // "media" is the media store authority, so the app's media queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static void installDouyin() {
        PackageInfo dy = new PackageInfo();
        // Registers a package with Douyin's package name, with application info, so the app finds
        // Douyin installed.
        dy.packageName = "com.ss.android.ugc.aweme";
        dy.applicationInfo = new ApplicationInfo();
        dy.applicationInfo.packageName = dy.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dy);
    }

    /** Kuaishou installed, and the SDKs started as at a start once consent is stored (App.initApp). */
    static void installKuaishou() {
        // Starts the SDKs before Kuaishou's package is registered.
        App.get().initApp();
        PackageInfo ks = new PackageInfo();
        ks.packageName = "com.smile.gifmaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ks);
    }

    /** The laid-out row of a RecyclerView once its adapter has items. */
    static View row(RecyclerView rv, int pos) {
        // Waits until the adapter exists and holds more than pos items.
        await("list rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // A measure and layout at a fixed 1080x1920 make the RecyclerView create and bind holders;
        // without them findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String toast() {
        // Idling the main looper lets a toast posted from a callback be shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reads the text from ToastLib's custom toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastlib_text)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the first task offered for local videos in the task dialog. */
    static void pickTask(PublishVideoActivity publish) {
        publish.findViewById(R.id.ll_select_task).performClick();
        // The dialog the click just opened is the latest one.
        Dialog tasks = ShadowDialog.getLatestDialog();
        row(tasks.findViewById(R.id.rv_view), 0).findViewById(R.id.ll_itme).performClick();
        // Confirming is what applies the picked task to the screen.
        tasks.findViewById(R.id.tv_confirm).performClick();
    }

    /** Picks the media store's video through SelectVideoActivity (refType 1) and hands it back. */
    static void pickVideo(PublishVideoActivity publish) {
        publish.findViewById(R.id.rl_add_video).performClick();
        // The picker is started for result with SELECT_VIDEO_RESULT as its request code.
        ShadowActivity.IntentForResult forResult = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SelectVideoActivity.SELECT_VIDEO_RESULT, forResult.requestCode);
        // Consumes the same start from the plain started list, so later started() calls do not
        // have to pass over it.
        shadowOf(publish).getNextStartedActivity();
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, forResult.intent).setup().get();
        row(picker.findViewById(R.id.rv_photo), 0).findViewById(R.id.ll_select).performClick();
        picker.findViewById(R.id.tv_next).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back as the platform would when it finishes.
        shadowOf(publish).receiveResult(forResult.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Answers the activity Douyin was asked to start (authorisation or share) as Douyin does. */
    static void douyinAnswers(Activity from) {
        // Builds the entry activity from the intent the app started, as Douyin would deliver it.
        Robolectric.buildActivity(DouYinEntryActivity.class, started(from, DouYinEntryActivity.class)).setup();
    }

    /**
     * The next activity of that class started (earlier ones of other classes, and the system's
     * permission request, are passed over).
     */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent, so non-matching ones, and implicit ones with no
        // component such as the permission request, are dropped until one of the class appears.
        await(cls.getSimpleName() + " started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** The whole publishing of the video to Douyin for the first local-video task (104); returns the screen. */
    static PublishVideoActivity publish() {
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        pickTask(publish);
        // Picking task 104 fills in its name "城市画中画" and puts its topic "城市" into the text field.
        assertEquals("城市画中画", text(publish, R.id.tv_taks_name));
        assertEquals("城市", text(publish, R.id.et_view));
        pickVideo(publish);
        // The change-cover control shows once a video is chosen.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_change_img).getVisibility());

        // Authorisation goes to Douyin and back; the account name shows when it succeeds.
        publish.findViewById(R.id.ll_auth_desc).performClick();
        douyinAnswers(publish);
        await("Douyin account", () -> publish.findViewById(R.id.tv_dy_name).getVisibility() == View.VISIBLE);
        assertTrue(text(publish, R.id.tv_dy_name).startsWith("微信用户"));

        // Publishing starts the Douyin share, and the screen finishes after Douyin answers it.
        publish.findViewById(R.id.tv_publish).performClick();
        douyinAnswers(publish);
        await("publish finished", publish::isFinishing);
        return publish;
    }

    /** The publish screen with task, video and Kuaishou chosen and the Kuaishou account authorised through its login. */
    static PublishVideoActivity kuaishouAccount() {
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        pickTask(publish);
        pickVideo(publish);
        publish.findViewById(R.id.ll_select_platform).performClick();
        // Chooses Kuaishou from the platform popup; the label then reads "发布至快手" (publish to
        // Kuaishou).
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_kawi).performClick();
        assertEquals("发布至快手", text(publish, R.id.tv_platform));
        // Waits for the private code field to reach 630, read by reflection, before authorising.
        await("not authorised yet (630)", () -> (int) ReflectionHelpers.getField(publish, "code") == 630);
        publish.findViewById(R.id.ll_auth_desc).performClick();
        // The account name appears once the Kuaishou login has authorised.
        await("Kuaishou account", () -> publish.findViewById(R.id.tv_dy_name).getVisibility() == View.VISIBLE);
        return publish;
    }

    /** Opens the upload history from the publish screen and returns its first row. */
    static View historyRow(PublishVideoActivity publish) {
        publish.findViewById(R.id.tv_history).performClick();
        // The history screen is built from the intent the publish screen started.
        Activity history = Robolectric.buildActivity(VideoHistoryActivity.class, started(publish, VideoHistoryActivity.class)).setup().get();
        return row(history.findViewById(R.id.rv_view), 0);
    }

    static List<UpLoadBean> queue() {
        // Rows of type "0" form the upload queue.
        return FileDBHelper.getFileListByType(RuntimeEnvironment.getApplication(), "0");
    }

    @Test
    public void publishedVideoIsQueuedForUploadAndListedInHistory() throws Exception {
        File video = makeVideo();
        device(video);
        login("wx-publish");
        PublishVideoActivity publish = publish();
        // "发布成功" means published successfully.
        assertEquals("发布成功", toast());

        List<UpLoadBean> rows = queue();
        assertEquals(1, rows.size());
        assertEquals(video.getPath(), rows.get(0).getFilePath());
        // The row keeps the task id, the platform name "抖音" (Douyin) and a non-empty record id
        // from the server.
        assertEquals(104, rows.get(0).getTaskId());
        assertEquals("抖音", rows.get(0).getPlatform());
        assertFalse(rows.get(0).getRecordId().isEmpty());

        View item = historyRow(publish);
        assertEquals("城市画中画", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        // A new row shows "待上传" (waiting to upload).
        assertEquals("待上传", ((TextView) item.findViewById(R.id.tv_video_staute)).getText().toString());
    }

    @Test
    public void publishNeedsVideoTaskDouyinAndAccount() throws Exception {
        // No device(): Douyin is not installed yet, so the third check below can fail.
        login("wx-publish-guard");
        mediaStore(makeVideo());
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        View button = publish.findViewById(R.id.tv_publish);
        // Each press fails on the first unmet need, in this order: video, then task, then Douyin
        // installed, then an authorised account.
        button.performClick();
        assertEquals("请选择要发布的视频!", toast());
        pickVideo(publish);
        button.performClick();
        assertEquals("请选择要参与的任务", toast());
        pickTask(publish);
        button.performClick();
        assertEquals("请检查抖音是否安装？", toast());
        installDouyin();
        button.performClick();
        assertEquals("请选择要发布的平台帐号", toast());
        // None of the failed attempts closes the screen or queues a row.
        assertFalse(publish.isFinishing());
        assertTrue(queue().isEmpty());
    }

    @Test
    public void videoIsPublishedToKuaishouWithItsCoverAndReported() throws Exception {
        File video = makeVideo();
        File frame = new File(video.getParentFile(), "frame.png");
        // Extracts the video's first frame as a PNG and decodes it into a Bitmap.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-i", video.getPath(), "-frames:v", "1", frame.getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        frame.deleteOnExit();
        byte[] png = Files.readAllBytes(frame.toPath());
        Bitmap first = BitmapFactory.decodeByteArray(png, 0, png.length);
        // what the platform's retriever gives for the video's first sync frame
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, first);
        login("wx-kuaishou");
        mediaStore(video);
        // Kuaishou instead of Douyin; only its package is installed here.
        installKuaishou();
        PublishVideoActivity publish = kuaishouAccount();
        publish.findViewById(R.id.tv_publish).performClick();
        await("publish finished", publish::isFinishing);
        assertEquals("发布成功", toast());

        List<UpLoadBean> rows = queue();
        assertEquals(1, rows.size());
        assertEquals("快手", rows.get(0).getPlatform());
        assertEquals(video.getPath(), rows.get(0).getFilePath());
        // Looks up the server's record for the queued row's record id.
        JSONObject record = call("userTask/webhookResult", token(), "recordId", rows.get(0).getRecordId()).getJSONObject("Data");
        // The record names Kuaishou's share platform id, 2.
        assertEquals(2, record.getIntValue("sharePlatId"));
        KuaishouServer.Photo photo = kuaishou.photo(record.getString("shareVideoId"));
        // The stub Kuaishou server received exactly the file's bytes.
        assertArrayEquals(Files.readAllBytes(video.toPath()), photo.video);
        // The caption is the task's topic with a leading "#".
        assertEquals("#城市", photo.caption);
        BufferedImage cover = ImageIO.read(new ByteArrayInputStream(photo.cover));
        assertEquals(64, cover.getWidth());
        // The cover keeps the clip's 64 px width, and its centre pixel (32, 32) must be red.
        int rgb = cover.getRGB(32, 32);
        assertTrue("red cover", (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60);
    }

    @Test
    public void expiredKuaishouTokenEndsInTheFailureMessage() throws Exception {
        // Sets the server rule rules.authExpiresSec to 1 before the account is authorised.
        reseed("rules.authExpiresSec", 1);
        login("wx-kuaishou-expired");
        mediaStore(makeVideo());
        installKuaishou();
        PublishVideoActivity publish = kuaishouAccount();
        String accessToken = SPUtils.getInstance().getString("kwai_access_token", "");
        // Waits until the server no longer resolves the stored access token to an open id.
        await("token expired", () -> server.kwaiOpenId(accessToken) == null);
        publish.findViewById(R.id.tv_publish).performClick();
        // ToastLib's toast (a view), not a plain one the SDKs may show
        await("failure message", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && toast().equals("发布失败，请稍后再试！"));
        // "发布失败，请稍后再试！" (publishing failed, try later) leaves the screen open and the queue empty.
        assertFalse(publish.isFinishing());
        assertTrue(queue().isEmpty());
    }
}
