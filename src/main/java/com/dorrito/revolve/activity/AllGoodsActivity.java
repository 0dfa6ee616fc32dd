/*
 * Lists goods by category in swipeable tabs, with a back button, a tutorial dialog and a link to
 * the user's sign-ups. initView creates the adapter over an empty title list and asks
 * AllGoodsPresenter for categories. The presenter answers through getCategoryEnumList, which fills
 * the list, attaches the pager and tab strip, and jumps to the tab requested by TYPE_POSITION. The
 * tutorial dialog is kept in a field so onDestroy can dismiss it.
 */
package com.dorrito.revolve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.GoodsTypeAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.dialog.FristOpenDialog;
import com.dorrito.revolve.presenter.contract.AllGoodsInterface;
import com.dorrito.revolve.presenter.impl.AllGoodsPresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsActivity extends BaseActivity2<AllGoodsPresenter> implements AllGoodsInterface {

    private ImageView iv_back;
    private ViewPager tab_pager;
    private SlidingTabLayout stl_view;
    private GoodsTypeAdapter adapter;
    private TextView tv_my_sign_up;
    private ImageView iv_tutorial_video;
    /**
     * Tab titles shared with GoodsTypeAdapter; the list stays empty until the presenter delivers
     * categories.
     */
    private List<String> mList = new ArrayList<>();
    public static final String TYPE_BEAN = "TYPE_BEAN";
    public static final String TYPE_POSITION = "TYPE_POSITION";
    private int position = 0;
    private FristOpenDialog fristOpenDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_goods;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AllGoodsPresenter createPresenter() {
        return new AllGoodsPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tab_pager = (ViewPager) findViewById(R.id.tab_pager);
        stl_view = (SlidingTabLayout) findViewById(R.id.stl_view);
        tv_my_sign_up = (TextView) findViewById(R.id.tv_my_sign_up);
        iv_tutorial_video = (ImageView) findViewById(R.id.iv_tutorial_video);
        // Tab to open first, 0 when the caller supplies none; it is applied only after the
        // categories arrive.
        position = getIntent().getIntExtra(TYPE_POSITION, 0);
        adapter = new GoodsTypeAdapter(getSupportFragmentManager(), mList, 1);
        // The adapter must exist before this call, because the presenter's reply uses it.
        mPresenter.setCategoryEnumList(this);
        SensorsUtils.trackPage("橱窗_列表","橱窗带货",this.getIntent().getStringExtra("ref"));
        initData2();
        initlisener();
    }

    private void initlisener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        iv_tutorial_video.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("showwindow_other_click", "view", "教程小图标");
            // Each tap builds a new dialog with argument 2; only the latest is kept for onDestroy.
            fristOpenDialog = new FristOpenDialog(this, 2);
            fristOpenDialog.show();
        });

        tv_my_sign_up.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, MySignUpActivity.class);
            // Passes this page's tracked name as the next screen's referrer.
            intent.putExtra("ref", "橱窗_列表");
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed.
        if (fristOpenDialog != null) {
            fristOpenDialog.dismiss();
        }
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    private void initData2() {

    }

    @Override
    public void getCategoryEnumList(List<String> list) {
        // An empty list leaves the pager without an adapter, so no tabs show.
        if (list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            tab_pager.setAdapter(adapter);
            // The offscreen limit equals the tab count, so all category pages are created and kept
            // instead of being recreated while swiping.
            tab_pager.setOffscreenPageLimit(mList.size());
            stl_view.setViewPager(tab_pager);
            // With four categories and TYPE_POSITION 2, the third tab opens; the default 0 keeps
            // the first.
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

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
