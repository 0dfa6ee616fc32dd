/*
 * Wallet screen that shows balances, lets the user type a withdrawal amount, checks it as they
 * type and submits it through the presenter. initView wires the views and asks for user info, and
 * onResume asks for withdrawal authorisation. The two replies, getUserInfo and onGetApplyAuth,
 * fill in the limits and enable the cash button. A click either opens the WeChat-add dialog or
 * submits nowGetMoney. A successful submit shows a loading dialog and, 5 seconds later, asks for
 * the latest status; onGetApplyInfo closes the screen when the pay status is 2. Amounts are longs
 * in cents, 100 times the typed value.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.dialog.MiniProgramDialog;
import com.dorrito.revolve.dialog.WithdrawExplainDialog;
import com.dorrito.revolve.event.TabEvent;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.presenter.contract.MyWalletInterface2;
import com.dorrito.revolve.presenter.impl.MyWalletPresenter2;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ClickUtil;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.WxMiniProgramUtil;
import com.dorrito.revolve.view.EditInputFilter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class MyWalletActivity2 extends BaseActivity2<MyWalletPresenter2> implements MyWalletInterface2 {
    public static final String BUNDLE_BEAN = "bundle_bean";
    private ImageView iv_back;
    private AppBarLayout abl_view;
    private Toolbar tb_view;
    private TextView tv_total_money;
    private TextView tv_detail;
    private TextView tv_cash_btn;
    private LoadingDialog loadingDialog;
    private TextView tv_can_get_money;
    private TextView tv_minimum_money;
    private TextView tv_upper_limit;
    private LinearLayout ll_wx;
    private TextView tv_wx;
    private EditText ed_view;
    private ImageView iv_cancel_money;
    private TextView tv_all_money;
    private TextView tv_error_desc;
    private LinearLayout ll_edit;
    private TextView tv_total_get_money;
    private TextView tv_withdraw_explain;
    private WithdrawExplainDialog withdrawExplainDialog;
    private MiniProgramDialog miniProgramDialog;

    /**
     * Written by afterTextChanged on every non-empty edit, whichever check message is shown, and
     * reset to 0 when the field is emptied. The cash button submits only when this is above 0.
     */
    private long nowGetMoney = 0; //当次提现金额
    /**
     * Stays -1 until getUserInfo runs. While it is -1, any positive typed amount is larger and
     * shows the over-balance message.
     */
    private long canGetMoney = -1; //可提现金额
    private long alreadyGetMoney = -1;//已提现金额
    private boolean canWallet = false; //是否符合提现要求
    /**
     * Default minimum and daily cap in cents, used only until getUserInfo replaces them. 100
     * appears in the hint text as 1.0.
     */
    private long withdrawMinLimit = 100; //提现最低要求
    private long withdrawMaxLimitDay = 10000; //提现单日上限
    private String wx;
    private int wechatAddVerify;
    private UserInfoBean userInfoBean;
    /**
     * Stays -1 until onGetApplyAuth stores the server code. Code 83, together with wechatAddVerify
     * == 1, sends a click to the WeChat-add dialog instead of submitting.
     */
    private int apiCode = -1;//申请提现鉴权后的返回码
    /**
     * Created while the activity is being built, so it posts to the main thread. It holds the
     * delayed status poll that onDestroy removes.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initData() {

    }

    @Override
    protected MyWalletPresenter2 createPresenter() {
        return new MyWalletPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        SensorsUtils.trackPage("我的_我的钱包页", "我的", getIntent().getStringExtra("ref"));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_cash_btn = (TextView) findViewById(R.id.tv_cash_btn);
        abl_view = (AppBarLayout) findViewById(R.id.abl_view);
        tb_view = (Toolbar) findViewById(R.id.tb_view);
        tv_can_get_money = (TextView) findViewById(R.id.tv_can_get_money);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        ed_view = (EditText) findViewById(R.id.ed_view);
        tv_minimum_money = (TextView) findViewById(R.id.tv_minimum_money);
        tv_upper_limit = (TextView) findViewById(R.id.tv_upper_limit);
        iv_cancel_money = (ImageView) findViewById(R.id.iv_cancel_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_error_desc = (TextView) findViewById(R.id.tv_error_desc);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        tv_total_get_money = (TextView) findViewById(R.id.tv_total_get_money);
        tv_withdraw_explain = (TextView) findViewById(R.id.tv_withdraw_explain);

        // Makes the hint 13dp in size, whatever the text size of the typed input.
        SpannableString spanString = new SpannableString(getResources().getString(R.string.edit_text_hint_desc));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        spanString.setSpan(ass, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed_view.setHint(new SpannedString(spanString));
        //输入过滤
        InputFilter[] filters = {new EditInputFilter()};
        ed_view.setFilters(filters);

        // Settings read from SPUtils with fallbacks: the verify switch defaults to 1 (on) and the
        // customer WeChat row defaults to visible.
        wechatAddVerify = SPUtils.getInstance().getInt("wechat_add_verify", 1);
        wx = SPUtils.getInstance().getString("customer_wx_num", "support_wx_01");
        tv_wx.setText(wx);
        tv_wx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (SPUtils.getInstance().getInt("customer_wx_switch", 1) == 1) {
            ll_wx.setVisibility(View.VISIBLE);
        } else {
            ll_wx.setVisibility(View.GONE);
        }

        loadingDialog = new LoadingDialog(this);
        withdrawExplainDialog = new WithdrawExplainDialog(this);
        loadingDialog.setDesc("正在提现中...");
        initlisener();

        // The button starts disabled; only onGetApplyAuth can enable it.
        setCashBtn(false, "立即提现");
        canWallet = false;

        // Asynchronous; the result comes back through getUserInfo, which fills the balance and
        // limit fields.
        mPresenter.setUserInfo(this);
    }

    @Override
    protected void onResume() {
        // Authorisation is asked for on every resume, so returning from WeChat or another screen
        // refreshes apiCode and the button state.
        super.onResume();
        // 申请提现鉴权
        mPresenter.setApplyAuth(this);
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    private void initlisener() {
        //左上角的返回点击事件
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            onBack();
        });
        //提现明细
        tv_detail.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("mine_click", "view", "我的钱包明细");
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("ref", "我的_我的钱包页");
            startActivity(intent);
        });
        //提现按钮
        tv_cash_btn.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Drops repeated taps that ClickUtil counts as too fast, so one withdrawal is not
            // submitted twice.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // Tracks the start of the attempt before the amount is checked, so taps with an empty
            // field are recorded too.
            SensorsUtils.trackWalletWithdraw(canWallet, "", String.valueOf(nowGetMoney), "开始");
            if (nowGetMoney > 0) {
                if (wechatAddVerify == 1 && apiCode == 83) {
                    showMiniProgramDialog();
                } else {
                    mPresenter.setApplyCustomPrice(MyWalletActivity2.this, nowGetMoney);
                }
            } else {
                ToastLib.showLongBottomToast(this, "请输入正确金额！");
            }
        });
        abl_view.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
        });
        //删除edittext文本
        iv_cancel_money.setOnClickListener(v -> {
            Tracker.onClick(v);
            ed_view.setText("");
            tv_error_desc.setText("");
        });
        //全部提现
        tv_all_money.setOnClickListener(v -> {
            Tracker.onClick(v);
            // userInfoBean is set only by getUserInfo. When it is non-null, canGetMoney already
            // holds the real balance.
            if (userInfoBean == null) {
                ToastLib.showLongBottomToast(this, "数据请求失败，请稍后再试！");
            } else {
                try {
                    // Setting the text runs the TextWatcher, so the full balance is checked and
                    // stored in nowGetMoney like typed input.
                    ed_view.setText(MoneyUtil.changeF2Y(canGetMoney));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //输入框
        ed_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes a leading zero unless a dot follows it. "05" becomes "5", while "0.5" is
                // kept. The setText call runs the watcher again on the new text, and the cursor is
                // moved to the end.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_view.setText(s.subSequence(1, s.length()));
                        ed_view.setSelection(ed_view.getText().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." cannot be parsed, so it is cleared with a message. Clearing runs the
                // watcher again and takes the empty branch.
                if (TextUtils.equals(".", s)) {
                    tv_error_desc.setText("请输入正确金额！");
                    ed_view.setText("");
                } else if (TextUtils.isEmpty(s)) {
                    iv_cancel_money.setVisibility(View.GONE);
                    nowGetMoney = 0;
                    tv_error_desc.setText("");
                } else {
                    iv_cancel_money.setVisibility(View.VISIBLE);
                    // Converts the typed value to cents. For "1.23": 1.23 × 100 = 123.
                    // toBigInteger truncates, so "1.239" gives 123.
                    double yuan = Double.valueOf(String.valueOf(s));
                    long cents = BigDecimal.valueOf(yuan).multiply(BigDecimal.valueOf(100)).toBigInteger().longValue();
                    // The checks run in order: balance, then minimum, then daily room. The minimum
                    // check needs cents above 0, so "0.00" shows no message. Daily room is
                    // withdrawMaxLimitDay minus today's withdrawn amount: a 10000 cap with 3000
                    // already withdrawn flags anything above 7000.
                    if (cents > canGetMoney) {
                        tv_error_desc.setText("超过可提现余额");
                    } else if (cents < withdrawMinLimit && cents > 0) {
                        tv_error_desc.setText("高于" + (withdrawMinLimit / 100.0) + "元才能提现，快去做任务领收益吧~");
                    } else if (userInfoBean != null
                            && cents > (withdrawMaxLimitDay - userInfoBean.getUserDayWithdrawPrice())) {
                        tv_error_desc.setText("超过单日最高可提现金额，请修改后再试~");
                    } else {
                        tv_error_desc.setText("");
                    }
                    // Stored whatever message was chosen above; the message is only shown, it does
                    // not block the button.
                    nowGetMoney = cents;
                    Log.e("aaaaa", "dddd  " + yuan + "  " + nowGetMoney + "  aaa  " + s);
                }

            }
        });
        //点击打开微信小程序
        ll_wx.setOnClickListener(v -> {
            Tracker.onClick(v);
            WxMiniProgramUtil.toWxMiniProgram(this);
        });
        //点击提现规则说明
        tv_withdraw_explain.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("mine_click", "view", "提现规则说明");
            withdrawExplainDialog.show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 5-second poll so that setLatestInfo does not run after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (miniProgramDialog != null) {
            miniProgramDialog.dismiss();
        }
        if (withdrawExplainDialog != null) {
            withdrawExplainDialog.dismiss();
        }
    }

    @Override
    public void onBackPressedSupport() {
        onBack();
    }

    private void onBack() {
        // When the screen was opened from the share page, going back also starts MainActivity and
        // posts a sticky TabEvent with tab 1. Because it is sticky, a subscriber that registers
        // later still receives it.
        if (TextUtils.equals("制作_分享页", getIntent().getStringExtra("ref"))) {
            MainActivity.start(this, "我的_我的钱包页");
            TabEvent tab = new TabEvent();
            tab.tab = 1;
            EventBus.getDefault().postSticky(tab);
        }
        finish();
    }

    /**
     * Changes enabled state, label and background together, so a disabled button never keeps the
     * active background.
     */
    private void setCashBtn(boolean enabled, String text) {
        tv_cash_btn.setEnabled(enabled);
        tv_cash_btn.setText(text);
        if (enabled) {
            tv_cash_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_wallet_list2));
        } else {
            tv_cash_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_cash_btn_bg));
        }
    }

    @Override
    public void onGetApplyAuth(int code) {
        apiCode = code;
        // Codes 84 and 613 keep the button disabled with an under-review label. Every other code,
        // 83 included, enables it; 83 is then handled at click time. canWallet is not reset on
        // this branch.
        if (code == 84 || code == 613) {
            setCashBtn(false, "审核中");
            return;
        } else {
            //符合提现要求，可提现
            canWallet = true;
            setCashBtn(true, "立即提现");
        }
    }

    @Override
    public void onGetApplyAuthError(String message) {

    }

    @Override
    public void onGetApplyCustomPrice(String data, String message) {
        // Called after the custom amount is accepted. The loading dialog is shown only if it is
        // not already up, and after 5000 ms the latest info is requested with the returned data
        // passed through unchanged.
        if (!TextUtils.isEmpty(message)) {
            ToastLib.showLongBottomToast(this, message);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SensorsUtils.trackWalletWithdraw(canWallet, "", String.valueOf(nowGetMoney), "等待");
                mPresenter.setLatestInfo(MyWalletActivity2.this, 10, data);
            }
        }, 5000);
    }

    @Override
    public void onGetApplyCustomPriceError(String message) {
        // The error is tracked and shown only when there is a message; an empty message is
        // ignored.
        if (!TextUtils.isEmpty(message)) {
            SensorsUtils.trackWalletWithdraw(canWallet, "", String.valueOf(nowGetMoney), message);
            ToastLib.showLongBottomToast(this, message);
        }
    }


    @Override
    public void onGetApplyInfo(LatestInfoBean latestInfoBean) {
        // The loading dialog is closed for every reply, including a null bean, before anything
        // else is checked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (latestInfoBean == null) return;

        if (!TextUtils.isEmpty(latestInfoBean.getNotes())) {
            ToastLib.showLongBottomToast(this, latestInfoBean.getNotes());
        }
        // Pay status 2 counts as success: it is tracked, two SPUtils values are written and the
        // screen finishes. Any other status only shows the notes, if present.
        if (latestInfoBean.getPayStatus() == 2) {
            SensorsUtils.addUserProperties("is_withdraw", true);
            SensorsUtils.trackWalletWithdraw(canWallet, "", String.valueOf(nowGetMoney), "成功");
            SPUtils.getInstance().put("mine_time_refresh_time", 0L);
            SPUtils.getInstance().put("is_finish_withdraw_dialog", "IS_FINISH_WITHDRAW_DIALOG");
            finish();
            mPresenter.setUserInfo(this);
        }
    }


    @Override
    public void onApplyInfoError(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastLib.showLongBottomToast(this, message);
        }
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {
        // A null bean is ignored, so earlier values and the -1 defaults stay in place.
        if (bean == null) return;
        userInfoBean = bean;
        // If any step throws, the fields set before it keep their new values and the later ones
        // keep their previous values.
        try {
            SPUtils.getInstance().put("mine_time_refresh_time", 0L);
            canGetMoney = bean.getPrice();
            alreadyGetMoney = bean.getWithdrawPrice();
            withdrawMinLimit = bean.getUserWithdrawMinPrice();
            withdrawMaxLimitDay = bean.getUserDayMaxWithdrawPrice();
            tv_can_get_money.setText(MoneyUtil.changeF2Y(canGetMoney));
            tv_total_money.setText(MoneyUtil.changeF2Y(alreadyGetMoney));
            tv_total_get_money.setText(MoneyUtil.changeF2Y(bean.getHistoryPrice()));
            tv_minimum_money.setText(MoneyUtil.changeF2Y(withdrawMinLimit));
            tv_upper_limit.setText(MoneyUtil.changeF2Y(withdrawMaxLimitDay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示小程序添加弹窗
     */
    private void showMiniProgramDialog() {
        // A new dialog is built on each call. The field keeps only the latest one, which onDestroy
        // dismisses.
        miniProgramDialog = new MiniProgramDialog(this);
        miniProgramDialog.setDesc("为了保证提现账号的真实性，请添加官方企业微信为好友，请知悉！");
        // A tap and a long press on the QR code both open the mini program; they differ only in
        // the tracked action.
        miniProgramDialog.setMiniProgramDialogListener(() -> {
            WxMiniProgramUtil.toWxMiniProgram(this);
            SensorsUtils.trackWechatAdd("提现", "弹框", "点击");
        });
        miniProgramDialog.setMiniProgramQrLongListener(() -> {
            WxMiniProgramUtil.toWxMiniProgram(this);
            SensorsUtils.trackWechatAdd("提现", "弹框", "长按");
        });
        miniProgramDialog.show();
        SensorsUtils.trackWechatAdd("提现", "弹框", "显示");
    }


    /**
     * 监听屏幕触摸，点击空白隐藏输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN outside ll_edit is checked. If hiding the keyboard reports true, the
        // touch is consumed, so that tap does not reach the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ll_edit;
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no InputMethodManager is
     * available.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 事件触摸的坐标，是否不在 v 这个控件内部
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only LinearLayout views are checked; any other view returns false, so the keyboard stays
        // open. The bounds are strict: with the view at left 40 and width 600, an x of 40 or 640
        // counts as outside. The view is measured with getLocationInWindow.
        if ((v instanceof LinearLayout)) {
            int[] leftTop = {0, 0};
            //获取控件当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
