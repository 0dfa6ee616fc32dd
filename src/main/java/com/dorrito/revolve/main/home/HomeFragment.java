/*
 * Drives the home task screen: it asks HomePresenter for banners, task channels, label tabs and
 * headline statistics, and fills the views as the HomeInterface callbacks come back. The content
 * area stays behind the loading screen until the banner and statistics callbacks have both
 * returned data, and an empty or error screen replaces it only while that source's first-load flag
 * is still set. Statistics are re-fetched on a Handler timer. The timer's interval, the
 * pull-to-refresh cooldown and the daily counters that limit each promotional dialog are all kept
 * in SPUtils. A new-user task dialog leads to a permission check, then to cached or
 * Aria-downloaded template and audio files, and then to a picker screen chosen by template type.
 */
package com.dorrito.revolve.main.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.AllGoodsActivity;
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.MyWalletActivity2;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.activity.TopicActivity;
import com.dorrito.revolve.adapter.HomeTaskAdapter;
import com.dorrito.revolve.adapter.HomeTaskListAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.BannerBean;
import com.dorrito.revolve.bean.BannerListBean;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.bean.RedEnvelopeBean;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.StatistidsBean;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.bean.VideoUserTaskMsgListDTO;
import com.dorrito.revolve.bean.WithdrawAlertInfoBean;
import com.dorrito.revolve.camera.base.utils.APermissionUtils;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.camera.util.CheckPermissionUtil;
import com.dorrito.revolve.dialog.FristOpenDialog;
import com.dorrito.revolve.dialog.MiniProgramDialog;
import com.dorrito.revolve.dialog.NewAwardDialog;
import com.dorrito.revolve.dialog.OpenPermissionDialog;
import com.dorrito.revolve.dialog.RedEnvelopeDialog;
import com.dorrito.revolve.dialog.UpdataVersionDialog;
import com.dorrito.revolve.event.HomeListEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.photo.SelectPhotoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity2;
import com.dorrito.revolve.presenter.contract.HomeInterface;
import com.dorrito.revolve.presenter.impl.HomePresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.DipPxUtils;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;
import com.dorrito.revolve.util.WxMiniProgramUtil;
import com.dorrito.revolve.view.MyViewPager;
import com.dorrito.revolve.view.RollNumberTextView;
import com.dorrito.revolve.view.TranslucentScrollView;
import com.dorrito.revolve.view.marqueeview.TextBannerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both as the presenter's view, taking data through the HomeInterface callbacks, and as an
 * Aria download listener. Of the download callbacks, only onTaskComplete does any work.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeInterface, DownloadTaskListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    private TextBannerView tbv_view;
    private Banner banner;
    private Toolbar toolbar;
    private TranslucentScrollView tsv_view;
    private TextView tv_task_award_desc;
    private LinearLayout linearLayout2;
    private LinearLayout ll_tasking;
    private RecyclerView rv_task;
    private LottieAnimationView lav_view;
    private RollNumberTextView rtv_money;
    private RollNumberTextView rtv_people;
    private View in_loading, in_empty, in_error;
    private LottieAnimationView lav_loading;
    private TextView tv_task_num_running;
    private RelativeLayout ll_have_plan;
    private LottieAnimationView lav_introduce_entrance;
    private LinearLayout linearLayout;
    private LinearLayout ll_notify_news;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_tool_bar_desc;
    private float headerHeight;
    private float minHeaderHeight;
    private FristOpenDialog dialog;
    private ImageView iv_little_assistant, iv_upload_video, iv_task_icon;
    private LinearLayout ll_rv_topic;
    private LinearLayout ll_shop_cart;
    private LinearLayout ll_new_guide;
    private OpenPermissionDialog permissionDialog;
    private UpdataVersionDialog updataVersionDialog;
    private View view_list_top;
    private MyViewPager tab_pager;
    private SlidingTabLayout stl_view;
    /**
     * Every channel from the last non-empty channel response, handed as-is to the topic screen.
     */
    private List<TaskChannelListBean> topicBeanList = new ArrayList<>();
    /**
     * Only channels whose weight is above 100; for weights 150, 100 and 80 it keeps just the 150
     * one.
     */
    private List<TaskChannelListBean> topicBeanList2 = new ArrayList<>();
    private HomeTaskAdapter homeTaskAdapter;
    private List<DataDTO> dataDTOList = new ArrayList<>();
    private List<BannerBean> bannerList = new ArrayList<>();
    private MiniProgramDialog miniProgramDialog;
    /**
     * Messages currently set on tbv_view; a statistics response replaces them only when its items
     * differ.
     */
    private List<VideoUserTaskMsgListDTO> list;
    /**
     * Last displayed totals, used as the start of the next roll animation; both begin at 0, so the
     * first response rolls up from zero.
     */
    private long peopleNum = 0;
    private long moneyNum = 0;
    /**
     * Page number passed to setTaskList; pull-to-refresh resets it to 1 and nothing here advances
     * it.
     */
    private int current = 1;
    /**
     * Time of the last non-empty statistics response; the initial 0 makes the first getTopData
     * fetch at once.
     */
    private long nowTime = 0;
    /**
     * A single shared instance, so removeCallbacks in onStop, onHiddenChanged and getTopData
     * clears every pending post of it.
     */
    private MyRunnble mRunnable = new MyRunnble();
    private Handler mHandler = new Handler();
    /**
     * Load gates that the three data callbacks read together. taskChannelLoading starts true and
     * is only ever set to true, so in effect the gate waits for the banner and statistics
     * responses.
     */
    private boolean taskChannelLoading = true;
    private boolean bannerLoading = false;
    private boolean topLoading = false;
    /**
     * First-load flags: while set, an empty or failed response from that source shows the empty or
     * error screen. The banner and statistics flags clear on their first non-empty response, but
     * the channel flag clears only when that callback itself passes the full gate.
     */
    private boolean taskChannelLoadingFrist = true;
    private boolean bannerLoadingFrist = true;
    private boolean topLoadingFrist = true;
    private boolean isShowFragment = false;
    private int showLittleAssistant = 0;
    /**
     * Each stays true until its file is found in the cache or its download completes;
     * onTaskComplete reads them to decide whether to start the other file's check.
     */
    private boolean needLoadSong = true;
    private boolean needLoadPag = true;
    private UpdateBean updateBean;
    private StatistidsBean statistidsBean;
    private boolean isShowNewTask = false;
    private TaskInfoBean newTaskBean;
    private RedEnvelopeBean redEnvelopeBean;
    private List<LabelTypeBean> mList = new ArrayList<>();
    private HomeTaskListAdapter homeTaskListAdapter;
    /**
     * Id of the selected label tab. A pull-to-refresh sends it, and it starts as "1" before any
     * tab is selected.
     */
    private String typeId = "1";
    private String[] mPermissions2 = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String pagPath;
    /**
     * Aria task ids for the template and audio downloads; 0 means none was created, and onDestroy
     * cancels only ids above 0.
     */
    private long pagTaskId;
    private long musicId;
    private String musicUrl;
    private String songPath;
    private String pagUrl;
    private NewAwardDialog newAwardDialog;


    public static HomeFragment newInstance(String param1) {
        // param1 is used only for the page-view analytics event; the new fragment gets no
        // arguments.
        SensorsUtils.trackPage("任务中心_列表页", "任务中心", param1);
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets light status-bar text for this screen; onHiddenChanged sets it again each time the
        // fragment is shown.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Registration comes before any download is created so completions reach onTaskComplete.
        // initView must run before initData and initListener, because both use the views, adapter
        // and dialog it creates.
        Aria.download(this).register();
        isShowFragment = true;
        initView(view);
        initData();
        initListener();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, when the key is still empty, the permission dialog shows and the
        // key is stored. That resume skips the update check, which every later resume runs.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("user_had_permission", ""))) {
            permissionDialog.setContentText("您有重要权限未开启");
            permissionDialog.show();
            SPUtils.getInstance().put("user_had_permission", "user_had_permission");
        } else {
            mPresenter.setAppUpdateInfo(getActivity());
        }
        tbv_view.startViewAnimator();
        // getTopData either fetches now or re-posts the poll that onStop removed, so polling picks
        // up again with the screen.
        getTopData();
        refrshUi();
        showLittleAssistant();
        updateToken();
    }

    /**
     * Binds the stored device token at most once per set flag. It needs the need flag to be true
     * and a stored user id above 0. The flag is cleared before the request, so later resumes do
     * not send it again, whatever the request's outcome.
     */
    private void updateToken() {
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);
        boolean need_umeng_device_token = SPUtils.getInstance().getBoolean("need_umeng_device_token", false);
        String umeng_device_token = SPUtils.getInstance().getString("umeng_device_token","");
        if (need_umeng_device_token && mine_info_id>0){
            SPUtils.getInstance().put("need_umeng_device_token",false);
            mPresenter.setDeviceTokenBind(getActivity(),umeng_device_token);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing repeats the resume-time refresh except for dialogs, token and assistant. Hiding
        // stops the marquee and the pending poll, so no statistics requests run while hidden.
        if (!hidden) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false).init();
            tbv_view.startViewAnimator();
            getTopData();
            refrshUi();
        } else {
            tbv_view.stopViewAnimator();
            mHandler.removeCallbacks(mRunnable);
        }
        isShowFragment = !hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the marquee and the poll; onResume restarts both through startViewAnimator and
        // getTopData.
        tbv_view.stopViewAnimator();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed only if it was ever created, because these fields stay null
        // until their first show.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (miniProgramDialog != null) {
            miniProgramDialog.dismiss();
        }
        if (newAwardDialog != null) {
            newAwardDialog.dismiss();
        }
        if (redEnvelopeDialog != null) {
            redEnvelopeDialog.dismiss();
        }
        if (updataVersionDialog != null && updataVersionDialog.isShowing()) {
            updataVersionDialog.dismiss();
        }
        // Cancels only the downloads this fragment created; an id of 0 means no task was started.
        if (pagTaskId > 0) {
            Aria.download(this).load(pagTaskId).cancel();
        }
        if (musicId > 0) {
            Aria.download(this).load(musicId).cancel();
        }
    }

    /**
     * Only reveals: when a plan exists it sets ll_have_plan to 400 dp and makes visible any plan
     * view that initData hid. It never hides anything, so a no-plan state is applied only in
     * initData.
     */
    public void refrshUi() {
        if (App.get().isHavePlan()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_have_plan.getLayoutParams();
            params.height = DipPxUtils.dip2px(400);
            ll_have_plan.setLayoutParams(params);
            if (lav_introduce_entrance.getVisibility() == View.GONE) {
                lav_introduce_entrance.setVisibility(View.VISIBLE);
            }
            if (linearLayout.getVisibility() == View.GONE) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            if (ll_tasking.getVisibility() == View.GONE) {
                ll_tasking.setVisibility(View.VISIBLE);
            }
            if (ll_notify_news.getVisibility() == View.GONE) {
                ll_notify_news.setVisibility(View.VISIBLE);
            }
            if (tv_tool_bar_desc.getVisibility() == View.GONE) {
                tv_tool_bar_desc.setVisibility(View.VISIBLE);
            }
            if (lav_view.getVisibility() == View.GONE) {
                lav_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View inflate) {
        tbv_view = inflate.findViewById(R.id.tbv_view);
        banner = inflate.findViewById(R.id.banner);
        toolbar = inflate.findViewById(R.id.toolbar);
        tsv_view = inflate.findViewById(R.id.tsv_view);
        tv_task_award_desc = inflate.findViewById(R.id.tv_task_award_desc);
        linearLayout2 = inflate.findViewById(R.id.linearLayout2);
        ll_tasking = inflate.findViewById(R.id.ll_tasking);
        rv_task = inflate.findViewById(R.id.rv_task);
        rtv_people = inflate.findViewById(R.id.rtv_people);
        rtv_money = inflate.findViewById(R.id.rtv_money);
        lav_view = inflate.findViewById(R.id.lav_view);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        tv_tool_bar_desc = inflate.findViewById(R.id.tv_tool_bar_desc);
        tv_task_num_running = inflate.findViewById(R.id.tv_task_num_running);
        in_loading = inflate.findViewById(R.id.in_loading);
        in_empty = inflate.findViewById(R.id.in_empty);
        in_error = inflate.findViewById(R.id.in_error);
        lav_loading = inflate.findViewById(R.id.lav_loading);
        ll_have_plan = inflate.findViewById(R.id.ll_have_plan);
        lav_introduce_entrance = inflate.findViewById(R.id.lav_introduce_entrance);
        linearLayout = inflate.findViewById(R.id.linearLayout);
        ll_notify_news = inflate.findViewById(R.id.ll_notify_news);
        iv_little_assistant = inflate.findViewById(R.id.iv_little_assistant);
        ll_rv_topic = inflate.findViewById(R.id.ll_rv_topic);
        ll_shop_cart = inflate.findViewById(R.id.ll_shop_cart);
        iv_upload_video = inflate.findViewById(R.id.iv_upload_video);
        iv_task_icon = inflate.findViewById(R.id.iv_task_icon);
        ll_new_guide = inflate.findViewById(R.id.ll_new_guide);
        view_list_top = inflate.findViewById(R.id.view_list_top);
        stl_view = inflate.findViewById(R.id.stl_view);
        tab_pager = inflate.findViewById(R.id.tab_pager);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        list = new ArrayList<>();
        // Both Lottie compositions are read synchronously from assets here, before the views are
        // first drawn.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, "home_top_envelopes.json");
        lav_view.setComposition(composition);
        LottieComposition composition2 = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition2);
        // 130 dp in pixels, for example 390 px at density 3. minHeaderHeight takes the toolbar's
        // height at this moment, and both values feed the toolbar fade in the scroll listener.
        headerHeight = DipPxUtils.dip2px(130);
        minHeaderHeight = toolbar.getHeight();
        // The adapter shares dataDTOList, so item clicks read the same list by position.
        homeTaskAdapter = new HomeTaskAdapter(getContext(), dataDTOList);
        rv_task.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_task.setAdapter(homeTaskAdapter);
        setRightAnim(lav_introduce_entrance);
        permissionDialog = new OpenPermissionDialog(getContext());
    }

    private void getHomeTopData() {
        int main_time_refresh_interval = SPUtils.getInstance().getInt("main_time_refresh_interval", 30);
        // Schedules the next statistics poll. The interval is in seconds, so the default of 30
        // gives 30000 ms. Called after each non-empty statistics response, the loop keeps running
        // for as long as responses keep arriving with data.
        mHandler.postDelayed(mRunnable, main_time_refresh_interval * 1000);
    }

    private void initData() {
        // Without a plan, the plan views are hidden and ll_have_plan shrinks to wrap its content;
        // refrshUi can later restore them.
        if (!App.get().isHavePlan()) {
            lav_introduce_entrance.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            ll_tasking.setVisibility(View.GONE);
            ll_notify_news.setVisibility(View.GONE);
            tv_tool_bar_desc.setVisibility(View.GONE);
            lav_view.setVisibility(View.GONE);
            ViewGroup.LayoutParams request_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_have_plan.setLayoutParams(request_params);
        }
        // Tension 2 makes the award text overshoot both ends of its swing.
        setSwayAnim(tv_task_award_desc, 2);
        getAllData();
        // The loading screen is set after the requests are sent; the data callbacks later swap it
        // for content, empty or error.
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }


    public void setChildObjectForPosition(View view, int position) {
        // Lets a page register its view with tab_pager under its position; onPageSelected later
        // calls resetHeight for the selected position.
        tab_pager.setObjectForPosition(view, position);
    }


    private void initListener() {
        // Opens the task list on its first tab and logs the click.
        ll_tasking.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyTaskActivity.class);
            intent.putExtra("TYPE_POSITION", 0);
            intent.putExtra("ref", "任务中心_列表页");
            startActivity(intent);
            SensorsUtils.track("task_other_click", "view", "我的进行中任务");
        });

        // fades the toolbar in once the header is scrolled past half its height
        tsv_view.setOnScrollChangedListener((view, l, t, oldl, oldt) -> {
            // Example with headerHeight 390 and minHeaderHeight 0: scrollY 195 gives process 0 and
            // alpha 0, scrollY 390 gives 0.5, and anything past 585 gives 1. The max(…, 0) caps
            // alpha at 1.
            if (view.getScrollY() > headerHeight / 2) {
                // Scrolling past half the header hides the guide hint and stores its key.
                ll_new_guide.setVisibility(View.GONE);
                SPUtils.getInstance().put("home_new_task_up_guide", "HOME_NEW_TASK_UP_GUIDE");
                float scrolledY = Math.max(view.getScrollY(), headerHeight / 2);
                float process = (scrolledY - headerHeight / 2) / (headerHeight - minHeaderHeight);
                float alpha = 1 - Math.max((1 - process), 0);
                toolbar.setAlpha(alpha);
            } else {
                toolbar.setAlpha(0f);
            }
        });
        ll_rv_topic.setOnClickListener(view -> {
            SensorsUtils.track("task_other_click", "view", "热门话题");
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            // The field is an ArrayList, which is Serializable, so the cast holds.
            intent.putExtra("TYPE_BEAN", (Serializable) topicBeanList);
            intent.putExtra("TYPE_POSITION", 0);
            intent.putExtra("ref", "任务中心_列表页");
            startActivity(intent);
        });
        ll_shop_cart.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AllGoodsActivity.class);
            intent.putExtra("ref", "任务中心_列表页");
            intent.putExtra("TYPE_POSITION", 0);
            startActivity(intent);
            SensorsUtils.track("task_other_click", "view", "好物推广");
        });

        homeTaskAdapter.setItemClickListener(new HomeTaskAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                // Reads the adapter's shared list at the clicked position to get the task id.
                intent.putExtra("TASK_ID", dataDTOList.get(position).getTaskId());
                intent.putExtra("ref", "任务中心_列表页");
                intent.putExtra("resource", "首页推荐");
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The header closes after 2000 ms whether or not new data is requested.
            refreshlayout.finishRefresh(2000 );
            long home_refresh_time = SPUtils.getInstance().getLong("home_refresh_time", 0);
            // home_refresh_time is set by getTaskChannel to now plus the cache interval. With the
            // default 10 minutes, a pull within 600000 ms of the last non-empty channel response
            // only logs and fetches nothing.
            if (System.currentTimeMillis() > home_refresh_time) {
                current = 1;
                SensorsUtils.track("task_refresh", "is_refresh", true);
                getAllData();
                // Tells EventBus subscribers to reload the list of the tab whose id is typeId.
                HomeListEvent event = new HomeListEvent();
                event.setTypeId(typeId);
                EventBus.getDefault().post(event);
            } else {
                SensorsUtils.track("task_refresh", "is_refresh", false);
            }
        });
        in_empty.setOnClickListener(v -> {
            // Retrying from the empty or error screen shows loading again and re-sends all three
            // requests. It uses the same page number, because current is not reset here.
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            getAllData();

        });
        in_error.setOnClickListener(v -> {
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            getAllData();
        });
        lav_introduce_entrance.setOnClickListener(v -> {
            SensorsUtils.track("task_other_click", "view", "帮助");
            // A new help dialog is created on each click, and onDestroy dismisses only the most
            // recent one.
            dialog = new FristOpenDialog(getActivity(), 1);
            dialog.show();
            SPUtils.getInstance().put("frist_open_app", System.currentTimeMillis());
        });
        iv_little_assistant.setOnClickListener(v -> {
            SensorsUtils.trackWechatAdd("首页", "悬浮窗", "点击");
            // false means no daily limit: the tap always opens the dialog.
            showMiniProgramDialog(false);
        });
        iv_upload_video.setOnClickListener(v -> {
                    SensorsUtils.track("task_other_click", "view", "直接上传图标");
                    Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
                    intent.putExtra("ref", "任务中心_列表页");
                    startActivity(intent);
                }
        );
        ll_new_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                // Captures view_list_top's on-screen y at click time. The scroll then moves the
                // content up by that many pixels, bringing the list top toward the top of the
                // screen.
                view_list_top.getLocationOnScreen(location);
                tsv_view.post(new Runnable() {
                    @Override
                    public void run() {
                        tsv_view.scrollBy(0, location[1]);
                    }
                });
            }
        });
        permissionDialog.setCanceledCallback(new OpenPermissionDialog.OnPermissionCallBack() {
            @Override
            public void onConfirmed() {
                // Confirming the dialog runs the phone-state and storage permission request.
                getPerission();
            }
        });
    }

    private void getAllData() {
        // The three requests run in parallel. Their results arrive through the HomeInterface
        // callbacks below in any order, which is why the loading screen is lifted only by the gate
        // check inside them.
        mPresenter.setTaskList(getActivity(), current, 1, false);
        mPresenter.setTaskChannel(getActivity());
        mPresenter.getCategoryList(getActivity());
    }

    private void getTopData() {
        // Example: with interval 30 and the last success at T, a call at T+10 s re-posts the
        // runnable for 20000 ms, while a call after T+30 s fetches at once.
        int main_time_refresh_interval = SPUtils.getInstance().getInt("main_time_refresh_interval", 30);
        long diff = nowTime + main_time_refresh_interval * 1000;
        if (System.currentTimeMillis() > diff) {
            mPresenter.setStatistids(getActivity());
        } else {
            // Not due yet: the poll that hiding or stopping removed waits out the rest.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, diff - System.currentTimeMillis());
        }
    }

    private void setSwayAnim(View view, int count) {
        // This rotates 0 to 8 degrees and back once per second, forever (repeat count INFINITE).
        // The interpolator's tension, count, makes the view swing past both ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, 8, 0);
        animator.setInterpolator(new AnticipateOvershootInterpolator(count));
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }


    @Override
    public void getTaskChannel(List<TaskChannelListBean> list) {
        // An empty channel list keeps the previous topic lists and the refresh cooldown untouched.
        if (list.size() > 0) {
            taskChannelLoading = true;
            int main_cache_refresh_interval = SPUtils.getInstance().getInt("main_cache_refresh_interval", 10);
            // Starts the pull-to-refresh cooldown. The interval is in minutes, so the default of
            // 10 gives now plus 600000 ms.
            SPUtils.getInstance().put("home_refresh_time", System.currentTimeMillis() + (main_cache_refresh_interval * 1000 * 60));
            topicBeanList.clear();
            topicBeanList2.clear();
            topicBeanList.addAll(list);
            for (TaskChannelListBean topicBean : list) {
                if (topicBean.getTaskChanneWeight() > 100) {
                    topicBeanList2.add(topicBean);
                }
            }
            // Content appears here only if banner and statistics data have already arrived. This
            // is also the only place taskChannelLoadingFrist clears.
            if (taskChannelLoading && topLoading && bannerLoading && taskChannelLoadingFrist) {
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                taskChannelLoadingFrist = false;
            }
        } else {
            if (taskChannelLoadingFrist) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getTaskChannelError() {
        // Errors matter only before the channel source has cleared its first-load flag; later
        // failures leave the current screen as it is.
        if (taskChannelLoadingFrist) {
            setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void getTaskList(BannerListBean bannerListBean, boolean refresh, int current) {
        // An empty banner response keeps the current banners and adapter.
        if (bannerListBean.getData().size() > 0) {
            bannerLoading = true;
            if (taskChannelLoading && topLoading && bannerLoading && bannerLoadingFrist) {
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
            bannerList.clear();
            bannerList.addAll(bannerListBean.getData());
            // The lifecycle observer is added only when the banner has no adapter yet, so repeated
            // responses register it once.
            if (banner.getAdapter() == null) {
                banner.addBannerLifecycleObserver(this);
            }
            // A new adapter is built for every response. Each image gets 30 px rounded corners,
            // with the same drawable as placeholder and error image.
            banner.setAdapter(new BannerImageAdapter<BannerBean>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    Glide.with(holder.itemView)
                            .load(data.getBannerImg())
                            .error(getContext().getResources().getDrawable(R.drawable.banner_occupation_bitmap))
                            .placeholder(getContext().getResources().getDrawable(R.drawable.banner_occupation_bitmap))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                            .into(holder.imageView);
                }
            })
                    .setIndicator(new CircleIndicator(getContext()));
            bannerLoadingFrist = false;
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // Task type 1 opens task details with the id parsed as a long, and type 2
                    // opens goods details with the raw id. Any other type does nothing.
                    BannerBean bannerBean = bannerList.get(position);
                    if (bannerBean.getTaskType() == 1) {
                        // A non-numeric task id makes Long.valueOf throw NumberFormatException.
                        long id = Long.valueOf(bannerBean.getTaskId());
                        Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                        intent.putExtra("TASK_ID", id);
                        intent.putExtra("ref", "首页banner");
                        intent.putExtra("resource", "首页banner");
                        startActivity(intent);
                    } else if (bannerBean.getTaskType() == 2) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("TASK_ID", bannerBean.getTaskId());
                        intent.putExtra("ref", "首页banner");
                        startActivity(intent);
                    }


                }
            });

        } else {
            // An empty response shows the empty screen only before the first non-empty banner
            // response.
            if (bannerLoadingFrist) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }

    }

    @Override
    public void getTaskListError() {
        if (bannerLoadingFrist) {
            setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void getStatistids(StatistidsBean top) {
        // A null or empty message list counts as no data: nothing is updated and the poll is not
        // re-armed.
        if (top != null && top.getVideoUserTaskMsgList().size() > 0) {
            statistidsBean = top;
            topLoading = true;
            if (taskChannelLoading && topLoading && bannerLoading && topLoadingFrist) {
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
            nowTime = System.currentTimeMillis();
            // Rolls from the previous totals before overwriting them, so each animation starts
            // where the last one ended.
            rtv_people.startAnimator(peopleNum, top.getAppAttendUserNum());
            // Integer division by 100 drops the last two digits, so 12345 shows as 123.
            rtv_money.startAnimator(moneyNum, top.getAppTotalIncome() / 100L);
            moneyNum = top.getAppTotalIncome() / 100L;
            peopleNum = top.getAppAttendUserNum();
            tv_tool_bar_desc.setText("累计参与 " + Utils.formatNum(peopleNum, false) + " 人次" + "  累计瓜分 " + Utils.formatNum(moneyNum, false) + " 元");
            isShowNewTask = top.isShow();
            // Restores the normal in-progress styling, which replaces the newbie styling that
            // getNewUserAlertInfo may have set.
            ll_tasking.setBackgroundColor(getResources().getColor(R.color.white));
            iv_task_icon.setImageResource(R.drawable.home_icon_tesk_progress);
            tv_task_num_running.setText(top.getTaskRunNum() + "个任务进行中");
            if (top.getTaskRunNum() < 1) {
                tv_task_award_desc.setText("参与任务领现金");
            } else {
                // Dividing by 100.0 keeps the decimals, so 12345 becomes 123.45.
                tv_task_award_desc.setText("预估可瓜分" + (top.getTaskMaxIncome() / 100.0) + "元");
            }
            // The shown messages are replaced whenever the current and new lists, compared by
            // equals in both directions, do not hold the same items.
            if (top.getVideoUserTaskMsgList().size() > 0 && !(allContainedIn(list, top.getVideoUserTaskMsgList()) && allContainedIn(top.getVideoUserTaskMsgList(), list))) {
                list.clear();
                list.addAll(top.getVideoUserTaskMsgList());
                // The marquee is stopped before new data is set; onResume and onHiddenChanged call
                // startViewAnimator to run it again.
                tbv_view.stopViewAnimator();
                tbv_view.setDatas(list);
            }
            // Records this success and re-arms the poll.
            getHomeTopData();
            topLoadingFrist = false;

        } else {
            if (topLoadingFrist) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }

    }

    @Override
    public void getStatistidsError() {
        if (topLoadingFrist) {
            setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        }
    }

    private void setView(int refresh, int loading, int empty, int error) {
        // Arguments are the visibilities of content, loading, empty and error in that order;
        // callers always make exactly one of them VISIBLE.
        refreshLayout.setVisibility(refresh);
        in_loading.setVisibility(loading);
        in_empty.setVisibility(empty);
        in_error.setVisibility(error);
    }


    private class MyRunnble implements Runnable {
        @Override
        public void run() {
            // Re-enters getTopData, which fetches because the full interval has passed since
            // nowTime.
            getTopData();
        }
    }


    // true when every item of list1 is also contained in list2
    private static boolean allContainedIn(List<VideoUserTaskMsgListDTO> list1, List<VideoUserTaskMsgListDTO> list2) {
        // Works on a copy because retainAll changes the list it is called on. retainAll returns
        // false when nothing was removed. Since it uses equals and ignores counts, [a, a] checked
        // against [a] gives true, so the two lists are treated as holding the same items.
        List<VideoUserTaskMsgListDTO> copy = new ArrayList<VideoUserTaskMsgListDTO>();
        copy.addAll(list1);
        return !copy.retainAll(list2);
    }

    private void showGuide(View view) {
        // Shows the guide only when a plan exists and guide_home_time has never been stored.
        if (!App.get().isHavePlan()) {
            return;
        }
        String guideTime = SPUtils.getInstance().getString("guide_home_time", "");
        if (!TextUtils.isEmpty(guideTime)) {
            return;
        }
        GuidePage page = GuidePage.newInstance();
        page.addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 9, 0);
        page.setEverywhereCancelable(false);
        NewbieGuide.with(getActivity()).setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(page.setLayoutRes(R.layout.view_home_guide).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        // Tapping either the highlighted banner area or the animation area
                        // finishes the guide the same way.
                        view.findViewById(R.id.banner1).setOnClickListener(view1 -> {
                            toJump(controller);
                        });
                        view.findViewById(R.id.ll_lav_anim).setOnClickListener(view1 -> {
                            toJump(controller);
                        });
                    }
                })).show();
        SensorsUtils.trackGuideStep("首页", "显示");

    }

    private void toJump(Controller controller) {
        SensorsUtils.trackGuideStep("首页", "点击");
        // Storing the time first means the guide does not return even if no banner is available to
        // open.
        SPUtils.getInstance().put("guide_home_time", String.valueOf(System.currentTimeMillis()));
        if (bannerList.size() > 0) {
            Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
            // Opens the first banner's task. Long.parseLong throws NumberFormatException on a
            // non-numeric id.
            intent.putExtra("TASK_ID", Long.parseLong(bannerList.get(0).getTaskId()));
            intent.putExtra("ref", "任务中心_列表页");
            intent.putExtra("resource", "首页banner");
            startActivity(intent);
        }
        controller.remove();
    }

    private void setRightAnim(View view) {
        // The loaded animation is forced to 1000 ms and linear. setAnimation does not start it
        // immediately; it plays when the view is next drawn.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        view.setAnimation(animation);

    }

    private void showLittleAssistant() {

        showLittleAssistant = SPUtils.getInstance().getInt("mini_program_dialog_show", 0);
        // Only the stored value 1 shows the floating assistant icon; any other value, including
        // the default 0, hides it.
        if (showLittleAssistant != 1) {
            iv_little_assistant.setVisibility(View.GONE);
        } else {
            iv_little_assistant.setVisibility(View.VISIBLE);
            SensorsUtils.trackWechatAdd("首页", "悬浮窗", "显示");
        }


    }

    private void showMiniProgramDialog(boolean needCount) {
        // needCount false is the direct tap path and always shows the dialog. needCount true is
        // the automatic path, and it is limited by the daily counter below.
        if (!needCount) {
            SensorsUtils.trackWechatAdd("首页", "弹框", "显示");
            miniProgramDialog = new MiniProgramDialog(getContext());
            miniProgramDialog.setMiniProgramDialogListener(new MiniProgramDialog.OnMiniProgramDialogListener() {
                @Override
                public void onClick() {
                    SensorsUtils.trackWechatAdd("首页", "弹框", "点击");
                    toWxMiniProgram();
                }
            });
            miniProgramDialog.show();
        } else {
            boolean isToday = DateUtils.isToday(SPUtils.getInstance().getLong("mini_program_dialog_time", 0));
            // The shown count resets when the last counted show was not today.
            if (!isToday) {
                SPUtils.getInstance().put("customer_wx_now_num", 0);
            }
            int wx_max_num = SPUtils.getInstance().getInt("customer_wx_max_num", 0);
            int wx_now_num = SPUtils.getInstance().getInt("customer_wx_now_num", 0);
            showLittleAssistant = SPUtils.getInstance().getInt("mini_program_dialog_show", 0);
            String isShow = SPUtils.getInstance().getString("mini_program_dialog_have_show", "");
            // All three conditions must hold: the feature flag is 1, the jump has never been made,
            // and today's count is under the maximum. For example, with a maximum of 2, the second
            // show today is allowed and a third is not. With the default maximum of 0 it never
            // shows.
            if (showLittleAssistant == 1 && TextUtils.isEmpty(isShow) && wx_now_num < wx_max_num) {
                miniProgramDialog = new MiniProgramDialog(getContext());
                miniProgramDialog.setMiniProgramDialogListener(new MiniProgramDialog.OnMiniProgramDialogListener() {
                    @Override
                    public void onClick() {
                        toWxMiniProgram();
                        SensorsUtils.trackWechatAdd("首页", "弹框", "点击");
                    }
                });
                miniProgramDialog.setMiniProgramQrLongListener(new MiniProgramDialog.OnMiniProgramQrCodeLongListener() {
                    @Override
                    public void onLongClick() {
                        toWxMiniProgram();
                        SensorsUtils.trackWechatAdd("首页", "弹框", "长按");
                    }
                });
                miniProgramDialog.show();
                SensorsUtils.trackWechatAdd("首页", "弹框", "显示");
                // Only automatic shows are counted; the tap path in the if branch leaves the
                // counter alone.
                SPUtils.getInstance().put("customer_wx_now_num", wx_now_num + 1);
                SPUtils.getInstance().put("mini_program_dialog_time", System.currentTimeMillis());

            }
        }

    }

    private void toWxMiniProgram() {

        WxMiniProgramUtil.toWxMiniProgram(getContext());
        // Once set, this key blocks every later automatic dialog, though the tap path still opens
        // it.
        SPUtils.getInstance().put("mini_program_dialog_have_show", "mini_program_dialog_have_show");
    }

    private void getUpdate(UpdateBean dataBean) {
        // Keeps a second update dialog from stacking on one that is still showing.
        if (updataVersionDialog != null && updataVersionDialog.isShowing()) {
            return;
        }
        updataVersionDialog = UpdataVersionDialog.getInstance(getActivity(), "");
        updataVersionDialog.setDesc(dataBean.getNotes())
                .setUpdateUrl(dataBean.getDownLink())
                .forcedUpdatesStatus(dataBean.getUpdateType())
                .formPage(1)
                .show();
        SensorsUtils.trackAppUpdate("首页弹框", "显示", false);
        // Time and version are stored for getUpdateBean's checks: type 2 compares the day, and
        // type 1 compares the stored version.
        SPUtils.getInstance().put("update_dialog_time", System.currentTimeMillis());
        SPUtils.getInstance().put("update_dialog_version", "1.3.0");

    }

    @Override
    public void getUpdateBean(UpdateBean dataBean) {
        if (dataBean != null) {
            this.updateBean = dataBean;

            long updateTime = SPUtils.getInstance().getLong("update_dialog_time", 0);
            String updateVersion = SPUtils.getInstance().getString("update_dialog_version", "");
            // Type 2 shows at most once per calendar day. Type 3 shows on every call. Type 1 shows
            // until update_dialog_version equals "1.3.0", which any getUpdate call stores. Type 4
            // and any other type show nothing.
            if (2 == dataBean.getUpdateType() && !DateUtils.isToday(updateTime)) {
                getUpdate(dataBean);
            } else if (3 == dataBean.getUpdateType()) {
                getUpdate(dataBean);
            } else if (1 == dataBean.getUpdateType() && !TextUtils.equals("1.3.0", updateVersion)) {
                getUpdate(dataBean);
            } else if (4 == dataBean.getUpdateType()) {

            }
        }
    }

    private boolean canShowNewTaskDialog() {
        // The stored time is the next allowed show, not the last show. The count resets when that
        // time does not fall today.
        long maxTime = SPUtils.getInstance().getLong("new_task_dialog_time", 0);
        boolean isToday = DateUtils.isToday(maxTime);
        if (!isToday) {
            SPUtils.getInstance().put("new_task_dialog_nums", 0);
        }
        int maxNum = SPUtils.getInstance().getInt("new_task_dialog_maxnum", 1);
        int nowNum = SPUtils.getInstance().getInt("new_task_dialog_nums", 0);
        // Example: with a maximum of 1 and a show at 10:00 with a 10-minute interval, the count is
        // 1, so this returns false until a later day resets the count.
        return nowNum < maxNum && maxTime < System.currentTimeMillis();
    }

    private boolean canShowWithdrawDialog() {
        // Same rule as canShowNewTaskDialog, using the first-withdraw keys that
        // getWithdrawAlertInfo writes.
        long maxTime = SPUtils.getInstance().getLong("first_withdraw_dialog_time", 0);
        boolean isToday = DateUtils.isToday(maxTime);
        if (!isToday) {
            SPUtils.getInstance().put("first_withdraw_dialog_nums", 0);
        }
        int maxNum = SPUtils.getInstance().getInt("first_withdraw_dialog_maxnum", 1);
        int nowNum = SPUtils.getInstance().getInt("first_withdraw_dialog_nums", 0);
        return nowNum < maxNum && maxTime < System.currentTimeMillis();
    }


    @Override
    public void getLabelList(List<LabelTypeBean> labelTypeBeanList) {
        // Skips only when both the new and current lists are empty. An empty response after a
        // non-empty one still rebuilds the pager with no tabs.
        if (labelTypeBeanList.size() < 1 && mList.size() < 1) {
            return;
        }
        mList.clear();
        mList.addAll(labelTypeBeanList);
        // A new adapter and listeners are attached on every non-empty call, with the child
        // fragment manager owning the page fragments.
        homeTaskListAdapter = new HomeTaskListAdapter(getChildFragmentManager(), mList);
        tab_pager.setAdapter(homeTaskListAdapter);
        // The offscreen limit equals the tab count, so every page is kept alive once created.
        tab_pager.setOffscreenPageLimit(mList.size());
        stl_view.setViewPager(tab_pager);
        stl_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tab_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // This reads from the current label list. typeId is what a pull-to-refresh
                // sends in HomeListEvent.
                typeId = mList.get(i).getId();
                tab_pager.resetHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void getLabelListError(String msg) {
    }

    @Override
    public void getUpdateError(String msg) {
    }

    @Override
    public void getNewUserAlertInfo(RedEnvelopeBean bean, boolean isAuto) {
        // A null bean changes nothing and starts no dialog chain.
        if (bean == null) {
            return;
        }
        redEnvelopeBean = bean;
        isShowNewTask = bean.isShow();
        newTaskBean = bean.getVideoTaskInfoResponse();
        // When the newbie task is active, its dialog and styling take the place of the withdraw
        // and mini-program dialogs for this call.
        if (bean.isShow()) {
            showNewTaskDialog(bean, isAuto);
            ll_tasking.setBackground(getResources().getDrawable(R.drawable.newbie_task_bg));
            iv_task_icon.setImageResource(R.drawable.home_icon_new_tesk_progress);
            tv_task_num_running.setText("新手任务进行中");
            tv_task_award_desc.setText("发视频即得现金收益");
        } else {
            // Without a statistics response, the task row keeps whatever it showed before.
            if (statistidsBean != null) {
                ll_tasking.setBackgroundColor(getResources().getColor(R.color.white));
                iv_task_icon.setImageResource(R.drawable.home_icon_tesk_progress);
                tv_task_num_running.setText(statistidsBean.getTaskRunNum() + "个任务进行中");
                if (statistidsBean.getTaskRunNum() < 1) {
                    tv_task_award_desc.setText("参与任务领现金");
                } else {
                    tv_task_award_desc.setText("预估可瓜分" + (statistidsBean.getTaskMaxIncome() / 100.0) + "元");
                }
            }
            // Second link of the dialog chain. The withdraw alert is requested when its cooldown
            // allows, and its callback falls back to the mini-program dialog. Otherwise the
            // mini-program dialog is tried directly.
            if (canShowWithdrawDialog()) {
                mPresenter.setWithdrawAlertInfo(getActivity());
            } else {
                showMiniProgramDialog(true);
            }
        }

    }

    private void showNewTaskDialog(RedEnvelopeBean bean, boolean isAuto) {
        // isAuto only changes the analytics label, not how the dialog behaves.
        String popupMode = "手动弹出";
        if (isAuto) {
            popupMode = "自动弹出";
        }
        String home_new_task_up_guide = SPUtils.getInstance().getString("home_new_task_up_guide", "");
        // popupMode is reassigned above, so the listener captures this effectively final copy
        // instead.
        String senDesc = popupMode;
        newAwardDialog = new NewAwardDialog(getContext(), bean.getCover());
        newAwardDialog.setMakeDialogListener(new NewAwardDialog.OnMakeDialogListener() {
            @Override
            public void onChackAward() {
                SensorsUtils.trackNoviceTask(senDesc, "点击", "立即制作");
                toLoadPag();
            }
        });
        newAwardDialog.show();
        SensorsUtils.trackNoviceTask(popupMode, "显示", "未开始");

        int interval = SPUtils.getInstance().getInt("new_task_dialog_interval", 10);
        int nowNum = SPUtils.getInstance().getInt("new_task_dialog_nums", 0);
        // Example: with the default interval of 10, the next allowed show is now plus 600000 ms,
        // and the day's count rises by 1.
        SPUtils.getInstance().put("new_task_dialog_nums", nowNum + 1);
        SPUtils.getInstance().put("new_task_dialog_time", System.currentTimeMillis() + (interval * 1000 * 60));
    }

    private RedEnvelopeDialog redEnvelopeDialog;

    @Override
    public void getWithdrawAlertInfo(WithdrawAlertInfoBean bean) {
        if (bean == null) {
            return;
        }
        // The user property is the negation of isShow, so a bean that shows the alert records
        // false.
        SensorsUtils.addUserProperties("is_withdraw", !bean.isShow());
        if (bean.isShow()) {
            redEnvelopeDialog = new RedEnvelopeDialog(getContext(), bean.getPrice());
            redEnvelopeDialog.setRedEnvelopeDialogListener(new RedEnvelopeDialog.OnRedEnvelopeDialogListener() {
                @Override
                public void onWithdraw() {
                    Intent intent = new Intent(getActivity(), MyWalletActivity2.class);
                    intent.putExtra("ref", "任务中心_列表页");
                    startActivity(intent);
                    // Dismisses after starting the wallet screen so the dialog does not stay over
                    // the fragment.
                    redEnvelopeDialog.dismiss();

                }
            });
            redEnvelopeDialog.show();

            // The interval is read from an upper-case key, while the count and time keys are
            // lower-case, as canShowWithdrawDialog reads them.
            int interval = SPUtils.getInstance().getInt("FIRST_WITHDRAW_DIALOG_INTERVAL", 10);
            int nowNum = SPUtils.getInstance().getInt("first_withdraw_dialog_nums", 0);
            SPUtils.getInstance().put("first_withdraw_dialog_nums", nowNum + 1);
            SPUtils.getInstance().put("first_withdraw_dialog_time", System.currentTimeMillis() + (interval * 1000 * 60));

        } else {
            // Third link of the chain: with no withdraw alert, the counted mini-program dialog may
            // show.
            showMiniProgramDialog(true);
        }
    }

    private void toLoadPag() {
        // Requires newTaskBean, which getNewUserAlertInfo sets. Platform 0 needs both checked
        // packages installed, platform 1 and 2 need one each, and any other value skips the check.
        int sharePlatId = newTaskBean.getSharePlatId();
        if (sharePlatId == 0) {
            if (!Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme")) {
                ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                return;
            }
            if (!Utils.isApplicationAvilible(mContext, "com.smile.gifmaker")) {
                ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                return;
            }
        } else if (sharePlatId == 1) {
            if (!Utils.isApplicationAvilible(mContext, "com.ss.android.ugc.aweme")) {
                ToastLib.showLongBottomToast(mContext, "请检查抖音是否安装？");
                return;
            }
        } else if (sharePlatId == 2) {
            if (!Utils.isApplicationAvilible(mContext, "com.smile.gifmaker")) {
                ToastLib.showLongBottomToast(mContext, "请检查快手是否安装？");
                return;
            }
        }

        RxPermissions rxPermission = new RxPermissions(getActivity());
        // RxPermissions emits a single true only when every requested permission is granted.
        rxPermission.request(APermissionUtils.BASIC_PERMISSIONS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Cache checks and downloads start first, then the picker screen opens at
                    // once. newTaskToPage reads pagPath and songPath as they stand at that moment.
                    needDownLoadPag();
                    needDownLoadSong();
                    newTaskToPage();
                } else {
                    ToastLib.showLongBottomToast(getActivity(), "重要权限未开启");

                }
            }
        });
    }

    private void needDownLoadPag() {
        // Nothing happens when the task has no template info, and needLoadPag keeps its value.
        if (newTaskBean.getVdTempInfo() != null) {
            File pagDir = App.getContext().getExternalFilesDir("pagfile");
            pagUrl = newTaskBean.getVdTempInfo().getVideoTempUrl();
            // Cached files are named by template id, for example 42.pag in the app's external
            // pagfile directory, so a template downloaded once is reused.
            File file = new File(pagDir, newTaskBean.getVdTempInfo().getVdTempId() + ".pag");
            if (FileUtils.fileIsExists(file.getPath())) {
                needLoadPag = false;
                pagPath = file.getPath();
            } else {
                // A download starts only if storage permission is already granted; otherwise the
                // file stays missing and needLoadPag stays true.
                if (CheckPermissionUtil.isStoragePermGranted()) {
                    downLoadPag(newTaskBean);
                }

            }
        }
    }


    private void needDownLoadSong() {
        if (newTaskBean.getSongInfo() != null) {
            File musicDir = App.getContext().getExternalFilesDir("musicfile");
            musicUrl = newTaskBean.getSongInfo().getAudiourl();
            // Audio is cached as songId.mp3 in the external musicfile directory, mirroring the
            // template cache.
            File file = new File(musicDir, newTaskBean.getSongInfo().getSongId() + ".mp3");
            if (FileUtils.fileIsExists(file.getPath())) {
                needLoadSong = false;
                songPath = file.getPath();
            } else {
                if (CheckPermissionUtil.isStoragePermGranted()) {
                    downLoadMusic(newTaskBean);
                }

            }
        }
    }

    private void downLoadPag(TaskInfoBean pagBean) {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    File pagDir = App.getContext().getExternalFilesDir("pagfile");
                    String filePath = new File(pagDir, pagBean.getVdTempInfo().getVdTempId() + ".pag").getPath();

                    // create() returns the task id, kept so onDestroy can cancel it. The download
                    // URL is the pagUrl field that needDownLoadPag set just before.
                    pagTaskId = Aria.download(this)
                            .load(pagUrl)
                            .setFilePath(filePath)
                            .create();
                } else {
                    Toast.makeText(getActivity(), "请打开读写权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void downLoadMusic(TaskInfoBean taskBean) {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    File musicDir = App.getContext().getExternalFilesDir("musicfile");
                    String filePath = new File(musicDir, taskBean.getSongInfo().getSongId() + ".mp3").getPath();

                    // Same pattern as downLoadPag: musicUrl comes from needDownLoadSong, and the
                    // id is kept for cancelling.
                    musicId = Aria.download(this)
                            .load(musicUrl)
                            .setFilePath(filePath)
                            .create();
                } else {
                    Toast.makeText(getActivity(), "请打开读写权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void newTaskToPage() {
        SensorsBean sensorsBean = setSensorsData();
        // Needs newTaskBean and its template info to be non-null; unlike needDownLoadPag, this
        // code does not check.
        int videoTempType = newTaskBean.getVdTempInfo().getVideoTempType();
        sensorsBean.setIs_template(true);
        sensorsBean.setPagPath(pagPath);
        sensorsBean.setMusicPath(songPath);
        sensorsBean.setRef("任务中心_详情页");
        // Type 2 opens the photo picker with the template. Type 4 opens the video picker with
        // false, and type 5 opens the second video picker. Type 6 opens the first picker with true
        // and marks the bean as not a template. Any other type opens nothing, but the dialog is
        // still dismissed.
        if (videoTempType == 2) {
            SelectPhotoActivity.start(getActivity(), "新人弹窗", newTaskBean.getVdTempInfo(), sensorsBean);
        } else if (videoTempType == 4) {
            SelectVideoActivity.start(getActivity(), "新人弹窗", 2, sensorsBean, false);
        } else if (videoTempType == 5) {
            SelectVideoActivity2.start(getActivity(), "新人弹窗", sensorsBean);
        } else if (videoTempType == 6) {
            sensorsBean.setIs_template(false);
            SelectVideoActivity.start(getActivity(), "新人弹窗", 2, sensorsBean, true);
        }
        File file = App.getContext().getExternalFilesDir("pagfile");
        File pagFile = new File(file, sensorsBean.getVdTempId() + ".pag");
        // The newbie dialog closes only after the next screen has been started.
        if (newAwardDialog != null && newAwardDialog.isShowing()) {
            newAwardDialog.dismiss();
        }
    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {

    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // Downloads are matched by their key against the stored URLs. The template branch is
        // checked first, so if both URLs are equal, the completion counts as the template.
        if (task.getKey().equals(pagUrl)) {
            LogUtil.e(TAG, "PAG下载完成，路径：" + task.getFilePath().toString());
            pagTaskId = task.getEntity().getId();
            pagPath = task.getFilePath();
            needLoadPag = false;
            // Finishing one file starts the other file's check if it is still missing. If that
            // file is still missing and permission is granted, the check starts another download.
            if (needLoadSong) {
                needDownLoadSong();
            }
        } else if (task.getKey().equals(musicUrl)) {
            LogUtil.e(TAG, "音乐下载完成，路径：" + task.getFilePath().toString());
            musicId = task.getEntity().getId();
            songPath = task.getFilePath();
            needLoadSong = false;
            if (needLoadPag) {
                needDownLoadPag();
            }

        }


    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }


    @Override
    public void onPre(DownloadTask task) {

    }


    @Override
    public void onWait(DownloadTask task) {

    }

    private SensorsBean setSensorsData() {
        // Copies topics and demo URLs into new lists, treating null the same as empty.
        ArrayList<String> toplicList = new ArrayList<>();
        if (newTaskBean.getToplicList() != null && newTaskBean.getToplicList().size() > 0) {
            toplicList.addAll(newTaskBean.getToplicList());
        }
        String taskType = "标准模板";
        // Template type 1 is labelled as the camera template for analytics; every other type gets
        // the standard label.
        if (newTaskBean.getVdTempInfo().getVideoTempType() == 1) {
            taskType = "摄像机模板";
        }
        List<String> demoVideo = new ArrayList<>();
        demoVideo.clear();
        if (newTaskBean.getVdTempInfo().getVideoDemoUrl() != null && newTaskBean.getVdTempInfo().getVideoDemoUrl().size() > 0) {
            demoVideo.addAll(newTaskBean.getVdTempInfo().getVideoDemoUrl());
        }

        SensorsBean bean = new SensorsBean();
        bean.setPagPath(pagPath);
        bean.setMusicPath(songPath);
        // Template duration is in seconds and is stored in milliseconds, so 15 becomes 15000.
        bean.setVideoMaxTime(newTaskBean.getVdTempInfo().getVideoTempDuration() * 1000);
        bean.setTaskId(newTaskBean.getTaskId());
        bean.setToplicList(toplicList);
        bean.setRef("任务中心_列表页");
        bean.setResource("新人弹窗");
        bean.setTask_status("进行中");
        bean.setUser_status("");
        bean.setWorks_status("");
        bean.setStep("开始参与");
        bean.setIncome(0L);
        bean.setTask_name(newTaskBean.getTaskName());
        bean.setPlatform("");
        bean.setPlatform1("");
        bean.setTask_type(taskType);
        bean.setPhoto_num(newTaskBean.getVdTempInfo().getOptimalImgNum());
        bean.setLicense("");
        bean.setVideoTempType(newTaskBean.getVdTempInfo().getVideoTempType());
        bean.setVideoTempFunc(newTaskBean.getVdTempInfo().getVideoTempFunc());
        bean.setVdTempId(newTaskBean.getVdTempInfo().getVdTempId());
        bean.setTabName(newTaskBean.getVdTempInfo().getCateName());
        bean.setVdTempName(newTaskBean.getVdTempInfo().getVdTempName());
        bean.setIs_template(true);
        bean.setVideoResUrl(newTaskBean.getVdTempInfo().getVideoResourceUrl());
        bean.setVideoFlagList(newTaskBean.getVdTempInfo().getVideoFlagList());
        bean.setIsNewTaskDialog(1);
        bean.setSharePlatId(newTaskBean.getSharePlatId());
        // Only the first demo URL is kept; with none, the demo video is not set.
        if (demoVideo.size() > 0) {
            bean.setDemoVideo(demoVideo.get(0));
        }
        return bean;

    }

    private void getPerission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The callback runs whatever the outcome and logs the current grant state of four
        // permissions, including camera and microphone, which are not requested here.
        rxPermissions.request(mPermissions2).subscribe(granted -> {
            SensorsUtils.trackPermission("phone", !PermissionUtil.lacksPermission(getActivity(), Manifest.permission.READ_PHONE_STATE), "首页");
            SensorsUtils.trackPermission("camera", !PermissionUtil.lacksPermission(getActivity(), Manifest.permission.CAMERA), "首页");
            SensorsUtils.trackPermission("micro", !PermissionUtil.lacksPermission(getActivity(), Manifest.permission.RECORD_AUDIO), "首页");
            SensorsUtils.trackPermission("storage", !PermissionUtil.lacksPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE), "首页");
            SensorsUtils.trackAppInstall();
        });

    }

}
