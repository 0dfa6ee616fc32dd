package com.dorrito.revolve;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.base.mvp.BasePresenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account, wallet, update/settings and push/system tests: what a screen toasted or started. */
public abstract class ScreenTestSupport extends AppTestSupport {

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the last ToastLib toast (its custom view), or null. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toastlib_text)).getText().toString();
    }

    /** The next started activity of the given class, skipping others started before it; null if none. */
    protected static Intent started(Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Restarts the server stand-in on the seed edited by the test (e.g. shorter delays or other rules). */
    protected void reseed(Consumer<JSONObject> edit) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StubServer(file);
        server.start(0);
        System.setProperty(BasePresenter.SERVER_PROPERTY, server.url());
    }
}
