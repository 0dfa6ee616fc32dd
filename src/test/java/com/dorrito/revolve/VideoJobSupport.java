package com.dorrito.revolve;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.douyinapi.DouYinEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the video-task tests (joining, making, same style): a phone set up for making videos, and the screens' hand-overs. */
abstract class VideoJobSupport extends AppTestSupport {
    protected Application app;

    /**
     * Logged in after consent (App.initApp, as the app runs it at a start once consent is stored), with
     * Douyin and Kuaishou installed, the permissions a device grants or the user allows, and free space (on the
     * JVM the device reports none, and Aria will not download then).
     */
    protected void phone(String wxCode) {
        login(wxCode);
        app = RuntimeEnvironment.getApplication();
        App.get().initApp();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String pkg : new String[]{"com.ss.android.ugc.aweme", "com.smile.gifmaker"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getExternalCacheDir()}) ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
    }

    /** Waits for the app's own Aria download of the medium to finish; returns the file it saved. */
    protected File downloaded(String media) {
        String url = server.mediaUrl() + "/media/" + media;
        DownloadEntity[] entity = new DownloadEntity[1];
        await(media + " downloaded", () -> (entity[0] = Aria.download(app).getFirstDownloadEntity(url)) != null && entity[0].isComplete());
        return new File(entity[0].getFilePath());
    }

    protected TaskInfoActivity openTask(long taskId) {
        TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class,
                new Intent().putExtra(TaskInfoActivity.TASK_ID, taskId)).setup().get();
        TextView title = task.findViewById(R.id.tv_title);
        await("task " + taskId, () -> title.getText().length() > 0);
        return task;
    }

    /**
     * Joins a task on Douyin once its template and song are downloaded (the seed's templates and their songs share
     * ids), authorising through DouYinEntryActivity; returns the maker started.
     */
    protected Intent join(long taskId, int songId, Class<? extends Activity> maker) {
        TaskInfoActivity task = openTask(taskId);
        File song = new File(app.getExternalFilesDir("musicfile"), songId + ".mp3");
        await("song saved", () -> song.length() > 0);
        downloaded("tpl" + songId + ".pag");
        task.findViewById(R.id.tv_take_part_in).performClick();
        Robolectric.buildActivity(DouYinEntryActivity.class, started(DouYinEntryActivity.class)).setup();
        return started(maker);
    }

    /** The next activity the app starts, which must be of the given class. */
    protected Intent started(Class<? extends Activity> c) {
        await(c.getSimpleName() + " started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The text of the last ToastLib toast. */
    protected static String toast() {
        ShadowLooper.idleMainLooper();
        // SDKs show plain toasts of their own now and then; ToastLib's have its view
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getView() != null) {
                return ((TextView) shown.get(i).getView().findViewById(R.id.toastlib_text)).getText().toString();
            }
        }
        return null;
    }
}
