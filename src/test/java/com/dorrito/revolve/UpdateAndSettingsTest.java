package com.dorrito.revolve;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrito.revolve.activity.AboutusActivity;
import com.dorrito.revolve.activity.FeedbackActivity;
import com.dorrito.revolve.activity.SettingsActivity;
import com.dorrito.revolve.base.BaseWebViewActivity;
import com.dorrito.revolve.dialog.UpdataVersionDialog;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt (Home by update type, Settings); settings, about, web pages, feedback. */
public class UpdateAndSettingsTest extends ScreenTestSupport {

    @After
    public void resetScheduler() {
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Requests run on the calling thread, so after an idle every reply of a resume has been handled. */
    private static void inStep() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    private static List<UpdataVersionDialog> updateDialogs() {
        shadowOf(Looper.getMainLooper()).idle();
        List<UpdataVersionDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdataVersionDialog && d.isShowing()) shown.add((UpdataVersionDialog) d);
        return shown;
    }

    private ActivityController<MainActivity> home(int updateType, String wxCode) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(null);
        reseed(s -> s.getJSONObject("update").put("updateType", updateType));
        login(wxCode);
        inStep();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void homeAsksToUpdateAsTheUpdateTypeSays() throws Exception {
        // the device clock (DateUtils' "today") shows the same date as the times the app stores
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // type 1: once for this version; the first resume asks for permissions instead
        ActivityController<MainActivity> main = home(1, "up-1");
        assertTrue(updateDialogs().isEmpty());
        main.pause().resume();
        UpdataVersionDialog prompt = updateDialogs().get(0);
        assertEquals("1. 新增视频拼接模板\n2. 修复已知问题", text(prompt.getWindow().getDecorView(), R.id.tv_text));
        shadowOf(Looper.getMainLooper()).idle();
        // inflated with a null parent, the notes still get the dialog's width, not one character a line
        assertTrue(prompt.findViewById(R.id.tv_text).getWidth() > 200);
        prompt.findViewById(R.id.iv_close).performClick();
        main.pause().resume();
        assertTrue(updateDialogs().isEmpty());

        // type 4: never
        main = home(4, "up-4");
        main.pause().resume();
        assertTrue(updateDialogs().isEmpty());

        // type 2: once a day
        SPUtils.getInstance().put("update_dialog_time", System.currentTimeMillis() - 86400000L);
        main = home(2, "up-2");
        updateDialogs().get(0).findViewById(R.id.iv_close).performClick();
        main.pause().resume();
        assertTrue(updateDialogs().isEmpty());

        // type 3: every time, and it cannot be closed; a prompt on screen is not stacked
        main = home(3, "up-3");
        prompt = updateDialogs().get(0);
        assertEquals(View.INVISIBLE, prompt.findViewById(R.id.iv_close).getVisibility());
        main.pause().resume();
        assertEquals(1, updateDialogs().size());
        // updating downloads the server's package
        prompt.findViewById(R.id.btn_updata).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.mediaUrl() + "/media/revolve-1.4.0.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ll_pg).getVisibility());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void settingsChecksForAnUpdate() throws Exception {
        login("set-1");
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.item_update).performClick();
        await("prompt", () -> !updateDialogs().isEmpty());
        UpdataVersionDialog prompt = updateDialogs().get(0);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.iv_close).getVisibility());
        prompt.findViewById(R.id.iv_close).performClick();

        reseed(s -> s.getJSONObject("update").put("version", "1.3.0")); // the update info asks for no login
        Activity latest = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        latest.findViewById(R.id.item_update).performClick();
        await("up to date", () -> "已是最新版本".equals(text(latest, R.id.tv_update_desc)));
        assertTrue(updateDialogs().isEmpty());
        assertEquals("当前版本为最新版本", toast());
    }

    @Test
    public void settingsLeadToAboutAndItsAgreementPages() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_feedback).performClick();
        assertNotNull(started(FeedbackActivity.class));
        settings.findViewById(R.id.item_about).performClick();
        Activity about = Robolectric.buildActivity(AboutusActivity.class, started(AboutusActivity.class)).setup().get();
        about.findViewById(R.id.rl_privacy).performClick();
        Activity web = Robolectric.buildActivity(BaseWebViewActivity.class, started(BaseWebViewActivity.class)).setup().get();
        assertEquals("隐私政策", text(web, R.id.tv_back));
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://static.app.example/h5/privacy.html", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.tv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void feedbackNeedsContentAndAValidPhone() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = feedback.findViewById(R.id.feedback_button);
        send.performClick();
        assertEquals("请输入反馈信息", toast());
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("视频上传很慢");
        ((EditText) feedback.findViewById(R.id.feedback_phone_edit)).setText("12345");
        send.performClick();
        assertEquals("请输入有效的手机号", toast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_phone_edit)).setText("13812345678");
        send.performClick();
        assertEquals("已提交", toast());
        assertTrue(feedback.isFinishing());
    }
}
