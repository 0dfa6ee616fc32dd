/*
 * Shows a paged list of history videos with pull-up loading. getData asks VideoHistoryPresenter
 * for page current. The presenter answers through getOnlyVideoList or getOnlyVideoListError.
 * setView then shows exactly one of four states: content, loading, empty or error. Tapping an item
 * opens VideoPlayerActivity with that single video file.
 */
package com.dorrito.revolve.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.VideoHistoryAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.VideoHistoryBean;
import com.dorrito.revolve.presenter.contract.VideoHistoryInterface;
import com.dorrito.revolve.presenter.impl.VideoHistoryPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryActivity extends BaseActivity2<VideoHistoryPresenter> implements VideoHistoryInterface {
    private ImageView iv_back;
    private LinearLayout ll_view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_view;
    private View in_loading;
    private View in_empty;
    private View in_error;
    private LottieAnimationView lav_loading;
    private List<VideoHistoryBean.DataBean> mList = new ArrayList<>();
    private VideoHistoryAdapter adapter;
    /**
     * Next page to request. A plain load resets it to 1, and each successful answer adds one,
     * except an empty first page.
     */
    private int current = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_history;
    }


    @Override
    protected VideoHistoryPresenter createPresenter() {
        return new VideoHistoryPresenter(this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        iv_back = findViewById(R.id.iv_back);
        ll_view = findViewById(R.id.ll_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_view = findViewById(R.id.rv_view);
        in_loading = findViewById(R.id.in_loading);
        in_empty = findViewById(R.id.in_empty);
        in_error = findViewById(R.id.in_error);
        lav_loading = findViewById(R.id.lav_loading);

        rv_view = findViewById(R.id.rv_view);
        // Loads loading.json from the app assets synchronously, before the first frame is drawn.
        LottieComposition loading = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(loading);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Keeps the list still while the refresh header moves.
        refreshLayout.setEnableHeaderTranslationContent(false);


        adapter = new VideoHistoryAdapter(this, mList);
        rv_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_view.setAdapter(adapter);

        getData(false);
        SensorsUtils.trackPage("上传历史", "任务中心",getIntent().getStringExtra("ref"));
        initlisener();

    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initData() {

    }


    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        // finishLoadMore(2000) ends the footer spinner after 2 seconds, whenever the response
        // actually arrives. getData(true) then requests page current.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            refreshLayout1.finishLoadMore(2000);
            getData(true);
        });

        // Both retry views reload without more pages, starting again from the first page.
        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            getData(false);
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getData(false);
        });

        // The player gets a one-item list that starts at index 0, so only the tapped video is
        // queued.
        adapter.setItemClickListener(new VideoHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> list = new ArrayList<>();
                list.add(mList.get(position).getVideoOssFile());
                VideoPlayerActivity.start(VideoHistoryActivity.this, 0, list, "视频历史页面", false);
            }
        });
    }


    /**
     * A plain load clears the list and shows the loading view. Loading more keeps the list
     * visible. A plain load restarts current from the first page.
     */
    private void getData(boolean isMore) {
        // Loading more keeps the content visible. A plain load clears the list and shows only the
        // loading view.
        if (isMore) {
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            mList.clear();
            current = 1;
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
        mPresenter.setOnlyVideoList(this, current, isMore);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameters share names with the fields, so this. is needed to reach the views. The first
     * argument controls ll_view.
     */
    private void setView(int il_content, int in_loading, int in_empty, int in_error) {
        ll_view.setVisibility(il_content);
        this.in_loading.setVisibility(in_loading);
        this.in_empty.setVisibility(in_empty);
        this.in_error.setVisibility(in_error);
    }

    @Override
    public void getOnlyVideoList(VideoHistoryBean videoHistoryBean, boolean isMore) {
        // Only an empty first page shows the empty view. An empty later page still advances
        // current and shows the content unchanged. Example: page 1 returns 10 items, so current
        // becomes 2; then load-more returns 0, so current becomes 3 and nothing is inserted.
        if (videoHistoryBean.getData().size() < 1 && !isMore) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            return;
        }
        current++;
        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        if (!isMore) {
            mList.clear();
            mList.addAll(videoHistoryBean.getData());
            adapter.notifyDataSetChanged();
        } else {
            mList.addAll(videoHistoryBean.getData());
            // The insert starts at the new size minus the added count. With 10 items already shown
            // and 10 added, the insert is at 10 with count 10.
            adapter.notifyItemRangeInserted(mList.size() - videoHistoryBean.getData().size(), videoHistoryBean.getData().size());
        }
    }


    @Override
    public void getOnlyVideoListError(String s) {
        // The error view replaces the content even during load-more, hiding the items already
        // loaded until a retry.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

}
