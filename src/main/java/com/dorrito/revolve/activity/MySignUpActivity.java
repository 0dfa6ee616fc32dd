/*
 * Shows a paged list of the user's sign-up goods with loading, empty and error placeholders.
 * initView wires the views, creates the adapter over dataDTOList and asks the presenter for page
 * current. The presenter answers through getSignUpGoodList or getSignUpGoodListError, which fill
 * the shared list and choose, through setView, which of the four views is visible. Load-more and
 * the retry taps reuse the same presenter call; its boolean tells the callback whether to append
 * or replace.
 */
package com.dorrito.revolve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.GoodsListAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.GoodBean;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.presenter.contract.MySignUpInterface;
import com.dorrito.revolve.presenter.impl.MySignUpPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class MySignUpActivity extends BaseActivity2<MySignUpPresenter> implements MySignUpInterface {


    private ImageView iv_back;

    private RecyclerView rv_view;

    private SmartRefreshLayout refreshLayout;

    private View in_loading, in_empty, in_error;

    private LottieAnimationView lav_loading;

    private List<TaskChannelListBean> mList=new ArrayList<>();
    /**
     * Backing list shared with GoodsListAdapter; it is changed in place so adapter notifications
     * and item-click positions stay in step with it.
     */
    private List<GoodBean> dataDTOList = new ArrayList<>();

    private GoodsListAdapter goodsListAdapter;

    /**
     * Next page to request; starts at 1 and advances only after a non-empty page arrives, so an
     * empty or failed request is retried with the same number.
     */
    private int current = 1;

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_up;
    }

    @Override
    protected MySignUpPresenter createPresenter() {
        return new MySignUpPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        iv_back = findViewById(R.id.iv_back);
        rv_view = findViewById(R.id.rv_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);

        lav_loading = findViewById(R.id.lav_loading);
        // Loads the animation asset synchronously on the UI thread, before the loading placeholder
        // is first shown.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(composition);

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(classicsFooter);

        refreshLayout.setEnableHeaderTranslationContent(false);

        SensorsUtils.trackPage("橱窗_我的报名","橱窗带货",getIntent().getStringExtra("ref"));

        // Must run before initlisener, which registers a click listener on the adapter created
        // here.
        initData2();
        initlisener();
    }

    private void initData2() {
        goodsListAdapter = new GoodsListAdapter(this, dataDTOList, 2);
        rv_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_view.setAdapter(goodsListAdapter);
        // Shows only the loading placeholder until the first page answers.
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mPresenter.setTaskList(this, current, false);
    }

    private void initlisener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });
        goodsListAdapter.setItemClickListener(new GoodsListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MySignUpActivity.this, GoodsInfoActivity.class);
                intent.putExtra("TASK_ID", dataDTOList.get(position).getTaskId());
                intent.putExtra("ref","任务中心_话题页");
                intent.putExtra("resource","全部商品列表");
                startActivity(intent);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends the footer animation after at most 2000 ms whether or not the request
                // returns, since the callback never finishes the footer itself.
                refreshLayout.finishLoadMore(2000);
                mPresenter.setTaskList(MySignUpActivity.this, current, true);
            }
        });
        in_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                getAllData();
            }
        });
        in_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                getAllData();
            }
        });
    }


    /**
     * Retry from the empty or error placeholder: shows loading again and requests the current page
     * as a fresh load, so a successful answer replaces the list.
     */
    private void getAllData() {
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mPresenter.setTaskList(this, current, false);
    }


    @Override
    protected void initData() {

    }


    @Override
    public void getSignUpGoodList(GoodsListBean data, boolean load) {
        // A page counts only when it holds at least one item; anything else is handled as empty.
        if (data != null && data.getData().size()>0) {
            current++;
            if (!load) {
                dataDTOList.clear();
                dataDTOList.addAll(data.getData());
                goodsListAdapter.notifyDataSetChanged();
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else {
                // Capture the old size before appending: with 10 items shown and a 5-item page,
                // positions 10 to 14 are announced as inserted.
                int start = dataDTOList.size();
                dataDTOList.addAll(data.getData());
                goodsListAdapter.notifyItemRangeInserted(start, data.getData().size());
            }
        } else {
            // An empty load-more page changes nothing and leaves the list as it was; only an empty
            // first load shows the empty placeholder.
            if(!load) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getSignUpGoodListError() {
        // A failed load-more keeps the items already shown; the error placeholder appears only
        // when nothing has loaded.
        if (dataDTOList.isEmpty()) {
            setView(View.GONE,View.GONE,View.GONE,View.VISIBLE);
        }
    }

    /**
     * The arguments, in order, set the refresh layout, loading, empty and error views.
     */
    private void setView(int refresh, int l, int e, int error) {
        refreshLayout.setVisibility(refresh);
        in_loading.setVisibility(l);
        in_empty.setVisibility(e);
        in_error.setVisibility(error);
    }

}
