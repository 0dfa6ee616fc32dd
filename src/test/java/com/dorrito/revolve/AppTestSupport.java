package com.dorrito.revolve;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.http.HttpUtil;
import com.dorrito.revolve.photo.http.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.KuaishouServer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each test gets a fresh server stand-in on a free loopback port, and Kuaishou's
 * beside it, and the app is pointed at them through BasePresenter's and HttpManager's settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;
    protected KuaishouServer kuaishou;

    @Before
    public void startServer() throws Exception {
        // process-wide singletons outlive a test's application: start each test without them
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(HttpUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileDBHelper.class, "mFileTableDB", null);
        start(new StubServer());
        // after the Kuaishou stand-in has named the trust store, which HttpManager's client reads when it loads
        ReflectionHelpers.setStaticField(HttpManager.class, "Service", null);
    }

    private void start(StubServer stub) throws IOException {
        server = stub;
        server.start(0);
        kuaishou = new KuaishouServer(server);
        kuaishou.start(0);
        System.setProperty(BasePresenter.SERVER_PROPERTY, server.url());
        System.setProperty(HttpManager.KUAISHOU_PROPERTY, kuaishou.url());
    }

    @After
    public void stopServer() {
        server.stop();
        kuaishou.stop();
        System.clearProperty(BasePresenter.SERVER_PROPERTY);
        System.clearProperty(HttpManager.KUAISHOU_PROPERTY);
    }

    /** Restarts the stand-ins on the seed with these "section.key", value pairs changed. */
    protected void reseed(Object... changes) throws IOException {
        reseed(seed -> {
            for (int i = 0; i < changes.length; i += 2) {
                String[] key = ((String) changes[i]).split("\\.");
                seed.getJSONObject(key[0]).put(key[1], changes[i + 1]);
            }
        });
    }

    /** Restarts the stand-ins on the seed as edit leaves it (e.g. shorter delays or other rules). */
    protected void reseed(Consumer<JSONObject> edit) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        stopServer();
        ReflectionHelpers.setStaticField(HttpManager.class, "Service", null);
        start(new StubServer(file));
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for at most 20 s. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String token() {
        return SPUtils.getInstance().getString("save_user_token", "");
    }

    /** A plain call as the app makes it: {"requestData"} under the key, the reply opened with it. */
    protected JSONObject call(String endpoint, String key, String... kv) throws IOException {
        JSONObject plain = new JSONObject().fluentPut("appId", "YOUR_APP_ID").fluentPut("userId", SPUtils.getInstance().getInt("mine_info_id", 0));
        for (int i = 0; i < kv.length; i += 2) plain.put(kv[i], kv[i + 1]);
        String body = new JSONObject().fluentPut("requestData", ApiEncryptUtils.encrypt(plain.toJSONString(), key)).toJSONString();
        Request request = new Request.Builder().url(server.url() + "/api/syn/video/" + endpoint)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(ApiEncryptUtils.decrypt(r.body().string(), key));
        }
    }

    /**
     * Logs in as the app does: consent given, the login screen open, WeChat answering WXEntryActivity
     * with an auth code; returns the token the server gave.
     */
    protected static String login(String wxCode) {
        SPUtils.getInstance().put("privacy_agree", true);
        ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("ref", "启动页")).setup();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = wxCode;
        wx.onResp(resp);
        await("login token", () -> !token().isEmpty());
        screen.destroy();
        return token();
    }

    /** A media store for a test: only query answers, the rest does nothing. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
