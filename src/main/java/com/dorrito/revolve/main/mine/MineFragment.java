/*
 * Builds the user's profile screen: cached name, id and avatar from SPUtils are shown first, then
 * MinePresenter results replace them through the MineInterface callbacks. refrshData runs on
 * resume and when the fragment is unhidden, but it only fetches once the stored next-refresh time
 * has passed, and getUserInfo moves that time forward. The task video grid is paged with current,
 * and setView switches between the grid, loading, empty and error views as each result or failure
 * arrives. list holds video file URLs in the same order as mList, so a grid position can index it
 * for the player.
 */
package com.dorrito.revolve.main.mine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.MyWalletActivity2;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.SettingsActivity;
import com.dorrito.revolve.activity.VideoPlayerActivity;
import com.dorrito.revolve.adapter.MineAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.bean.UserTaskInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;
import com.dorrito.revolve.presenter.contract.MineInterface;
import com.dorrito.revolve.presenter.impl.MinePresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.WxMiniProgramUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MineInterface so the MinePresenter built with this fragment in createPresenter can
 * deliver user info, list pages and list errors to the methods below.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineInterface {

    public static final String TAG = MineFragment.class.getSimpleName();
    private RoundImageView iv_head;
    private TextView tv_name;
    private ImageView iv_news;
    private ImageView iv_set;
    private TextView tv_id;
    private TextView tv_today;
    private TextView tv_total;
    private TextView tv_withdraw;
    private LinearLayout ll_task;
    private TextView tv_ing;
    private TextView tv_finish;
    private TextView tv_cancel;
    private RecyclerView rv_my_product;
    private List<UserTaskInfoBean> mList = new ArrayList<>();
    private MineAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_runing;
    private LinearLayout ll_finish;
    private LinearLayout ll_cancel;
    private LinearLayout ll_empty;
    /**
     * -1 means user info has not arrived yet; the withdraw click checks these two fields to choose
     * between opening the wallet and fetching again.
     */
    private long nowGetMoney = -1L;
    private long getTotalMoney = -1L;
    private LinearLayout ll_mine_money;
    /**
     * Stays 0 in this class and is passed unchanged with every list request.
     */
    private long taskId = 0L;
    /**
     * Next page to request: set to 1 for a fresh load and incremented when a response goes through
     * the else branch of getUserTaskVideoList, e.g. a first page of 12 items sets it to 2, so the
     * next load-more asks for page 2.
     */
    private int current = 1;
    /**
     * Video URLs kept in step with mList and handed to VideoPlayerActivity together with the
     * tapped position.
     */
    private ArrayList<String> list = new ArrayList<>();
    private RelativeLayout rl_view;
    private View in_loading;
    private View in_empty;
    private View in_error;
    private LottieAnimationView lav_loading;
    private LinearLayout ll_mini_program;
    private TextView tv_add_money;
    private TextView tv_publish_video;
    /**
     * Kept so a later setSwayAnim call or onDestroyView can cancel the running INFINITE animation.
     */
    private ObjectAnimator swayAnimator;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same status bar setup runs again in onHiddenChanged when the fragment is shown.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initView(view);
        initListener();

    }

    /**
     * Records the page view with ref before creating the fragment; ref is not passed to the
     * instance.
     */
    public static MineFragment newInstance(String ref) {
        SensorsUtils.trackPage("我的_列表页", "我的", ref);
        return new MineFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible reloads; hiding does nothing beyond the super call.
        if(!hidden){
            ImmersionBar.with(this).statusBarDarkFont(true).init();
            refrshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refrshData();

    }

    /**
     * Throttled reload: e.g. getUserInfo at time T with interval 1 stores T+60000, so a resume at
     * T+30000 skips the fetch and one at T+61000 fetches. With no stored time the default 0 lets
     * the first call always fetch.
     */
    private void refrshData() {
        long time_refresh = SPUtils.getInstance().getLong("mine_time_refresh_time", 0);
        if (System.currentTimeMillis() > time_refresh) {
            // Loading view covers the grid until a list callback or the error callback swaps it.
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            current = 1;
            mPresenter.setUserInfo(getActivity());
            // isLoadMore false makes the response replace the grid instead of appending to it.
            mPresenter.setUserTaskVideoList(getActivity(), current, taskId, false);
        }
        // Runs even when the fetch was skipped, re-showing the money and task sections that
        // initListener hid while isHavePlan was false.
        if (App.get().isHavePlan()) {
            if (ll_mine_money.getVisibility() == View.GONE) {
                ll_mine_money.setVisibility(View.VISIBLE);
            }
            if (ll_task.getVisibility() == View.GONE) {
                ll_task.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Must run before initListener, which sets listeners on the views and on adapter assigned
     * here.
     */
    private void initView(View view) {
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_id = view.findViewById(R.id.tv_id);
        iv_news = view.findViewById(R.id.iv_news);
        iv_set = view.findViewById(R.id.iv_set);
        tv_today = view.findViewById(R.id.tv_today);
        tv_total = view.findViewById(R.id.tv_total);
        tv_withdraw = view.findViewById(R.id.tv_withdraw);
        ll_task = view.findViewById(R.id.ll_task);
        tv_ing = view.findViewById(R.id.tv_ing);
        tv_finish = view.findViewById(R.id.tv_finish);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        rv_my_product = view.findViewById(R.id.rv_my_product);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ll_runing = view.findViewById(R.id.ll_runing);
        ll_finish = view.findViewById(R.id.ll_finish);
        ll_cancel = view.findViewById(R.id.ll_cancel);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_mine_money = view.findViewById(R.id.ll_mine_money);
        in_loading = view.findViewById(R.id.in_loading);
        in_empty = view.findViewById(R.id.in_empty);
        in_error = view.findViewById(R.id.in_error);
        lav_loading = view.findViewById(R.id.lav_loading);
        ll_mini_program = view.findViewById(R.id.ll_mini_program);
        tv_add_money = view.findViewById(R.id.tv_add_money);
        tv_publish_video = view.findViewById(R.id.tv_publish_video);
        // Loads the loading.json animation synchronously on the calling thread before the first
        // frame is shown.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition);
        //从sp获取用户信息
        int id = SPUtils.getInstance().getInt("mine_info_id", 0);
        String name = SPUtils.getInstance().getString("mine_info_name", "");
        String head = SPUtils.getInstance().getString("mine_info_head", "");

        //填充用户基本信息
        if(!TextUtils.isEmpty(head)){
            Glide.with(getContext()).load(head).placeholder(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar))
                    .error(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar)).into(iv_head);
        }else {
            Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar)).into(iv_head);
        }
        tv_name.setText(name);
        tv_id.setText(String.valueOf(id));
        // Starts on the empty view; onResume's refresh then switches to loading when the throttle
        // allows a fetch.
        setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        adapter = new MineAdapter(getActivity(), mList);
        // Three videos per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_my_product.setLayoutManager(manager);
        rv_my_product.setAdapter(adapter);

        //自定义refreshlayout样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // The header does not shift the content; the classic footer drives load-more.
        refreshLayout.setEnableHeaderTranslationContent(false);
    }

    private void initListener() {
        // Sections hidden here are shown again by refrshData once isHavePlan returns true.
        if (!App.get().isHavePlan()) {
            ll_mine_money.setVisibility(View.GONE);
            ll_task.setVisibility(View.GONE);
        }

        //提现按钮点击事件
        tv_withdraw.setOnClickListener(v->{
            Tracker.onClick(v);
            // Both amounts must have been set by getUserInfo; otherwise the tap only requests user
            // info again and opens nothing.
            if (nowGetMoney != -1 && getTotalMoney != -1) {
                SensorsUtils.track("mine_click", "view","我的钱包");
                Intent intent = new Intent(getActivity(),MyWalletActivity2.class);
                intent.putExtra("ref","我的_列表页");
                startActivity(intent);
            }else{
                mPresenter.setUserInfo(getActivity());
            }

        });

        //设置按钮点击事件
        iv_set.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.track("mine_click","view", "设置");
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            intent.putExtra("ref","我的_列表页");
            startActivity(intent);
        });

        //刷新控件的加载更多事件
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Closes the footer after a 2000 ms delay whatever the response, then asks for page
            // current with isLoadMore true so results append.
            refreshLayout.finishLoadMore(2000);
            mPresenter.setUserTaskVideoList(getActivity(), current, taskId, true);
        });

        //进入我的任务页
        ll_task.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("mine_click","view", "我的任务");
            Intent intent = new Intent(getActivity(), MyTaskActivity.class);
            intent.putExtra("ref","我的_列表页");
            intent.putExtra("TYPE_POSITION", 0);
            startActivity(intent);
        });

        ll_runing.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.track("mine_click","view", "我的任务");
            Intent intent = new Intent(getActivity(), MyTaskActivity.class);
            intent.putExtra("ref","我的_列表页");
            intent.putExtra("TYPE_POSITION", 1);
            startActivity(intent);
        });

        ll_finish.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.track("mine_click","view", "我的任务");
            Intent intent = new Intent(getActivity(), MyTaskActivity.class);
            intent.putExtra("ref","我的_列表页");
            intent.putExtra("TYPE_POSITION", 2);
            startActivity(intent);
        });

        ll_cancel.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.track("mine_click","view", "我的任务");
            Intent intent = new Intent(getActivity(), MyTaskActivity.class);
            intent.putExtra("ref","我的_列表页");
            intent.putExtra("TYPE_POSITION", 3);
            startActivity(intent);
        });

        adapter.setItemClickListener(position -> {
            // Plays only when list has entries and the URL at the tapped position is non-empty;
            // otherwise a toast is shown.
            if (list.size() > 0 && !TextUtils.isEmpty(list.get(position))) {
                SensorsUtils.track("mine_click","view", "我的作品详情");
                VideoPlayerActivity.start(getActivity(), position, list,"我的_列表页",true);
            } else {
                ToastLib.showLongBottomToast(getContext(), "视频不可播放！");
            }
        });

        // Empty and error views both retry through getAllData, which reloads only the list.
        in_empty.setOnClickListener(v->{
            Tracker.onClick(v);
            getAllData();
        });

        in_error.setOnClickListener(v->{
            Tracker.onClick(v);
            getAllData();
        });

        //跳转微信小程序点击事件
        ll_mini_program.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.trackWechatAdd("我的","按钮","点击");
            toWxMiniProgram();
        });
        tv_publish_video.setOnClickListener(v->{
            Tracker.onClick(v);
            SensorsUtils.track("task_other_click", "view", "发布助手");
            Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
            intent.putExtra("ref","我的_列表页");
            startActivity(intent);
        });
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {
        // A null result sets no refresh time, so the next refrshData fetches again.
        if (bean == null) {
            return;
        }
        // Next refresh is now plus the interval in minutes, default 1; e.g. an interval of 5 adds
        // 5*1000*60 = 300000 ms.
        int timeInterval = SPUtils.getInstance().getInt("mine_time_refresh_interval", 1);
        SPUtils.getInstance().put("mine_time_refresh_time", System.currentTimeMillis() + (timeInterval * 1000 * 60));
        //保存是否展示引导添加小程序的弹窗
        SPUtils.getInstance().put("mini_program_dialog_show", bean.getShowWorkWeixinAd());
        if(bean.getShowWorkWeixinAd() == 1){
            ll_mini_program.setVisibility(View.VISIBLE);
            SensorsUtils.trackWechatAdd("我的","按钮","显示");
        }else{
            ll_mini_program.setVisibility(View.GONE);
        }
        //保存账户可获取的收益
        nowGetMoney = bean.getPrice();
        getTotalMoney = bean.getWithdrawPrice();

        //填充用户基本信息
        if(!TextUtils.isEmpty(bean.getAvatarUrl())){
            Glide.with(getContext()).load(bean.getAvatarUrl()).placeholder(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar))
                    .error(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar)).into(iv_head);
        }else{
            Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.mine_img_default_avatar)).into(iv_head);
        }
        tv_name.setText(bean.getNickName());
        tv_id.setText(String.valueOf(bean.getUserId()));
        // Amounts go through MoneyUtil.changeF2Y; an exception inside is printed and skips the
        // rest of the block, including the sway animation, while the task counters below are still
        // filled.
        try {
            tv_today.setText(MoneyUtil.changeF2Y(Long.valueOf(bean.getUserDayIncomePrice())));
            tv_total.setText(MoneyUtil.changeF2Y(Long.valueOf(bean.getPrice())));
            if(bean.getTaskSettleDayIncomePrice() > 0L){
                tv_add_money.setVisibility(View.VISIBLE);
                tv_add_money.setText("+"+MoneyUtil.changeF2Y(Long.valueOf(bean.getTaskSettleDayIncomePrice())));
            }else{
                tv_add_money.setVisibility(View.GONE);
            }
            // Runs even when tv_add_money was just hidden.
            setSwayAnim(tv_add_money);
        }catch (Exception e){
            e.printStackTrace();
        }

        tv_ing.setText(String.valueOf(bean.getTaskRunningNum()));
        tv_finish.setText(String.valueOf(bean.getTaskOverNum()));
        // The third counter, bound to tv_cancel, shows getTaskAuditNum.
        tv_cancel.setText(String.valueOf(bean.getTaskAuditNum()));
    }

    @Override
    public void getUserTaskVideoList(UserTaskListBean bean,boolean isLoadMore) {
        // Shows the empty view on a first-page load that returns nothing, dropping any earlier
        // items. A load-more that returns nothing changes no view.
        if (bean.getData().size() < 1 && (mList.size() < 1 || !isLoadMore)) {
            if (!isLoadMore) {
                mList.clear();
                list.clear();
                adapter.notifyDataSetChanged();
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        } else {
            // A load-more that returns nothing while items already exist also lands here: current
            // still advances, nothing is appended and the grid stays shown.
            current++;
            if (isLoadMore) {
                // Only the new range is announced, e.g. 12 existing items plus 9 new gives
                // notifyItemRangeInserted(12, 9).
                mList.addAll(bean.getData());
                adapter.notifyItemRangeInserted(mList.size() - bean.getData().size(), bean.getData().size());
            } else {
                mList.clear();
                mList.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                // list is cleared after mList is refilled; the loop below rebuilds it in the same
                // order.
                list.clear();
            }
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            // An empty page adds no URLs, so list keeps matching mList.
            if (bean.getData().size() > 0) {
                for (UserTaskInfoBean bean1 : bean.getData()) {
                    list.add(bean1.getVideoOssFile());
                }
            }
        }
    }

    /**
     * Retry from the empty or error view. It reloads from page 1.
     */
    private void getAllData() {
        // Skips the refresh-time check and does not request user info.
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        current = 1;
        mPresenter.setUserTaskVideoList(getActivity(), current, taskId, false);
    }

    @Override
    public void getUserTaskVideoListError() {
        // Any reported failure replaces whatever is showing, loaded grid included, with the error
        // view.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Each call in this class passes VISIBLE for exactly one of the four views and GONE for the
     * others.
     */
    private void setView(int gridVis, int loadingVis, int emptyVis, int errorVis) {
        rv_my_product.setVisibility(gridVis);
        in_loading.setVisibility(loadingVis);
        in_empty.setVisibility(emptyVis);
        in_error.setVisibility(errorVis);
    }

    /**
     * 跳转到微信指定小程序
     */
    private void toWxMiniProgram(){
        // After opening the mini program, a marker key is stored to record that it has been shown.
        WxMiniProgramUtil.toWxMiniProgram(getContext());
        //保存已经弹出过小程序弹窗
        SPUtils.getInstance().put("mini_program_dialog_have_show", "mini_program_dialog_have_show");
    }

    /**
     * 上下摇摆动画
     * @param view
     */
    private void setSwayAnim( View view){
        // Moves between -4 and +4 px on the Y axis. It starts and ends at -4, so each RESTART
        // loops without a jump. The INFINITE repeat count runs forever.
        if (swayAnimator != null) {
            // Without cancelling, each getUserInfo call would leave another INFINITE animator
            // running on the same view.
            swayAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY",-4,4,-4);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        // One full down-up-down cycle takes 800 ms.
        animator.setDuration(800);
        animator.start();
        swayAnimator = animator;
    }

    @Override
    public void onDestroyView() {
        // The INFINITE animator would otherwise keep running after the view is gone; nulling it
        // lets setSwayAnim start fresh on a recreated view.
        super.onDestroyView();
        if (swayAnimator != null) {
            swayAnimator.cancel();
            swayAnimator = null;
        }
    }
}
