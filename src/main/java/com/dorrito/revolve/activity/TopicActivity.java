/*
 * Shows topic channels as swipeable pages, with a SlidingTabLayout tab strip above a ViewPager.
 * The caller passes the channel list as a Serializable extra under TYPE_BEAN and the starting tab
 * under TYPE_POSITION. initView copies that list into mList and reads the position; initData needs
 * both already set before it builds the adapter and links tabs to pages.
 */
package com.dorrito.revolve.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.TopicTypeAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.presenter.contract.TopicInterface;
import com.dorrito.revolve.presenter.impl.TopicPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity2<TopicPresenter> implements TopicInterface {

    public static final String TYPE_POSITION = "TYPE_POSITION";
    public static final String TYPE_BEAN = "TYPE_BEAN";
    private ImageView iv_back;
    private ViewPager tab_pager;
    private SlidingTabLayout stl_view;
    private TopicTypeAdapter adapter;
    private List<TaskChannelListBean> mList = new ArrayList<>();
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic;
    }


    @Override
    protected TopicPresenter createPresenter() {
        return new TopicPresenter(this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        iv_back = findViewById(R.id.iv_back);
        tab_pager = findViewById(R.id.tab_pager);
        stl_view = findViewById(R.id.stl_view);
        // Defaults to the first tab when the extra is absent.
        position = getIntent().getIntExtra(TYPE_POSITION, 0);
        SensorsUtils.trackPage("任务中心_话题页","任务中心",getIntent().getStringExtra("ref"));
        // Unchecked cast. If TYPE_BEAN is missing, list is null and addAll throws
        // NullPointerException, so callers must always pass it.
        List<TaskChannelListBean> list = (List<TaskChannelListBean>) getIntent().getSerializableExtra(TYPE_BEAN);
        mList.addAll(list);
        initlisener();

    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initData() {
        adapter = new TopicTypeAdapter(getSupportFragmentManager(), mList, 1);
        tab_pager.setAdapter(adapter);
        // With the limit equal to the page count, every page fragment is kept once created, so
        // switching tabs never rebuilds them. ViewPager raises a limit below 1 (an empty list) to
        // 1.
        tab_pager.setOffscreenPageLimit(mList.size());
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        stl_view.setViewPager(tab_pager);
        // A negative position skips selection and leaves the pager on its first page. ViewPager
        // clamps a position past the end to the last page.
        if (position > -1) {
            tab_pager.setCurrentItem(position);
        }


        //标签选择监听
        stl_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //ViewPager 滑动监听
        tab_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initlisener() {
        // Each back tap is reported to Tracker before the screen closes.
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
    }

}
