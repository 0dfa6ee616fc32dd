/*
 * Shows two tabs of cash records, earnings and withdrawals, backed by DetailTypeAdapter and a
 * ViewPager linked to a sliding tab strip. initView tracks the page, finds the views and adds the
 * two titles. initData then builds the adapter from that list, so it needs initView to have run
 * first.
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
import com.dorrito.revolve.adapter.DetailTypeAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.presenter.contract.DetailInterface;
import com.dorrito.revolve.presenter.impl.DetailPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity2<DetailPresenter> implements DetailInterface {

    private DetailTypeAdapter adapter;
    private ImageView iv_back;
    private SlidingTabLayout stl_view;
    private ViewPager tab_pager;

    /**
     * Holds the two titles added in initView; the adapter builds one page per entry.
     */
    private List<String> mList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        SensorsUtils.trackPage("我的_现金明细页","我的",getIntent().getStringExtra("ref"));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        stl_view = (SlidingTabLayout) findViewById(R.id.stl_view);
        tab_pager = (ViewPager) findViewById(R.id.tab_pager);
        mList.add("收益记录");
        mList.add("提现记录");
        initlisener();
    }

    @Override
    protected void initData() {
        adapter=new DetailTypeAdapter(getSupportFragmentManager(),mList,1);
        tab_pager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either one.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip's highlighted tab in step with the page the user swiped to.
                stl_view.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getActivityName() {
        return null;
    }
}
