/*
 * Shows the detail page of a task the user has joined: the task's header, income, progress and
 * schedule, with a paged list of the user's participations below it. initView reads the task id
 * from the intent and, if it is positive, getAllData asks the presenter for the task info. The
 * success callback getTaskInfo stores the task in bean and then requests the first list page.
 * Pages arrive in getUserTaskVideoList, which grows mList and advances the shared page counter
 * current. setView switches between content, loading, empty and error states, and the empty and
 * error views restart the whole load.
 */
package com.dorrito.revolve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.ParticipationInfoAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.bean.UserTaskInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;
import com.dorrito.revolve.presenter.contract.ParticpationInterface;
import com.dorrito.revolve.presenter.impl.ParticipationPresenter;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ParticipationInfoActivity extends BaseActivity2<ParticipationPresenter> implements ParticpationInterface {

    /**
     * Intent extra key for a count that is read into videoNum and only passed to the tracking call
     * in getTaskInfo.
     */
    public static final String TASK_NUM = "task_num";
    private ImageView iv_back;
    private RoundImageView riv_img;
    private TextView tv_title, tv_task_earnings, tv_task_time, tv_money, tv_task_progress, tv_earnings, tv_btn_desc,
            tv_take_part_in, tv_withdrawal_instructions;
    private ProgressBar pb_view;
    private RecyclerView rv_view;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nsv_view;
    private TaskInfoBean bean;
    private List<UserTaskInfoBean> mList = new ArrayList<>();
    /**
     * -1 means no id was passed; nothing is requested unless the intent carries a positive id.
     */
    private long taskId = -1;
    /**
     * Next page number to request: reset to 1 by getAllData, and advanced only after a non-empty
     * page arrives.
     */
    private int current = 1;
    private ParticipationInfoAdapter participationInfoAdapter;
    private LinearLayout ll_btn;
    private View in_loading, in_empty, in_error;
    private LottieAnimationView lav_loading;
    private LinearLayout ll_btn_top_desc, ll_money, ll_progress, ll_my_money;
    private int videoNum = 0;

    @Override
    protected ParticipationPresenter createPresenter() {
        return new ParticipationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_participation_info;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        SensorsUtils.trackPage("我的任务_详情页", "我的", getIntent().getStringExtra("ref"));
        iv_back = findViewById(R.id.iv_back);
        riv_img = findViewById(R.id.riv_img);
        tv_title = findViewById(R.id.tv_title);
        tv_task_earnings = findViewById(R.id.tv_task_earnings);
        tv_task_time = findViewById(R.id.tv_task_time);
        tv_money = findViewById(R.id.tv_money);
        tv_task_progress = findViewById(R.id.tv_task_progress);
        tv_earnings = findViewById(R.id.tv_earnings);
        tv_btn_desc = findViewById(R.id.tv_btn_desc);
        pb_view = findViewById(R.id.pb_view);
        rv_view = findViewById(R.id.rv_view);
        tv_take_part_in = findViewById(R.id.tv_take_part_in);
        refreshLayout = findViewById(R.id.refreshLayout);
        nsv_view = findViewById(R.id.nsv_view);
        ll_btn = findViewById(R.id.ll_btn);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = findViewById(R.id.lav_loading);
        ll_btn_top_desc = findViewById(R.id.ll_btn_top_desc);
        ll_money = findViewById(R.id.ll_money);
        tv_withdrawal_instructions = findViewById(R.id.tv_withdrawal_instructions);
        ll_progress = findViewById(R.id.ll_progress);
        ll_my_money = findViewById(R.id.ll_my_money);

        // The animation is parsed synchronously from assets, so it is ready before the loading
        // view is first shown.
        LottieComposition mLoadingComposition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(mLoadingComposition);

        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableHeaderTranslationContent(false);
        // With a missing or non-positive id no request is made, and the views keep the visibility
        // the layout gives them.
        taskId = getIntent().getLongExtra("TASK_ID", -1);
        videoNum = getIntent().getIntExtra(TASK_NUM, 0);
        if (taskId > 0) {
            getAllData();
        }
        // Starts enabled; getTaskInfo sets the final enabled state and label once the task status
        // is known.
        setPartInBtn(true);
        tv_take_part_in.setText("开始任务");
        participationInfoAdapter = new ParticipationInfoAdapter(this, mList);
        rv_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_view.setAdapter(participationInfoAdapter);
        initlisener();
    }

    @Override
    protected void initData() {

    }

    /**
     * Resets paging, shows only the loading view and requests the task info; the list itself is
     * requested later, from getTaskInfo.
     */
    private void getAllData() {
        current = 1;
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mPresenter.setTaskInfo(this, taskId);
    }

    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        tv_take_part_in.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, TaskInfoActivity.class);
            // Uses the task stored by getTaskInfo to open that task's page.
            intent.putExtra("TASK_ID", bean.getTaskId());
            intent.putExtra("resource", "我的任务");
            intent.putExtra("ref", "我的任务_详情页");
            startActivity(intent);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The footer is closed after two seconds whatever the response; since current only
            // moves on a non-empty page, an empty page is asked for again on the next pull.
            layout.finishLoadMore(2000);
            mPresenter.setUserTaskVideoList(this, current, taskId, true);
        });

        // The empty and error views both retry the whole load, task info first and then page 1.
        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });
        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });
    }

    @Override
    public void getTaskInfo(TaskInfoBean bean) {
        // A null task shows the empty view (tapping it retries). Otherwise page current (1 after
        // getAllData) is requested as a refresh, not a load-more, and the content and button bar
        // are shown.
        if (bean == null) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        } else {
            // 请求列表数据
            mPresenter.setUserTaskVideoList(this, current, taskId, false);
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            this.bean = bean;
            Glide.with(mContext).load(bean.getTaskCoverImg()).placeholder(R.drawable.default_topic_list_occupation_bitmap).error(R.drawable.default_topic_list_occupation_bitmap).into(riv_img);
            tv_title.setText(bean.getTaskName());
            // Type 3 hides the button bar (which setView had just shown), the time, the progress
            // and the personal income rows, and shows the user's minimum price instead of the
            // maximum income. When the amount is zero or less, the money row becomes INVISIBLE, so
            // it keeps its space.
            if (bean.getTaskType() == 3) {
                ll_btn.setVisibility(View.GONE);
                tv_task_time.setVisibility(View.INVISIBLE);
                ll_progress.setVisibility(View.GONE);
                ll_my_money.setVisibility(View.GONE);
                tv_task_earnings.setText("我的收益 ");
                try {
                    if (bean.getUserPrivMinPrice() > 0) {
                        tv_money.setText(MoneyUtil.changeF2Y(bean.getUserPrivMinPrice()) + "元");
                        ll_money.setVisibility(View.VISIBLE);
                    } else {
                        ll_money.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ll_btn.setVisibility(View.VISIBLE);
                tv_task_time.setVisibility(View.VISIBLE);
                ll_my_money.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.VISIBLE);
                tv_task_earnings.setText("当前最高收益 ");
                try {
                    if (bean.getUserMaxIncome() > 0) {
                        tv_money.setText(MoneyUtil.changeF2Y(bean.getUserMaxIncome()) + "元");
                        ll_money.setVisibility(View.VISIBLE);
                    } else {
                        ll_money.setVisibility(View.INVISIBLE);
                    }
                    tv_earnings.setText(MoneyUtil.changeF2Y(bean.getUserTaskIncome()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_task_time.setText("任务时间：" + TimeUtil.timeMMdd(bean.getTaskStartTime()) + " - " + TimeUtil.timeMMdd(bean.getTaskEndTime()));
            // Adds 1000*60*60*24 = 86,400,000 ms to the end time, so the settlement date shown is
            // one day after the task ends.
            tv_withdrawal_instructions.setText("说明：任务结束后，" + TimeUtil.timeMMdd2(bean.getTaskEndTime() + (1000 * 60 * 60 * 24)) + "即可结算提现！");
            // The progress is scaled to a percent and truncated by the int cast: 0.456 gives 45.6,
            // which shows "45%" and sets the bar to 45.
            tv_task_progress.setText((int) (bean.getTaskProgress() * 100) + "%");
            pb_view.setProgress((int) (bean.getTaskProgress() * 100));
            SensorsUtils.trackCheckTask(bean.getTaskName(), videoNum, (bean.getUserTaskIncome()), bean.getUserMaxIncome());
            // 状态 5 和 7 表示任务已结束
            if (bean.getTaskStatus() == 5 || bean.getTaskStatus() == 7) {
                setPartInBtn(false);
                tv_take_part_in.setText("任务已结束");
            } else {
                setPartInBtn(true);
                tv_take_part_in.setText("开始任务");
            }
        }
    }

    /**
     * A disabled button stays visible at 30% opacity instead of being hidden.
     */
    private void setPartInBtn(boolean isEnabled) {
        tv_take_part_in.setEnabled(isEnabled);
        if (isEnabled) {
            tv_take_part_in.setAlpha(1);
        } else {
            tv_take_part_in.setAlpha(0.3f);
        }
    }

    @Override
    public void getTaskInfoError() {
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    @Override
    public void getUserTaskVideoList(UserTaskListBean bean, boolean isLoadMore) {
        // Reads the stored task's status, so this relies on getTaskInfo having set bean before any
        // page arrives.
        participationInfoAdapter.setTaskStatus(this.bean.getTaskStatus());
        // An empty page returns before current++, which leaves the list and the page counter
        // untouched.
        if (bean.getData().size() < 1) {
            return;
        }
        current++;
        // Load-more appends to the list; a refresh replaces the whole list with page 1.
        if (isLoadMore) {
            mList.addAll(bean.getData());
            participationInfoAdapter.notifyDataSetChanged();
            participationInfoAdapter.notifyItemRangeChanged(mList.size() - 1, bean.getData().size());
        } else {
            mList.clear();
            mList.addAll(bean.getData());
            participationInfoAdapter.notifyDataSetChanged();
        }
        if (mList.size() > 0) {
            ll_btn_top_desc.setVisibility(View.VISIBLE);
            // The count is the number of rows loaded so far, so it grows as more pages are
            // appended.
            tv_btn_desc.setText("成功参与" + mList.size() + "次");
        } else {
            ll_btn_top_desc.setVisibility(View.GONE);
        }
    }

    @Override
    public void getUserTaskVideoListError() {
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * Arguments in order: scroll content, loading view, empty view, error view, bottom button bar.
     */
    private void setView(int nsv_view_int, int in_loading_int, int in_empty_int, int in_error_int, int ll_btn_int) {
        nsv_view.setVisibility(nsv_view_int);
        in_loading.setVisibility(in_loading_int);
        in_empty.setVisibility(in_empty_int);
        in_error.setVisibility(in_error_int);
        ll_btn.setVisibility(ll_btn_int);
    }
}
