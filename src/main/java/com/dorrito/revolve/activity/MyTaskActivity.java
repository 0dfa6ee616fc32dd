/*
 * Hosts a swipeable set of four task tabs built from fixed channel beans, with each page supplied
 * by TopicTypeAdapter. initView reads the starting tab from the intent and fills mList through
 * initData2. initData then builds the adapter from that list, links it to the tab strip and
 * selects the requested page, so it depends on mList already being filled. Page changes are
 * reported to analytics.
 */
package com.dorrito.revolve.activity;

import android.os.Bundle;
import android.view.View;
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
import com.dorrito.revolve.presenter.contract.MyTaskInterface;
import com.dorrito.revolve.presenter.impl.MyTaskPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity2<MyTaskPresenter>implements MyTaskInterface {

    private ViewPager tab_pager;
    private SlidingTabLayout stl_view;
    private ImageView iv_back;
    /**
     * Intent extra keys; only TYPE_POSITION is read here, giving the initial tab index.
     */
    public static final String TYPE_BEAN = "TYPE_BEAN";
    public static final String TYPE_POSITION = "TYPE_POSITION";
   /**
    * Fixed tab definitions; list order is tab order, so index 0 is the first tab.
    */
   private List<TaskChannelListBean> mList=new ArrayList<>();
    private TopicTypeAdapter adapter;
    /**
     * Initial tab index from the intent, defaulting to 0 when absent.
     */
    private int position = 0;

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected MyTaskPresenter createPresenter() {
        return new MyTaskPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        SensorsUtils.trackPage("我的任务_列表页","我的",getIntent().getStringExtra("ref"));

        iv_back = findViewById(R.id.iv_back);
        tab_pager=findViewById(R.id.tab_pager);
        stl_view=findViewById(R.id.stl_view);
        position = getIntent().getIntExtra(TYPE_POSITION, 0);
        initData2();
        initlisener();
    }

    @Override
    protected void initData() {
        adapter = new TopicTypeAdapter(getSupportFragmentManager(), mList,2);
        tab_pager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page's fragment alive, so switching tabs does
        // not rebuild them.
        tab_pager.setOffscreenPageLimit(mList.size());
        stl_view.setViewPager(tab_pager);
        // A negative index from the intent leaves the pager on its first page.
        if (position > -1) {
            tab_pager.setCurrentItem(position);
        }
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
                // Fires on every page change, whether from a swipe or a tab tap, but not for the
                // initial page set before this listener is added.
                SensorsUtils.track("mine_click","view","我的任务切换换签");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initData2() {
        // Each bean pairs a tab label with a channel id, and the list of beans is handed to the
        // adapter; the ids are not consecutive, so a tab's index is not its id.
        TaskChannelListBean bean = new TaskChannelListBean();
        bean.setTaskChannelName("全部");
        bean.setTaskChannelId(0);
        TaskChannelListBean bean1 = new TaskChannelListBean();
        bean1.setTaskChannelName("进行中");
        bean1.setTaskChannelId(3);

        TaskChannelListBean bean2 = new TaskChannelListBean();
        bean2.setTaskChannelName("已完成");
        bean2.setTaskChannelId(5);
        TaskChannelListBean bean3 = new TaskChannelListBean();
        bean3.setTaskChannelName("审核中");
        bean3.setTaskChannelId(22);
        mList.add(bean);
        mList.add(bean1);
        mList.add(bean2);
        mList.add(bean3);
    }

    private void initlisener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });

    }
}
