/*
 * Robolectric tests that drive the two wallet screens through their views and check what the
 * screens show and what the server answers. Each test first edits the seeded server JSON through
 * reseed, then logs in as its own user, opens a screen and polls with await for toasts or text,
 * because the answers arrive asynchronously. Withdraw taps go through tapWithdraw, which resets
 * ClickUtil's static click time. Tests that need server config saved in SPUtils run SplashActivity
 * and wait for that config before logging in.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.DetailActivity;
import com.dorrito.revolve.activity.MyWalletActivity;
import com.dorrito.revolve.activity.MyWalletActivity2;
import com.dorrito.revolve.activity.SplashActivity;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.dialog.MiniProgramDialog;
import com.dorrito.revolve.dialog.WithdrawExplainDialog;
import com.dorrito.revolve.fragment.DetailTypeFragment;
import com.dorrito.revolve.util.ClickUtil;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdrawing (MyWalletActivity2 and the older tier wallet), the server's rules, and the records. */
public class WalletTest extends ScreenTestSupport {

    /** Opens the wallet and waits for the balance and the apply check. */
    private static Activity wallet(String balance) {
        Activity w = Robolectric.buildActivity(MyWalletActivity2.class).setup().get();
        await("wallet", () -> balance.equals(text(w, R.id.tv_can_get_money)) && w.findViewById(R.id.tv_cash_btn).isEnabled());
        return w;
    }

    /** Taps withdraw; ClickUtil drops taps under 700 ms apart, a user's are further apart. */
    private static void tapWithdraw(Activity w) throws Exception {
        // mLastClickTime is static, so setLong takes null for the object; with -1 stored, the
        // current time minus the last click is always well over 700 ms, so performClick is never
        // dropped as a double tap.
        Field last = ClickUtil.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        w.findViewById(R.id.tv_cash_btn).performClick();
    }

    private static void withdraw(Activity w, String yuan) throws Exception {
        ((EditText) w.findViewById(R.id.ed_view)).setText(yuan);
        tapWithdraw(w);
    }

    /** The screen's own warning for the amount, then the server's answer. */
    private static String refusal(Activity w, String yuan) throws Exception {
        // The count is taken before the tap so that await waits for a new toast, not one left over
        // from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        withdraw(w, yuan);
        await("refusal", () -> ShadowToast.shownToastCount() > toasts);
        // Joining the inline error label and the latest toast with " / " lets one assertEquals
        // check both messages at once.
        return text(w, R.id.tv_error_desc) + " / " + toast();
    }

    private static void awaitPaid(Activity w) {
        await("apply", () -> "提现申请已提交".equals(toast()));
        // Advances the paused main looper's clock by five seconds, so work the screen posted with
        // a delay runs now instead of after a real wait.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A completed payout closes the wallet screen, so isFinishing marks the end of the flow.
        await("paid", w::isFinishing);
    }

    private static View firstRecord(Activity detail, int tab) {
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            // Skips fragments of other types and tabs whose FROM_POS argument differs; the tests
            // read tab 0 for earnings and tab 1 for withdrawals.
            if (!(f instanceof DetailTypeFragment) || f.getArguments().getInt(DetailTypeFragment.FROM_POS) != tab) continue;
            RecyclerView rv = f.getView().findViewById(R.id.rv_view);
            // Waits until the list has at least one row before reading its first child.
            await("records " + tab, () -> rv.getChildCount() > 0);
            return rv.getChildAt(0);
        }
        // Reached only when no DetailTypeFragment carries the requested tab.
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void withdrawingTheBalancePaysOutAndShowsInTheRecords() throws Exception {
        // Amounts are in hundredths of a yuan: withdrawMin 50 shows as 0.5 and dayMax 150 as 1.5.
        // payDelaySec 0 lets the payout finish inside awaitPaid.
        reseed(s -> s.getJSONObject("rules").fluentPut("withdrawMin", 50).fluentPut("dayMax", 150).fluentPut("payDelaySec", 0));
        login("wallet-1");
        Activity w = wallet("0.5");
        assertEquals("0.5 1.5", text(w, R.id.tv_minimum_money) + " " + text(w, R.id.tv_upper_limit));
        // The take-all button copies the whole 0.5 balance into the amount field.
        w.findViewById(R.id.tv_all_money).performClick();
        assertEquals("0.5", text(w, R.id.ed_view));
        withdraw(w, "0.5");
        await("apply", () -> "提现申请已提交".equals(toast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        awaitPaid(w);
        assertEquals("提现成功，已转入微信零钱", toast());
        assertEquals("IS_FINISH_WITHDRAW_DIALOG", SPUtils.getInstance().getString("is_finish_withdraw_dialog", ""));

        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // The earned record shows the new-user reward, and the withdrawn record shows the 0.5
        // payout just made.
        View earned = firstRecord(detail, 0), withdrawn = firstRecord(detail, 1);
        assertEquals("新人奖励 0.5", text(earned, R.id.tv_desc) + " " + text(earned, R.id.tv_money));
        assertEquals("微信提现 0.5 提现成功", text(withdrawn, R.id.tv_desc) + " " + text(withdrawn, R.id.tv_money)
                + " " + text(withdrawn, R.id.tv_withdraw_status_desc));
    }

    @Test
    public void amountFieldTakesPastedAndOverTypedText() {
        login("wallet-5");
        EditText amount = wallet("0.5").findViewById(R.id.ed_view);
        // The field drops the leading zero, so "012" becomes "12".
        amount.setText("012");
        assertEquals("12", amount.getText().toString());
        // Overwriting both characters of "12" leaves "5".
        amount.getText().replace(0, 2, "5");
        assertEquals("5", amount.getText().toString());
        amount.setText("");
        // An entry with two decimal points is rejected whole, so the field stays empty.
        amount.getText().insert(0, "1.2.3");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void serverRefusesBelowMinimumOverBalanceAndOverDailyMaximum() throws Exception {
        // withdrawMin 10 and dayMax 40 mean 0.1 and 0.4 yuan, which are the limits the refusals
        // below quote.
        reseed(s -> s.getJSONObject("rules").fluentPut("withdrawMin", 10).fluentPut("dayMax", 40).fluentPut("payDelaySec", 0));
        // The splash screen must store withdraw_rules in SPUtils before the wallet opens, or the
        // explain dialog checked below would not have that config.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await("config", () -> !SPUtils.getInstance().getString("withdraw_rules", "").isEmpty());
        login("wallet-2");
        Activity w = wallet("0.5");
        w.findViewById(R.id.tv_withdraw_explain).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof WithdrawExplainDialog);
        assertTrue(text(explain.getWindow().getDecorView(), R.id.tv_text).startsWith("1. 单笔最低0.3元\n2. "));
        explain.findViewById(R.id.tv_affirm).performClick();

        // 0.05 is below the 0.1 minimum.
        assertEquals("高于0.1元才能提现，快去做任务领收益吧~ / 高于0.1元才能提现", refusal(w, "0.05"));
        // 0.6 is above the 0.5 balance.
        assertEquals("超过可提现余额 / 超过可提现余额", refusal(w, "0.6"));
        withdraw(w, "0.3");
        awaitPaid(w);
        // The first wallet closed after the payout, so a fresh one opens with 0.5 - 0.3 = 0.2;
        // paying another 0.2 would make 0.5 for the day, over the 0.4 maximum.
        assertEquals("超过单日最高可提现金额，请修改后再试~ / 超过单日最高可提现金额", refusal(wallet("0.2"), "0.2"));
    }

    @Test
    public void withdrawalUnderReviewBlocksTheButton() throws Exception {
        // A one-hour payout delay keeps the withdrawal under review through the five-second idle
        // below.
        reseed(s -> s.getJSONObject("rules").put("payDelaySec", 3600));
        login("wallet-3");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MyWalletActivity2> c = Robolectric.buildActivity(MyWalletActivity2.class).setup();
        Activity w = c.get();
        await("wallet", () -> w.findViewById(R.id.tv_cash_btn).isEnabled());
        withdraw(w, "0.3");
        await("apply", () -> "提现申请已提交".equals(toast()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await("status", () -> "提现审核中，请耐心等待".equals(toast()));
        assertFalse(w.isFinishing());
        // The loading dialog is closed even though the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pause and resume make the screen reload its status, which then shows the withdrawal
        // under review and disables the button.
        c.pause().resume();
        await("under review", () -> "审核中".equals(text(w, R.id.tv_cash_btn)));
        assertFalse(w.findViewById(R.id.tv_cash_btn).isEnabled());
    }

    @Test
    public void wechatCheckSendsTheUserToSupportInsteadOfWithdrawing() throws Exception {
        reseed(s -> {
            // Turns on the conf entry named wechatAddVerify; the splash screen saves it in SPUtils
            // as wechat_add_verify.
            for (Object c : s.getJSONObject("config").getJSONArray("conf")) {
                if ("wechatAddVerify".equals(((JSONObject) c).getString("name"))) ((JSONObject) c).put("switchs", 1);
            }
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        await("config", () -> SPUtils.getInstance().getInt("wechat_add_verify", -1) == 1);
        login("wallet-4");
        withdraw(wallet("0.5"), "0.3");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MiniProgramDialog);
        d.findViewById(R.id.tv_to_mini_program).performClick();
        assertFalse(d.isShowing());
        // The tap closes the dialog and only shows the check-WeChat toast; no withdrawal request
        // is made.
        assertEquals("请检查微信是否安装？", toast());
        // wallet waits for the balance to read 0.5 again, which fails the test if the balance
        // changed.
        wallet("0.5"); // nothing was withdrawn
    }

    @Test
    public void tierWalletTakesTheFirstAffordableTierOnlyAsOftenAsAllowed() throws Exception {
        reseed(s -> s.getJSONObject("rules").put("payDelaySec", 0));
        login("wallet-5");
        Activity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // This screen has no amount field: tapping withdraw takes the first tier the balance
        // affords.
        await("tiers", () -> w.findViewById(R.id.tv_cash_btn).isEnabled());
        assertEquals("0.5", text(w, R.id.tv_can_get_money));
        tapWithdraw(w);
        awaitPaid(w);

        // the 0.3 tier is used up and the rest (0.2) affords no other tier
        Activity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView tiers = again.findViewById(R.id.rv_cash_list);
        // Waits for the 0.2 balance left after the 0.3 payout, and for all three tier rows.
        await("tiers", () -> "0.2".equals(text(again, R.id.tv_can_get_money)) && tiers.getChildCount() == 3);
        assertFalse(tiers.getChildAt(0).findViewById(R.id.ll_item).isEnabled());
        assertFalse(again.findViewById(R.id.tv_cash_btn).isEnabled());
        // The 0.3 just paid out is what tv_total_money shows.
        assertEquals("0.3", text(again, R.id.tv_total_money));
    }
}
