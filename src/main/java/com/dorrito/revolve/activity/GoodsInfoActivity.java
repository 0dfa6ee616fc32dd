/*
 * Shows one product task for Douyin showcase selling and drives its sign-up flow. initView binds
 * the views, builds most dialogs once, reads the task id from the intent and asks the presenter
 * for the detail. Results come back through the GoodsInfoInterface callbacks, where
 * getVideoCarTaskTaskDetail stores the response in bean and fills the page. Most click handlers
 * and later callbacks read bean, so they assume a detail has arrived. Sign-up is a chain: sign
 * button or agreement, then an auth check whose code picks the Douyin authorize dialog or the sign
 * request, then a sticky DyAuthorizationEvent that becomes a token, then the product list that
 * opens either the not-open dialog or the sell dialog.
 */
package com.dorrito.revolve.activity;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.GoodImgAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.SignUpBean;
import com.dorrito.revolve.bean.TaskInfoBean2;
import com.dorrito.revolve.dialog.AddSericeDialog;
import com.dorrito.revolve.dialog.CopyLinkDialog;
import com.dorrito.revolve.dialog.DYRequireDialog;
import com.dorrito.revolve.dialog.DyAuthDialog;
import com.dorrito.revolve.dialog.DyNotOpenDialog;
import com.dorrito.revolve.dialog.FirstSellGoodDialog;
import com.dorrito.revolve.dialog.FristOpenDialog;
import com.dorrito.revolve.dialog.MiniProgramDialog;
import com.dorrito.revolve.dialog.OperationTutorialDialog;
import com.dorrito.revolve.dialog.SelectDyProductDialog;
import com.dorrito.revolve.dialog.SellGoodDialog;
import com.dorrito.revolve.dialog.SignUpAgreementDialog;
import com.dorrito.revolve.dialog.SignUpNoticeDialog;
import com.dorrito.revolve.dialog.SignUpSuccessDialog;
import com.dorrito.revolve.dialog.WhetherSignUpDialog;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.presenter.contract.GoodsInfoInterface;
import com.dorrito.revolve.presenter.impl.GoodsInfoPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.WxMiniProgramUtil;
import com.dorrito.revolve.view.MarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsInfoActivity extends BaseActivity2<GoodsInfoPresenter> implements GoodsInfoInterface {
    /**
     * Key under which bean is put into the Bundle for GoodMakeVideoActivity in the second
     * sell-dialog option.
     */
    public static final String BUNDLE_BEAN = "BUNDLE_BEAN";
    private ImageView iv_back, iv_unfold_arrows, iv_operation, iv_online;
    private RecyclerView rv_img;
    private View in_loading, in_empty, in_error;
    private LottieAnimationView lav_loading;
    private MarqueeTextView tv_withdrawal_instructions;
    private Banner banner;
    private TextView tv_selling_price, tv_sell_good_time, tv_unfold_desc, tv_good_title, tv_money_reward_total,
            tv_publish_time, tv_money_reward_per, tv_cut_off_time, tv_sign_up_require, tv_task_no_id, tv_check_dialog,
            tv_pb_num, tv_to_sign_up, tv_sign_up_btn, tv_sign_up_state, tv_importance_remind, tv_sign_time, tv_money;
    private TextView tv_first_money;
    private RelativeLayout rl_view;

    private LinearLayout ll_copy_link, ll_copy_link2, ll_money;
    private LinearLayout ll_sign_up_state, ll_first_money, ll_sell_good_time;
    private LinearLayout ll_unfold, ll_goods_total, ll_goods_per, ll_goods_remind, ll_sell_teach;
    private NestedScrollView nsv_view;
    private ProgressBar pb_view;
    //是否展开
    private boolean isNeedUnfold = false;
    //图片集合
    private List<String> goodImgList = new ArrayList<>();
    /**
     * Backing list for the banner adapter; initBanner clears and refills it on every non-null
     * detail response.
     */
    private List<String> bannerList = new ArrayList<>();
    //适配器
    private GoodImgAdapter goodsListAdapter;
    //复制链接弹窗
    private CopyLinkDialog copyLinkDialog;

    /**
     * Task id read from the "TASK_ID" intent extra in initView and sent with every detail and
     * submit request; getStringExtra gives null when the extra is missing.
     */
    private String taskId = "";
    //作品集
    private List<SignUpBean.DetailListBean> productLists = new ArrayList<>();
    //必读须知
    private String impRemind = "";
    private SignUpAgreementDialog signUpAgreementDialog;
    private SelectDyProductDialog selectDyProductDialog;
    private DYRequireDialog dyRequireDialog;
    private WhetherSignUpDialog whetherSignUpDialog;
    private SignUpSuccessDialog signUpSuccessDialog;
    private SignUpNoticeDialog signUpNoticeDialog;
    private OperationTutorialDialog tutorialDialog;
    private AddSericeDialog addSericeDialog;
    private FristOpenDialog fristOpenDialog;
    private MiniProgramDialog miniProgramDialog;
    private DyAuthDialog dyAuthDialog;
    /**
     * Analytics label for the video template type, set from getVideoTempType values 1 to 6; any
     * other value keeps the previous label, which is null before the first detail.
     */
    private String task_type;
    /**
     * Analytics label for the latest auth check, set in getAuthExpire from codes 630, 631 and 632
     * and sent with the sell-dialog events.
     */
    private String license;
    private FirstSellGoodDialog firstSellGoodDialog;
    /**
     * Index into productLists of the work picked in selectDyProductDialog; -1 means none picked,
     * and the confirm dialog then shows a failure toast instead of submitting.
     */
    private int pos = -1;
    /**
     * Latest auth status from getAuthExpire, where 632 with a null response is stored as 630; -1
     * means no check has run, so the authorize listener of selectDyProductDialog ignores clicks.
     */
    private int code = -1;
    /**
     * Optimal image count from the video template, -1 until a detail arrives; it is only sent to
     * analytics.
     */
    private int photo_num = -1;
    private DyNotOpenDialog dyNotOpenDialog;
    private SellGoodDialog sellGoodDialog;
    /**
     * Latest task detail, null until getVideoCarTaskTaskDetail receives a non-null response; most
     * dialog callbacks read it without a null check.
     */
    private TaskInfoBean2 bean;
    /**
     * Last non-null sign response from getProductList; its detail list is copied into
     * productLists.
     */
    private SignUpBean signUpBean;

    @Override
    protected GoodsInfoPresenter createPresenter() {
        // The presenter gets this activity as its view, which is how the interface callbacks below
        // receive its results.
        return new GoodsInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //状态栏深色字体
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Every lookup must run before initlisener at the end of this method, which attaches
        // listeners to these fields; tv_join_in_people is declared further down the class but is
        // bound here too.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv_img = (RecyclerView) findViewById(R.id.rv_img);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = (LottieAnimationView) findViewById(R.id.lav_loading);
        tv_withdrawal_instructions = (MarqueeTextView) findViewById(R.id.tv_withdrawal_instructions);
        nsv_view = (NestedScrollView) findViewById(R.id.nsv_view);
        banner = (Banner) findViewById(R.id.banner);
        tv_selling_price = (TextView) findViewById(R.id.tv_selling_price);
        tv_sell_good_time = (TextView) findViewById(R.id.tv_sell_good_time);
        tv_good_title = (TextView) findViewById(R.id.tv_good_title);
        ll_unfold = (LinearLayout) findViewById(R.id.ll_unfold);
        tv_unfold_desc = (TextView) findViewById(R.id.tv_unfold_desc);
        iv_unfold_arrows = (ImageView) findViewById(R.id.iv_unfold_arrows);
        tv_money_reward_total = (TextView) findViewById(R.id.tv_money_reward_total);
        tv_money_reward_per = (TextView) findViewById(R.id.tv_money_reward_per);
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        tv_cut_off_time = (TextView) findViewById(R.id.tv_cut_off_time);
        tv_sign_up_require = (TextView) findViewById(R.id.tv_sign_up_require);
        tv_task_no_id = (TextView) findViewById(R.id.tv_task_no_id);
        ll_copy_link = (LinearLayout) findViewById(R.id.ll_copy_link);
        tv_pb_num = (TextView) findViewById(R.id.tv_pb_num);
        pb_view = (ProgressBar) findViewById(R.id.pb_view);
        tv_to_sign_up = (TextView) findViewById(R.id.tv_to_sign_up);
        tv_sign_up_btn = (TextView) findViewById(R.id.tv_sign_up_btn);
        ll_sign_up_state = (LinearLayout) findViewById(R.id.ll_sign_up_state);
        tv_sign_up_state = (TextView) findViewById(R.id.tv_sign_up_state);
        ll_copy_link2 = (LinearLayout) findViewById(R.id.ll_copy_link2);
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
        tv_importance_remind = (TextView) findViewById(R.id.tv_importance_remind);
        tv_join_in_people = (TextView) findViewById(R.id.tv_join_in_people);
        tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
        tv_check_dialog = (TextView) findViewById(R.id.tv_check_dialog);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        tv_first_money = (TextView) findViewById(R.id.tv_first_money);
        ll_sell_teach = (LinearLayout) findViewById(R.id.ll_sell_teach);
        iv_operation = (ImageView) findViewById(R.id.iv_operation);
        iv_online = (ImageView) findViewById(R.id.iv_online);
        ll_first_money = (LinearLayout) findViewById(R.id.ll_first_money);
        ll_sell_good_time = (LinearLayout) findViewById(R.id.ll_sell_good_time);
        ll_goods_total = (LinearLayout) findViewById(R.id.ll_goods_total);
        ll_goods_per = (LinearLayout) findViewById(R.id.ll_goods_per);
        ll_goods_remind = (LinearLayout) findViewById(R.id.ll_goods_remind);

        //设置加载动画
        LottieComposition fromFileSync = LottieComposition.Factory.fromFileSync(this, "loading.json");
        // The loading animation is read synchronously from the "loading.json" asset, before
        // getAllData first shows the loading view.
        lav_loading.setComposition(fromFileSync);
        // goodImgList is passed in once and later refilled in place followed by
        // notifyDataSetChanged, so the adapter is built only here.
        goodsListAdapter = new GoodImgAdapter(this, goodImgList);
        rv_img.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_img.setAdapter(goodsListAdapter);
        // These dialogs are created once and reused; miniProgramDialog and firstSellGoodDialog are
        // instead built later, per click and per detail response, so they can still be null when
        // onDestroy checks them.
        copyLinkDialog = new CopyLinkDialog(this);
        signUpAgreementDialog = new SignUpAgreementDialog(this);
        selectDyProductDialog = new SelectDyProductDialog(this);
        dyRequireDialog = new DYRequireDialog(this);
        whetherSignUpDialog = new WhetherSignUpDialog(this);
        signUpSuccessDialog = new SignUpSuccessDialog(this);
        signUpNoticeDialog = new SignUpNoticeDialog(this);
        tutorialDialog = new OperationTutorialDialog(this);
        addSericeDialog = new AddSericeDialog(this);
        dyAuthDialog = new DyAuthDialog(this);
        dyNotOpenDialog = new DyNotOpenDialog(this);
        sellGoodDialog = new SellGoodDialog(this);
        //获取传值
        taskId = getIntent().getStringExtra("TASK_ID");

        //神策埋点
        SensorsUtils.trackPage("橱窗_详情", "橱窗带货", getIntent().getStringExtra("ref"));
        //开始请求网络
        getAllData();
        //点击事件
        initlisener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the detail on every resume, without switching to the loading view, so sign
        // state and counts refresh after returning from Douyin or another screen; on first start
        // this follows the request initView already made.
        mPresenter.setVideoCarTaskTaskDetail(this, taskId);
        // The video inside sellGoodDialog is paused in onPause and resumed here, each only while
        // that dialog is showing.
        if (sellGoodDialog != null && sellGoodDialog.isShowing()) {
            sellGoodDialog.resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sellGoodDialog != null && sellGoodDialog.isShowing()) {
            sellGoodDialog.pauseVideo();
        }
    }

    /**
     * 主图设置
     */
    private void initBanner(TaskInfoBean2 bean) {
        // Refilled in place because the adapter built below wraps bannerList.
        bannerList.clear();
        bannerList.addAll(bean.getMainPicUrl());
        ///轮播图
        if (banner.getAdapter() == null) {
            banner.addBannerLifecycleObserver(this);
        }
        banner.setAdapter(new BannerImageAdapter<String>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Glide shows the same drawable while loading and on error, and clips each image
                // with a 30 px corner radius.
                Glide.with(holder.itemView).load(data).error(getResources().getDrawable(R.drawable.banner_occupation_bitmap)).placeholder(getResources().getDrawable(R.drawable.banner_occupation_bitmap)).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(this));
        banner.setOnBannerListener((data, position) -> {
        });

    }

    /**
     * 触发广告
     */
    private void loadAd() {
        // Requests an ad for the fixed position id; it is called from the dyAuthDialog button just
        // before getDYApi starts Douyin authorization.
        MJAd.loadAd(new MJAdConfig.Builder()
                .activity(this)
                .posId("71774164")
                .build(), new MJAdListener() {
            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);

            }

            @Override
            public void onAdLoadSuccess(List<MJAdView> adList) {

            }
        });
    }

    /**
     * 点击事件
     */
    private void initlisener() {

        //返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each clicked view is passed to Tracker.onClick first for click logging, then the
                // handler does its own work.
                Tracker.onClick(view);
                finish();
            }
        });
        //空页面重新加载
        in_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The empty and error views retry through getAllData, which shows the loading view
                // before requesting again.
                getAllData();
            }
        });
        //网络错误重新加载
        in_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                getAllData();
            }
        });
        //商品详情图折叠
        ll_unfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // setRota flips isNeedUnfold after this check, so true means the images are open:
                // the click turns the arrow back to 0 degrees and hides rv_img, otherwise it turns
                // it to 180 and shows them. Starting from false, the first click opens them and
                // leaves the flag true.
                if (isNeedUnfold) {
                    setRota(iv_unfold_arrows, 0, tv_unfold_desc, "展开");
                    rv_img.setVisibility(View.GONE);
                } else {
                    setRota(iv_unfold_arrows, 180, tv_unfold_desc, "收起");
                    rv_img.setVisibility(View.VISIBLE);
                }
            }
        });
        //复制链接
        ll_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                SensorsUtils.track("showwindow_other_click", "view", "复制链接");
                // The link comes from bean, which is null until a detail arrives; in that case a
                // failure toast appears instead of copying.
                if (bean == null) {
                    ToastLib.showLongBottomToast(GoodsInfoActivity.this, "复制失败,请稍后再试！");
                } else {
                    copyLinkShowDialog(bean.getProductUrl());
                }
            }
        });

        // Same behavior and analytics event as ll_copy_link.
        ll_copy_link2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                SensorsUtils.track("showwindow_other_click", "view", "复制链接");
                if (bean == null) {
                    ToastLib.showLongBottomToast(GoodsInfoActivity.this, "复制失败,请稍后再试！");
                } else {
                    copyLinkShowDialog(bean.getProductUrl());
                }
            }
        });

        copyLinkDialog.setOnClickBtnListener(new CopyLinkDialog.OnClickBtnListener() {

            @Override
            public void onClickLeft() {
                SensorsUtils.track("showwindow_other_click", "view", "图文教程");
            }

            @Override
            public void onClickRight() {
                SensorsUtils.track("showwindow_other_click", "view", "添加橱窗");
                // The right button copies the product URL again and opens Douyin through toDY; it
                // reads bean, which is non-null whenever the dialog was opened from the copy
                // buttons above.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", bean.getProductUrl());
                cmb.setPrimaryClip(clipData);
                toDY();
            }
        });

        //点击报名
        tv_to_sign_up.setOnClickListener(v -> {
            Tracker.onClick(v);
        });
      //点击立即报名

        tv_sign_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The stored flag is empty until the agreement has been shown once; the first tap
                // shows the agreement and writes the flag, later taps go straight to the auth
                // check. Both paths read bean, so the button assumes a loaded detail.
                String isShow = SPUtils.getInstance().getString("is_show_sell_goods_agre_dialog", "");
                SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                        "开始报名", "抖音", bean.getIsSign());
                if (TextUtils.isEmpty(isShow)) {
                    signUpAgreementDialog.setDesc(bean.getImportantWarning());
                    signUpAgreementDialog.show();
                    SPUtils.getInstance().put("is_show_sell_goods_agre_dialog", "is_show_sell_goods_agre_dialog");
                } else {
                    mPresenter.authExpire(GoodsInfoActivity.this, "", 1);
                }

            }
        });

        //点击报名协议回调
        signUpAgreementDialog.setClickListener(new SignUpAgreementDialog.OnClickBtnListener() {
            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {
                // Accepting the agreement runs the same auth check as a later tap on the sign
                // button; its result arrives in getAuthExpire.
                SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                        "同意协议", "抖音", bean.getIsSign());

                //授权判断
                mPresenter.authExpire(GoodsInfoActivity.this, "", 1);
            }
        });


        //监听抖音授权点击事件
        selectDyProductDialog.setClickAuthorizeListener(new SelectDyProductDialog.OnClickAuthorizeListener() {
            @Override
            public void onAuthorize() {
                // Acts only while the last auth check left code at 630 or 631, the not-authorized
                // and expired codes.
                if (code == 630 || code == 631) {
                    SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                            "授权", "抖音", bean.getIsSign());
                    getDYApi();
                }
            }
        });

        //点击作品报名监听
        selectDyProductDialog.setClickBtnListener(new SelectDyProductDialog.OnClickBtnListener() {
            @Override
            public void onClickBtn(int pos) {
                // pos -1 means no work was chosen. Otherwise the index goes into the activity
                // field pos, because the submit happens later in the confirm dialog, after this
                // dialog is dismissed.
                if (pos == -1) {
                    ToastLib.showLongBottomToast(GoodsInfoActivity.this, "请选择已添加商品链接的作品");
                } else {
                    GoodsInfoActivity.this.pos = pos;
                    SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                            "选作品", "抖音", bean.getIsSign());
                    whetherSignUpDialog.setDesc(bean.getImportantWarning());
                    whetherSignUpDialog.show();
                    SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                            "报名待确认", "抖音", bean.getIsSign());
                    selectDyProductDialog.dismiss();
                }

            }
        });

        whetherSignUpDialog.setClickListener(new WhetherSignUpDialog.OnClickBtnListener() {
            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {
                SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                        "报名确定", "抖音", bean.getIsSign());
                // Submits the work at pos together with taskId; pos must still be a valid index
                // into productLists, which getProductList refills in place.
                if (pos > -1) {
                    mPresenter.setVideoCarTaskSubmit(GoodsInfoActivity.this, productLists.get(pos), taskId);

                } else {
                    ToastLib.showLongBottomToast(GoodsInfoActivity.this, "报名失败，请稍后再试！");
                }

            }
        });

        signUpSuccessDialog.setOnCilckListener(new SignUpSuccessDialog.onCilckListener() {

            @Override
            public void onClick() {

            }
        });

        dyRequireDialog.setClickBtnListener(new DYRequireDialog.OnClickBtnListener() {

            @Override
            public void onClickBtn() {

            }
        });

        //报名完成点击回调
        signUpNoticeDialog.setClickListener(new SignUpNoticeDialog.OnClickBtnListener() {
            @Override
            public void onClickLeft() {
                // The left button reopens the agreement with the current warning text; the right
                // button opens Douyin through toDY.
                signUpAgreementDialog.setDesc(bean.getImportantWarning());
                signUpAgreementDialog.show();
                SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                        "确认发布", "抖音", bean.getIsSign());
            }

            @Override
            public void onClickRight() {
                //发布
                toDY();
                SensorsUtils.track("showwindow_other_click", "view", "现在去发布");
            }
        });

        //查看图文教程
        tv_check_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                SensorsUtils.track("showwindow_other_click", "view", "图文教程");
            }
        });

        // These tutorial entry points only log an analytics event.
        ll_sell_teach.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("showwindow_other_click", "view", "图文教程");
        });

        iv_operation.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("showwindow_other_click", "view", "图文教程");
        });

        iv_online.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.trackWechatAdd("橱窗_详情", "悬浮窗", "点击");
            // Each tap builds a fresh mini program dialog in showMiniProgramDialog.
            showMiniProgramDialog();
        });

        // Accepting loads an ad and sends the Douyin authorize request; the outcome is handled by
        // getAuthorization, which subscribes to DyAuthorizationEvent.
        dyAuthDialog.setClickBtnListener(() -> {
            loadAd();
            getDYApi();
            dyAuthDialog.dismiss();
        });

        dyAuthDialog.setClickCancelListener(() -> {
            dyAuthDialog.dismiss();
        });

        addSericeDialog.setClickBtnListener(() -> {
            SensorsUtils.trackWechatAdd("橱窗_详情", "涨粉", "点击");
            WxMiniProgramUtil.toWxAddService(this);
            addSericeDialog.dismiss();
        });

        // The main button logs the events and moves on to sellGoodDialog; cancel sends the user to
        // the mini program through toWxMiniProgram instead.
        dyNotOpenDialog.setClickBtnListener(() -> {
            SensorsUtils.trackWechatAdd("橱窗_详情", "开橱窗", "点击");
            SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                    "已开通", "抖音", bean.getIsSign());
            sellGoodDialog.show();
            dyNotOpenDialog.dismiss();
        });

        dyNotOpenDialog.setClickCancelListener(() -> {
            toWxMiniProgram();
            dyNotOpenDialog.dismiss();
        });

        sellGoodDialog.setOneClickListener(() -> {
            // Option one copies the product URL and opens Douyin. Both options send task_type,
            // photo_num and license, which keep their initial values if the step that sets them
            // has not run yet.
            SensorsUtils.trackJoinTask("橱窗带货", "", "", "", "去添加商品", 0L,
                    bean.getProductName(), "抖音", task_type, photo_num, license,
                    bean.getVdTempInfo().getVideoTempFunc());
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", bean.getProductUrl());
            cmb.setPrimaryClip(clipData);
            toDY();
        });

        sellGoodDialog.setTwoClickListener(() -> {
            SensorsUtils.trackJoinTask("橱窗带货", "", "", "", "去制作视频", 0L,
                    bean.getProductName(), "抖音", task_type, photo_num, license,
                    bean.getVdTempInfo().getVideoTempFunc());
            Intent intent = new Intent(this, GoodMakeVideoActivity.class);
            Bundle bundle = new Bundle();
            // The whole bean is handed to GoodMakeVideoActivity under BUNDLE_BEAN, so
            // TaskInfoBean2 has to stay Serializable for this call to compile.
            bundle.putSerializable(BUNDLE_BEAN, bean);
            intent.putExtras(bundle);
            intent.putExtra("ref", "橱窗_详情");
            intent.putExtra("resource", "橱窗带货");
            startActivity(intent);
            sellGoodDialog.dismiss();
        });
    }

    /**
     * 展示小程序弹窗
     */
    private void showMiniProgramDialog() {
        // Each call replaces the field with a new dialog, so onDestroy can dismiss only the latest
        // one.
        miniProgramDialog = new MiniProgramDialog(this);
        miniProgramDialog.setMiniProgramDialogListener(() -> toWxMiniProgram());
        miniProgramDialog.show();
    }

    private void toWxMiniProgram() {
        WxMiniProgramUtil.toWxMiniProgram(this);
        // Records in preferences that the mini program was opened; this runs from both the mini
        // program dialog and the not-open dialog's cancel button.
        SPUtils.getInstance().put("mini_program_dialog_have_show", "mini_program_dialog_have_show");
    }


    /**
     * 请求所有接口获取数据
     */
    private void getAllData() {
        //先只显示加载中
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        //请求全部数据
        mPresenter.setVideoCarTaskTaskDetail(this, taskId);

    }

    /**
     * 展示哪些view
     */
    private void setView(int visible, int loading, int empty, int error) {
        // The arguments are visibility constants for the content, loading, empty and error views,
        // in that order; every caller in this class makes exactly one of them VISIBLE.
        rl_view.setVisibility(visible);
        in_loading.setVisibility(loading);
        in_empty.setVisibility(empty);
        in_error.setVisibility(error);

    }

    //切换展开状态，旋转箭头并设置提示文字
    private void setRota(View imgView, int rotation, TextView tv, String content) {
        // Flips the flag on every call, so the click handler's check decides the direction and the
        // flag then records the new state.
        isNeedUnfold = !isNeedUnfold;
        // Animates to an absolute angle, 0 or 180, from wherever the arrow currently is, over 500
        // ms at constant speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgView, "rotation", rotation);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
        tv.setText(content);
    }

    /**
     * Bound in initView and filled with the sign count in the detail callback.
     */
    private TextView tv_join_in_people;

    /**
     * 复制链接
     *
     * @param content 商品的链接
     */
    private void copyLinkShowDialog(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        cmb.setPrimaryClip(clipData);
        // The clipboard is written on every call, but the dialog opens only when it is not already
        // showing, so repeated taps don't stack it.
        if (!copyLinkDialog.isShowing()) {
            copyLinkDialog.show();
        }
    }


    private void toDY() {
        // Douyin is found by package name. If it is not installed a toast asks the user to check;
        // getLaunchIntentForPackage can return null, which throws on setAction and lands in the
        // catch, as does a failed startActivity.
        if (!Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme")) {
            ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
        } else {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                ToastLib.showLongBottomToast(this, "添加橱窗失败，请稍后再试！");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every dialog that is still showing is dismissed so none outlives the activity window;
        // the null checks cover dialogs that are created on demand.
        if (copyLinkDialog != null && copyLinkDialog.isShowing()) {
            copyLinkDialog.dismiss();
        }
        if (signUpAgreementDialog != null && signUpAgreementDialog.isShowing()) {
            signUpAgreementDialog.dismiss();
        }
        if (addSericeDialog != null && addSericeDialog.isShowing()) {
            addSericeDialog.dismiss();
        }
        if (fristOpenDialog != null && fristOpenDialog.isShowing()) {
            fristOpenDialog.dismiss();
        }
        if (selectDyProductDialog != null && selectDyProductDialog.isShowing()) {
            selectDyProductDialog.dismiss();
        }
        if (dyRequireDialog != null && dyRequireDialog.isShowing()) {
            dyRequireDialog.dismiss();
        }
        if (whetherSignUpDialog != null && whetherSignUpDialog.isShowing()) {
            whetherSignUpDialog.dismiss();
        }
        if (signUpSuccessDialog != null && signUpSuccessDialog.isShowing()) {
            signUpSuccessDialog.dismiss();
        }
        if (signUpNoticeDialog != null && signUpNoticeDialog.isShowing()) {
            signUpNoticeDialog.dismiss();
        }
        if (tutorialDialog != null && tutorialDialog.isShowing()) {
            tutorialDialog.dismiss();
        }
        if (miniProgramDialog != null && miniProgramDialog.isShowing()) {
            miniProgramDialog.dismiss();
        }
        if (dyAuthDialog != null && dyAuthDialog.isShowing()) {
            dyAuthDialog.dismiss();
        }
        if (firstSellGoodDialog != null && firstSellGoodDialog.isShowing()) {
            firstSellGoodDialog.dismiss();
        }
        if (dyNotOpenDialog != null && dyNotOpenDialog.isShowing()) {
            dyNotOpenDialog.dismiss();
        }
        if (sellGoodDialog != null && sellGoodDialog.isShowing()) {
            sellGoodDialog.dismiss();
        }
    }

    /**
     * 查询授权状态
     */
    @Override
    public void getAuthExpire(AuthExpireBean resBean, int code) {
        // Maps the status code to the license label. 632 counts as authorized only with a non-null
        // response, otherwise it is rewritten to 630. Example: (null, 632) ends with code 630 and
        // "未授权", so the authorize dialog opens instead of the sign request.
        this.code = code;
        if (code == 630) {
            license = "未授权";
        } else if (code == 631) {
            license = "已过期";
        } else if (code == 632) {
            license = "已授权";
            if (resBean == null) {
                this.code = 630;
                license = "未授权";
            }
        }
        // Tests the field, not the parameter, so the 632 downgrade above applies. 630 or 631 shows
        // the auth dialog if it is not already up; 632 requests the sign step for bean's task; any
        // other code does nothing.
        if (this.code == 630 || this.code == 631) {
            if (dyAuthDialog != null && !dyAuthDialog.isShowing()) {
                dyAuthDialog.show();
            }
            SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                    "授权弹框", "抖音", bean.getIsSign());
        } else if (this.code == 632) {
            mPresenter.setVideoCarTaskSign(this, bean.getTaskId());

        }
    }

    @Override
    public void getTaskInfoError() {

    }

    @Override
    public void getTokenCode(int code) {

    }

    /**
     * 任务详情请求成功
     */
    @Override
    public void getVideoCarTaskTaskDetail(TaskInfoBean2 resBean) {
        // A null response shows the empty view and leaves bean unchanged; because of the return,
        // the code after this if/else also runs only for a non-null response.
        if (resBean == null) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            return;

        } else {
            bean = resBean;
            SensorsUtils.trackShowwindowApply(getIntent().getStringExtra("ref"), bean.getTaskId(), bean.getProductName(),
                    "进入详情", "抖音", bean.getIsSign());
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

            initBanner(resBean);
//        //金额
            tv_selling_price.setText((resBean.getEarnMoney()) + "");

            tv_selling_price.setText("" + resBean.getPrice());
//        //预计审核时间
            tv_sign_time.setText("" + resBean.getVerifyDay());
////        //佣金比例
            tv_sell_good_time.setText(resBean.getCommissionRate() + "%");
//        //商品名称
            tv_good_title.setText(resBean.getProductName());
//        //商品图片
            goodImgList.clear();
            // Refills the list the adapter was built with, then notifies it so rv_img redraws.
            goodImgList.addAll(resBean.getDetailPicUrls());
            goodsListAdapter.notifyDataSetChanged();
//        //总奖励总额
            tv_money_reward_total.setText("¥ " + resBean.getEarnMoney() + "/单");
//        //最高收益
            if (resBean.getMaxIncome() != null && resBean.getMaxIncome().doubleValue() != 0) {
                ll_money.setVisibility(View.VISIBLE);

            } else {
                ll_money.setVisibility(View.GONE);
            }
            tv_money.setText(resBean.getMaxIncome() + "");
//        //人均奖励金额
            tv_money_reward_per.setText("¥ " + resBean.getReward() + "/人");

//        //报名人数
            tv_join_in_people.setText(resBean.getSignNum() + "" + "人");
//        //发布时间
            tv_publish_time.setText(resBean.getTaskStartDate());
//        //截止时间
            tv_cut_off_time.setText(resBean.getTaskEndDate());
//        //报名要求
            tv_sign_up_require.setText("粉丝数≥" + resBean.getTalentRequireFansNum() + "；" + "作品≥" + resBean.getTalentRequireWorkNum());
//        //任务ID
            tv_task_no_id.setText(resBean.getTaskId());
//        //已报名
            tv_pb_num.setText(resBean.getSignedNum() + "/" + resBean.getSignNum());
            // Share of signed to available places as a truncated percent: 30 of 120 gives 0.25 *
            // 100 = 25. The division is in double, so a sign count of 0 gives NaN or Infinity,
            // which cast to 0 or Integer.MAX_VALUE, and ProgressBar clamps that to its range.
            int progress = (int) ((double) resBean.getSignedNum() / (double) resBean.getSignNum() * 100);
//        //报名进度
            pb_view.setProgress(progress);
            // The warning marks line breaks with the two characters backslash and n; the notice
            // turns them into real line breaks and the marquee gets spaces so it stays on one
            // line. Example: sent as A\nB, it becomes A, newline, B for the notice and "A B" for
            // the marquee.
            String warning = resBean.getImportantWarning().replace("\\n", "\n");
            String marqueeWarning = resBean.getImportantWarning().replace("\\n", " ");
            impRemind = warning;
            tv_withdrawal_instructions.setText(marqueeWarning);
//        //必读须知
            tv_importance_remind.setText(warning);
//        //报名状态
            if (resBean.getIsSign() == 0) {
                ll_sign_up_state.setVisibility(View.GONE);
                tv_to_sign_up.setText("开始带货");
                tv_to_sign_up.setAlpha(1);
                tv_to_sign_up.setEnabled(true);
                tv_sign_up_btn.setText("开始带货");
                tv_sign_up_btn.setAlpha(1);
                tv_sign_up_btn.setEnabled(true);
            } else if (resBean.getIsSign() == 1) {
                ll_sign_up_state.setVisibility(View.VISIBLE);
                tv_to_sign_up.setText("已报名");
                tv_to_sign_up.setAlpha((float) 0.3);
                tv_to_sign_up.setEnabled(false);
                tv_sign_up_btn.setText("已报名");
                tv_sign_up_btn.setAlpha((float) 0.3);
                tv_sign_up_btn.setEnabled(false);
                tv_sign_up_state.setText("已报名");
            } else if (resBean.getIsSign() == 2) {
                ll_sign_up_state.setVisibility(View.VISIBLE);
                tv_to_sign_up.setText("审核中");
                tv_to_sign_up.setAlpha((float) 0.3);
                tv_to_sign_up.setEnabled(false);
                tv_sign_up_btn.setText("审核中");
                tv_sign_up_btn.setAlpha((float) 0.3);
                tv_sign_up_btn.setEnabled(false);
                tv_sign_up_state.setText("审核中");
            }
            // checkTaskCode -1 overrides whatever isSign chose: both buttons show the server
            // message and are disabled.
            if (resBean.getCheckTaskCode() == -1) {
                tv_to_sign_up.setText(resBean.getCheckTaskMsg());
                tv_to_sign_up.setAlpha((float) 0.3);
                tv_to_sign_up.setEnabled(false);
                tv_sign_up_btn.setText(resBean.getCheckTaskMsg());
                tv_sign_up_btn.setAlpha((float) 0.3);
                tv_sign_up_btn.setEnabled(false);
            }
            // Maps template types 1 to 6 to the label kept in task_type for the sell-dialog
            // analytics.
            if (resBean.getVdTempInfo().getVideoTempType() == 1) {
                task_type = "摄像机模板";
            } else if (resBean.getVdTempInfo().getVideoTempType() == 2) {
                task_type = "标准模板";
            } else if (resBean.getVdTempInfo().getVideoTempType() == 3) {
                task_type = "动态模板";
            } else if (resBean.getVdTempInfo().getVideoTempType() == 4) {
                task_type = "视频叠加模板";
            } else if (resBean.getVdTempInfo().getVideoTempType() == 5) {
                task_type = "视频拼接模板";
            } else if (resBean.getVdTempInfo().getVideoTempType() == 6) {
                task_type = "无模板";
            }
            photo_num = resBean.getVdTempInfo().getOptimalImgNum();

        }
        // Runs only for non-null responses because the null branch returns. A new
        // FirstSellGoodDialog with the current first award replaces the previous one on each
        // response.
        tv_first_money.setText("首次成功参与额外奖励 " + resBean.getVideoCarFirstAward() + "元");
        firstSellGoodDialog = new FirstSellGoodDialog(this, resBean.getVideoCarFirstAward());
        firstSellGoodDialog.setClickBtnListener(() -> {
            SensorsUtils.trackWechatAdd("橱窗_详情", "奖励", "点击");
            WxMiniProgramUtil.toWxFirstMoney(this);
            firstSellGoodDialog.dismiss();
        });

        // Without a plan all five reward and commission rows are hidden. With a plan they are
        // shown again, and the first-money row is then hidden when the award is 0 or less, so that
        // later check wins.
        if (!App.get().isHavePlan()) {
            ll_sell_good_time.setVisibility(View.GONE);
            ll_first_money.setVisibility(View.GONE);
            ll_goods_total.setVisibility(View.GONE);
            ll_goods_per.setVisibility(View.GONE);
            ll_goods_remind.setVisibility(View.GONE);
        } else {
            if (ll_sell_good_time.getVisibility() == View.GONE) {
                ll_sell_good_time.setVisibility(View.VISIBLE);
            }
            if (ll_first_money.getVisibility() == View.GONE) {
                ll_first_money.setVisibility(View.VISIBLE);
            }
            if (resBean.getVideoCarFirstAward() <= 0) {
                ll_first_money.setVisibility(View.GONE);
            }
            if (ll_goods_total.getVisibility() == View.GONE) {
                ll_goods_total.setVisibility(View.VISIBLE);
            }
            if (ll_goods_per.getVisibility() == View.GONE) {
                ll_goods_per.setVisibility(View.VISIBLE);
            }
            if (ll_goods_remind.getVisibility() == View.GONE) {
                ll_goods_remind.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 任务详情请求失败
     */
    @Override
    public void getVideoCarTaskTaskDetailError(String failMessage) {
        // Any detail failure switches to the error view, and tapping it retries through
        // getAllData.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * 获取抖音token
     */
    @Override
    public void getTokenInfo(AuthExpireBean resBean, int code) {
        // Stores the access token in preferences, then requests the sign step for bean's task, the
        // same step getAuthExpire takes for code 632.
        SPUtils.getInstance().put("dy_access_token", resBean.getAccessToken());
        SensorsUtils.addUserProperties("user_layer", resBean.getShowWorkWeixinAd());

        mPresenter.setVideoCarTaskSign(this, bean.getTaskId());

    }

    /**
     * 报名失败
     */
    @Override
    public void getSignUpError(int code, String msg) {
        // -2 shows the add-service dialog. -3 shows the first-sell dialog only when the loaded
        // bean's first award is positive. Other codes are ignored here.
        if (code == -2) {
            SensorsUtils.trackWechatAdd("橱窗_详情", "涨粉", "显示");
            addSericeDialog.show();
        } else if (code == -3) {
            SensorsUtils.trackWechatAdd("橱窗_详情", "奖励", "显示");
            if (bean.getVideoCarFirstAward() > 0) {
                firstSellGoodDialog.show();
            }
        }
    }

    @Override
    public void getSignUpError2(String msg) {
        ToastLib.showLongBottomToast(GoodsInfoActivity.this, msg);
    }

    /**
     * 获取作品集合
     */
    @Override
    public void getProductList(SignUpBean signUpBean) {
        // A null response is ignored and productLists keeps its old entries.
        if (signUpBean == null) {
            return;
        }
        this.signUpBean = signUpBean;
        productLists.clear();
        // productLists is replaced in place, so a pos picked earlier now indexes into the new
        // list.
        productLists.addAll(signUpBean.getDetailList());
        // Status 1 opens the not-open dialog, whose confirm button then leads to sellGoodDialog;
        // any other status opens sellGoodDialog directly.
        if (signUpBean.getVideoCarStatus() == 1) {
            SensorsUtils.trackWechatAdd("橱窗_详情", "开橱窗", "显示");
            dyNotOpenDialog.show();
            SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                    "开通橱窗弹框", "抖音", bean.getIsSign());
        } else {
            sellGoodDialog.show();
        }

    }

    /**
     * 报名成功
     */
    @Override
    public void getQualifiedSubmit() {
        // The success dialog repeats the task's important warning.
        signUpSuccessDialog.setDesc(bean.getImportantWarning());
        signUpSuccessDialog.show();
    }

    @Override
    public void getQualifiedSubmitError(String errorMessage) {
        ToastLib.showLongBottomToast(this, errorMessage);
    }

    /**
     * 获取抖音authorization
     */
    private boolean getDYApi() {
        SensorsUtils.trackShowwindowApply("橱窗_详情", bean.getTaskId(), bean.getProductName(),
                "去授权", "抖音", bean.getIsSign());
        // The scope list is read from preferences under "douyin_authorization", falling back to
        // the built-in list; the boolean from authorize is returned, but callers in this class
        // ignore it.
        String authorization = SPUtils.getInstance().getString("douyin_authorization", "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");


        // Builds the API for this activity and sends one authorize request with that scope.
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(GoodsInfoActivity.this);
        Authorization.Request request = new Authorization.Request();
        request.scope = authorization;
        return douyinOpenApi.authorize(request);
    }

    /**
     * 接受事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAuthorization(DyAuthorizationEvent event) {
        // The subscription is sticky and runs on the main thread, so an event posted before this
        // activity registers is still delivered when it does. On success the auth code is passed
        // to the presenter as a string; on failure only a toast is shown.
        if (event.isSuccessAuth()) {
            mPresenter.setTokenInfo(GoodsInfoActivity.this, String.valueOf(event.getAuthCode()), 1);
        } else {
            ToastLib.showLongBottomToast(GoodsInfoActivity.this, "授权失败，请稍后再试！");
        }
    }
}
