/*
 * Wrapped in a JUnit test so that Robolectric can host the app, with native graphics so that real
 * pixels are drawn. It asserts nothing; what it reports goes to standard output and to the PNG
 * files.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.photo.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.KuaishouServer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: "start the app" as a phone would, under Robolectric, against the server's stand-in.
 * Starts stubserver.StubServer on a free loopback port, and stubserver.KuaishouServer beside it, points the
 * app at them (BasePresenter's and HttpManager's settings),
 * launches the manifest's LAUNCHER activity, prints its visible texts and writes target/launch-1.png; then
 * lets the splash's 4 s pass, opens the screen it starts (the login screen on a first start) and prints and
 * draws that screen with the dialog it shows (target/launch-2.png).
 * Run with: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer();
        // Port 0 lets the system choose a free port, which url() then reports.
        server.start(0);
        KuaishouServer kuaishou = new KuaishouServer(server);
        kuaishou.start(0);
        // Both properties are set before the launcher activity is built below.
        System.setProperty(BasePresenter.SERVER_PROPERTY, server.url());
        System.setProperty(HttpManager.KUAISHOU_PROPERTY, kuaishou.url());
        System.out.println("Server stand-in at " + server.url() + ", Kuaishou's at " + kuaishou.url());
        // The finally block stops both servers even when launching or drawing throws.
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager resolves the manifest's LAUNCHER activity for the app's own
            // package.
            Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = show(main, "target/launch-1.png");
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // A start is recorded on the splash's shadow when the splash starts it, and on the
            // application's shadow otherwise, so both are checked.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            System.out.println("After 4 s the splash " + (splash.isFinishing() ? "finished and " : "") + "started: " + next);
            // If neither shadow recorded a start, only the first screen is shown and written.
            if (next != null) show(next, "target/launch-2.png");
        } finally {
            server.stop();
            kuaishou.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, String png) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the activity to a window, so the decor view gets a measured size
        // before it is drawn.
        Activity a = Robolectric.buildActivity(c, intent).setup().visible().get();
        // Half a second of looper time lets posted work run before the screen is read and drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = a.getWindow().getDecorView();
        System.out.println("== Screen " + c.getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + "), visible texts:");
        dump(decor);
        // createBitmap rejects a zero width or height, so an unmeasured decor view still gets a
        // 1x1 bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            System.out.println("== Dialog " + dialog.getClass().getName() + ", visible texts:");
            dump(dv);
            // The screen is dimmed with black at alpha 0x80, about half, and the dialog is drawn
            // centred over it. For example, a 280-wide dialog on a 320-wide screen is shifted
            // right by (320 - 280) / 2 = 20.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        // try-with-resources closes the file once the PNG is written.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
        return a;
    }

    /**
     * Walks the tree depth-first and prints every non-empty TextView, including its subclasses. A
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
