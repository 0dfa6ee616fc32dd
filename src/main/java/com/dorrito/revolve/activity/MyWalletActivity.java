/*
 * Wallet screen that shows the withdrawable and withdrawn totals and a grid of withdrawal tiers,
 * and runs a withdraw request followed by a delayed status check. The presenter answers user info
 * through getUserInfo and tiers through getGoodList. Whichever arrives second can auto-select the
 * first affordable tier with stock left and enable the cash button, because both share
 * nowGetMoney, list, goodId and money. Tapping the button sends setWithdrawApply; onGetApply then
 * waits 5 s on the handler before calling setLatestInfo, and onGetApplyInfo closes the page on
 * status 2. Both back paths go through onBack.
 */
package com.dorrito.revolve.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.MyWalletAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.GoodListBean;
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.event.TabEvent;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.presenter.contract.MyWalletInterface;
import com.dorrito.revolve.presenter.impl.MyWalletPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ClickUtil;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyWalletActivity extends BaseActivity2<MyWalletPresenter> implements MyWalletInterface {

    private ImageView iv_back;

    private TextView tv_detail;
    private TextView tv_total_money;
    private RecyclerView rv_cash_list;
    private TextView tv_cash_btn;
    private AppBarLayout abl_view;
    private Toolbar tb_view;
    private TextView tv_can_get_money,tv_wx;
    private MyWalletAdapter adapter;
    /**
     * Selected tier id and price; -1 until a tier is chosen automatically or by a tap, and sent as
     * they are with the withdraw request.
     */
    int goodId= -1;
    private int money = -1;
    private TextView tv_wx_bind;
    private LinearLayout ll_wx;
    private List<GoodListBean> list=new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Balance and total withdrawn from the latest user info; -1 until it arrives, which keeps any
     * tier with a non-negative price from being auto-selected before then.
     */
    private long nowGetMoney = -1;
    private long getTotalMoney = -1;
    /**
     * Reported as the status field of every withdraw tracking event; set true once a tier is
     * auto-selected.
     */
    private boolean canWallet=false;
    private String wx;
    private TextView tv_copy;
    /**
     * Created with the activity on the UI thread; it carries the delayed status check and is
     * emptied in onDestroy.
     */
    private final Handler handler = new Handler();

    public static final String NOW_CAN_GET_MONDY = "NOW_CAN_GET_MONDY";
    public static final String GET_TOTAL_MONDY = "GET_TOTAL_MONDY";
    public static final String BUNDLE_BEAN = "bundle_bean";

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected MyWalletPresenter createPresenter() {
        return new MyWalletPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

        SensorsUtils.trackPage("我的_我的钱包页","我的",getIntent().getStringExtra("ref"));

        iv_back=findViewById(R.id.iv_back);
        tv_detail=findViewById(R.id.tv_detail);
        tv_wx_bind=findViewById(R.id.tv_wx_bind);
        tv_total_money=findViewById(R.id.tv_total_money);
        rv_cash_list=findViewById(R.id.rv_cash_list);
        tv_cash_btn=findViewById(R.id.tv_cash_btn);
        abl_view=findViewById(R.id.abl_view);
        tb_view=findViewById(R.id.tb_view);
        tv_can_get_money=findViewById(R.id.tv_can_get_money);
        ll_wx=findViewById(R.id.ll_wx);
        tv_wx=findViewById(R.id.tv_wx);
        tv_copy=findViewById(R.id.tv_copy);
        tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_copy.getPaint().setAntiAlias(true);//抗锯齿

        wx=SPUtils.getInstance().getString("customer_wx_num", "support_demo_01");
        tv_wx.setText(wx);

        // The customer contact row shows when the stored switch is 1, which is also the default
        // when nothing is stored.
        if(SPUtils.getInstance().getInt("customer_wx_switch", 1)==1){
            ll_wx.setVisibility(View.VISIBLE);
        }else{
            ll_wx.setVisibility(View.GONE);
        }


        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDesc("正在提现中...");

        adapter = new MyWalletAdapter(this,list);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        rv_cash_list.setNestedScrollingEnabled(false);
        rv_cash_list.setLayoutManager(manager);
        rv_cash_list.setAdapter(adapter);
        initlisener();

        // The button stays disabled until a tier is auto-selected in getGoodList or getUserInfo.
        setCashBtn(false);
        canWallet=false;

        // Any non-empty stored token switches the label to the bound text; otherwise the layout's
        // own text stays.
        if(!TextUtils.isEmpty(SPUtils.getInstance().getString("save_user_token", ""))){
            tv_wx_bind.setText("已绑定");
        }
        mPresenter.setUserInfo(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tiers are reloaded each time the page becomes visible, including on first start, so
        // stock counts refresh after returning from other screens.
        mPresenter.setGoodList(this);



    }

    private void initlisener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onBack();
            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                SensorsUtils.track("mine_click","view","我的钱包明细");
                Intent intent = new Intent(MyWalletActivity.this, DetailActivity.class);
                intent.putExtra("ref","我的_我的钱包页");
                startActivity(intent);
            }
        });
        // A tap only moves the highlight and the selected tier; it checks neither balance nor
        // stock and does not change the button state.
        adapter.setItemClickListener(new MyWalletAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setPos(position);
                goodId=list.get(position).getGoodId();
                money=list.get(position).getPrice();
            }
        });
        tv_cash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Taps that ClickUtil reports as too fast are dropped before any tracking or
                // request.
                if(ClickUtil.isFastClick()){return;}

                SensorsUtils.track("wallet_withdraw","status",canWallet,"tap",String.valueOf(money),"result","开始");

                mPresenter.setWithdrawApply(MyWalletActivity.this,goodId,10,money);
            }
        });
        abl_view.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", wx);
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastLib.showShortBottomToast(MyWalletActivity.this,"复制成功！");
            }
        });
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onBackPressedSupport() {
        onBack();
    }
    private void onBack(){
        // Back relaunches MainActivity only when the page was opened with this ref; the sticky
        // TabEvent stays on the bus, so a subscriber that registers later still receives tab 1.
        if(TextUtils.equals("制作_分享页",getIntent().getStringExtra("ref"))){
            MainActivity.start(this, "我的_我的钱包页");
            TabEvent tabEvent = new TabEvent();
            tabEvent.tab=1;
            EventBus.getDefault().postSticky(tabEvent);
        }
        finish();
    }
    private void setCashBtn(boolean enable){
        tv_cash_btn.setEnabled(enable);
        if(enable) {
            tv_cash_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_wallet_list2));
        }else{
            tv_cash_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_cash_btn_bg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending status check so it cannot call the presenter after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (list != null) {
            list.clear();
        }
        // Dismissing a dialog that is still showing here keeps its window from outliving the
        // activity.
        if(loadingDialog!=null){
            if(loadingDialog.isShowing())
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取档位
     * @param data
     */
    @Override
    public void getGoodList(List<GoodListBean> data) {
        // An empty answer keeps the previous tiers and selection.
        if(data.size()<1){return;}
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        // Picks the first tier in list order with stock left and a price within the balance. For
        // example, a balance of 150 with tiers priced 100 (stock 0) and 50 (stock 3) selects index
        // 1. If none fits, the button keeps its prior state.
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getRemainNum()>0 && nowGetMoney >= data.get(i).getPrice()){
                goodId=data.get(i).getGoodId();
                money = data.get(i).getPrice();
                adapter.setPos(i);
                setCashBtn(true);
                canWallet=true;
                return;
            }
        }
    }

    /**
     * 申请提现成功返回后
     * @param orderNo
     * @param massage
     */
    @Override
    public void onGetApply(String orderNo, String massage) {
        if(loadingDialog!=null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        if(!TextUtils.isEmpty(massage)){
            ToastLib.showLongBottomToast(this,massage);
        }

        // After the request is accepted, the loading dialog is shown again while the status check
        // waits 5000 ms.
        if(loadingDialog!=null){
            if(!loadingDialog.isShowing())
                loadingDialog.show();
        }

        handler.postDelayed(new Runnable(){
            public void run() {
                SensorsUtils.track("wallet_withdraw","status",canWallet,"tap",String.valueOf(money),"result","等待");
                // Uses the orderNo returned by the apply call and the goodId that is current when
                // the delay ends.
                mPresenter.setLatestInfo(MyWalletActivity.this,goodId,10,orderNo);
            }
        }, 5000);


    }

    @Override
    public void onApplyError(String massage) {
        if(!TextUtils.isEmpty(massage)){
            ToastLib.showLongBottomToast(this,massage);
        }
    }

    @Override
    public void onGetApplyInfo(LatestInfoBean data) {
        if(loadingDialog!=null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        // A null result just closes the dialog; no further check is scheduled.
        if(data==null){return;}
        if(!TextUtils.isEmpty(data.getNotes())){
            ToastLib.showLongBottomToast(this,data.getNotes());
        }

        // Only status 2 is tracked with the success result and closes the page; any other status
        // leaves it open with no automatic retry.
        if(data.getPayStatus()==2) {
            SensorsUtils.track("wallet_withdraw","status",canWallet,"tap",String.valueOf(money),"result","成功");
            SPUtils.getInstance().put("mine_time_refresh_time",0L);
            finish();
        }
    }

    @Override
    public void onApplyInfoError(String massage) {
        if(loadingDialog!=null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        if(!TextUtils.isEmpty(massage)){
            ToastLib.showLongBottomToast(this,massage);
        }
    }

    /**
     * 获取用户信息
     * @param userInfoBean
     */
    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // Any exception, for example from a null userInfoBean, is printed and skipped, leaving
        // whatever was set before it in place.
        try {
            SPUtils.getInstance().put("mine_time_refresh_time",0L);
            // Disables the button first, so it is enabled again only if a tier still fits the new
            // balance; canWallet is not reset here.
            setCashBtn(false);
            nowGetMoney = userInfoBean.getPrice();
            getTotalMoney = userInfoBean .getWithdrawPrice();
            tv_can_get_money.setText(MoneyUtil.changeF2Y(nowGetMoney));
            tv_total_money.setText(MoneyUtil.changeF2Y(getTotalMoney));

            // Same first-fit selection as getGoodList, run against the tiers already loaded; if
            // none have arrived yet the loop does nothing and getGoodList selects later.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getRemainNum()>0 && nowGetMoney >= list.get(i).getPrice()){
                    goodId=list.get(i).getGoodId();
                    money = list.get(i).getPrice();
                    adapter.setPos(i);
                    setCashBtn(true);
                    canWallet=true;
                    return;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
