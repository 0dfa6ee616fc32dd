/*
 * Drives the account screens through Robolectric against the test server: logging out from
 * settings, deleting the account and then reusing its old token, and a deletion that fails. Each
 * test logs in first with its own auth code, so the accounts do not collide. The tests check the
 * stored token and user id in SPUtils, the dialogs shown and the LoginActivity intent that gets
 * started.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorrito.revolve.activity.AccountActivity;
import com.dorrito.revolve.activity.LogOffActivity;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.activity.MyWalletActivity2;
import com.dorrito.revolve.activity.SettingsActivity;
import com.dorrito.revolve.dialog.LogOffDialog;
import com.dorrito.revolve.dialog.QuitDialog;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log out, delete the account, and a refused (610) token opening the login screen. */
public class AccountTest extends ScreenTestSupport {

    @Test
    public void logOutAsksFirstThenClearsTheLoginAndOpensLoginScreen() {
        login("acc-out");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_quit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuitDialog);
        // Cancelling the confirmation must leave the stored token as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(token().isEmpty());

        settings.findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", token());
        // Logging out sets the stored user id to 0 rather than removing the key; a removed key
        // would read as the default -1.
        assertEquals(0, SPUtils.getInstance().getInt("mine_info_id", -1));
        assertEquals("凭证过期", started(LoginActivity.class).getStringExtra("ref"));
        // logged out, settings no longer offers to log out
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.tv_quit).getVisibility());
    }

    @Test
    public void deletedAccountIsGoneAndItsTokenOpensLoginScreen() {
        String oldToken = login("acc-del");
        int oldId = SPUtils.getInstance().getInt("mine_info_id", 0);
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.item_logoff).performClick();
        // The item closes the account screen and starts LogOffActivity, which the next line builds
        // from the started intent.
        assertTrue(account.isFinishing());
        Activity logOff = Robolectric.buildActivity(LogOffActivity.class, started(LogOffActivity.class)).setup().get();
        logOff.findViewById(R.id.tv_logoff).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof LogOffDialog);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The reply is handled on the main looper, so await keeps running it until the token is
        // cleared.
        await("log-off reply", () -> token().isEmpty());
        assertEquals("账号已注销", toast());
        assertTrue(logOff.isFinishing());
        assertNotNull(started(LoginActivity.class));

        // the server now refuses the old token with 610, which opens the login screen
        SPUtils.getInstance().put("save_user_token", oldToken);
        SPUtils.getInstance().put("mine_info_id", oldId);
        Robolectric.buildActivity(MyWalletActivity2.class).setup();
        await("610 reply", () -> "凭证已过期，请重新登录~".equals(toast()));
        assertEquals("CODE错误", started(LoginActivity.class).getStringExtra("ref"));
        // and the same WeChat account signs up afresh
        SPUtils.getInstance().put("save_user_token", "");
        login("acc-del");
        // A fresh sign-up with the same code must get a new user id.
        assertNotEquals(oldId, SPUtils.getInstance().getInt("mine_info_id", 0));
    }

    @Test
    public void logOffFailureKeepsTheLogin() {
        login("acc-fail");
        Activity logOff = Robolectric.buildActivity(LogOffActivity.class).setup().get();
        logOff.findViewById(R.id.tv_logoff).performClick();
        // Stopping the server before confirming makes the log-off request fail, and that failure
        // must keep both the token and the screen.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await("log-off failure", () -> "账号注销失败,请稍后再试~".equals(toast()));
        assertFalse(token().isEmpty());
        assertFalse(logOff.isFinishing());
    }
}
