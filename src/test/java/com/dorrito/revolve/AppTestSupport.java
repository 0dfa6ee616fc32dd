package com.dorrito.revolve;

import android.content.Intent;
import android.os.Looper;

import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each test gets a fresh server stand-in on a free loopback port, and the app is
 * pointed at it through BasePresenter's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // process-wide singletons outlive a test's application: start each test without them
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(HttpUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileDBHelper.class, "mFileTableDB", null);
        server = new StubServer();
        server.start(0);
        System.setProperty(BasePresenter.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(BasePresenter.SERVER_PROPERTY);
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
}
