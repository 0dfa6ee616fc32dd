/*
 * Robolectric tests of first start and login: the splash screen's timed hand-off to LoginActivity
 * with its privacy consent dialog, the second prompt shown after a refusal, and a WeChat-code
 * login that stores a token and user id and then opens MainActivity. Consent is read back from the
 * privacy_agree preference with a default of false, so a missing key counts as not agreed.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.activity.SplashActivity;
import com.dorrito.revolve.dialog.PermissionStatementDialog;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and privacy consent; WeChat login. */
public class StartAndLoginTest extends AppTestSupport {

    @Test
    public void firstStartGoesFromSplashToLoginWithConsentDialog() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(SPUtils.getInstance().getBoolean("privacy_agree", false));
        // Idling four seconds runs the splash screen's delayed hand-off; with no consent yet it
        // finishes and starts LoginActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(LoginActivity.class, next).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PermissionStatementDialog);
        // Confirming in the consent dialog is what writes privacy_agree as true.
        consent.findViewById(R.id.tv_confirm).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("privacy_agree", false));
    }

    @Test
    public void refusingConsentOnceAsksAgainAndAgreeingThenInitialises() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cancelling does not close the flow: it shows a different dialog, and consent stays false
        // until its btn_use is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(second instanceof PermissionStatementDialog);
        assertFalse(SPUtils.getInstance().getBoolean("privacy_agree", false));
        second.findViewById(R.id.btn_use).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("privacy_agree", false));
        // Agreeing from the second dialog keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatCodeLogsInAndOpensMain() {
        String token = login("wx-code-1");
        assertNotEquals("", token);
        assertTrue(SPUtils.getInstance().getInt("mine_info_id", 0) > 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities started on the way are skipped until MainActivity turns up; a null
        // means it never started.
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("MainActivity started", next != null);
        // the same WeChat code finds the same user again
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        // Clearing the stored token makes the next login sign in afresh, and the same code must
        // map back to the same user id.
        SPUtils.getInstance().put("save_user_token", "");
        login("wx-code-1");
        assertEquals(userId, SPUtils.getInstance().getInt("mine_info_id", 0));
    }
}
