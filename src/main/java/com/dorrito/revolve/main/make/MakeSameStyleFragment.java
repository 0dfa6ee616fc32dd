/*
 * Loads the list of template categories and shows each one as a tab with its own page in a
 * ViewPager. initView requests the categories when none are held or the cached fetch time is older
 * than the configured interval. getData shows the loading view and asks the presenter, which
 * answers through getLabelList or getLabelListError. A successful answer replaces the held list,
 * builds a new pager adapter from it and binds the tab strip to the pager.
 */
package com.dorrito.revolve.main.make;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.MakeSameStyleAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.presenter.contract.MakeSameStyleInterface;
import com.dorrito.revolve.presenter.impl.MakeSameStylePresenter;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪同款内容
 */
public class MakeSameStyleFragment extends BaseFragment<MakeSameStylePresenter> implements MakeSameStyleInterface {
    public static final String TAG = "HomeTemplateFragment";
    private TabLayout home_tab;
    private ViewPager tab_pager;
    private List<LabelTypeBean> mList = new ArrayList<>();
    private MakeSameStyleAdapter adapter;
    private LottieAnimationView lav_loading;


    private View in_loading;

    private View in_empty;

    private View in_error;

    private LinearLayout ll_view;

    public static MakeSameStyleFragment newInstance(String fagmentName) {
        // The page-view event is recorded when the fragment is created, not each time it becomes
        // visible.
        SensorsUtils.trackPage("剪同款_列表页", "剪同款", fagmentName);
        return new MakeSameStyleFragment();
    }

    @Override
    protected MakeSameStylePresenter createPresenter() {
        return new MakeSameStylePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_make_same_style;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void showError(String msg) {

    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initView(view);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding do not rerun onViewCreated, so the dark status bar text is applied
        // again whenever the fragment is shown.
        if (!hidden) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    private void initView(View view) {

        home_tab = view.findViewById(R.id.home_tab);
        tab_pager = view.findViewById(R.id.tab_pager);
        in_loading = view.findViewById(R.id.in_loading);
        in_empty = view.findViewById(R.id.in_empty);
        in_error = view.findViewById(R.id.in_error);
        ll_view = view.findViewById(R.id.ll_view);

        lav_loading = view.findViewById(R.id.lav_loading);
        LottieComposition opmLottieComposition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(opmLottieComposition);
        // The interval is in minutes with a default of 1440, which is 86,400,000 ms; a stored time
        // older than that, or an empty category list, triggers a fetch.
        long time = SPUtils.getInstance().getLong("temple_type_time", 0);
        int recIntervalNum = SPUtils.getInstance().getInt("same_style_cache_refresh_interval", 1440);
        if (mList.size() < 1 || (System.currentTimeMillis() - time - (recIntervalNum * 1000 * 60)) > 0) {
            getData();
        }

        // A retry from the empty or error view clears the held categories first, so the response
        // is judged as a first load.
        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            mList.clear();
            getData();
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            mList.clear();
            getData();
        });

    }

    private void getData() {
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mPresenter.setLabelList(getActivity());
    }


    @Override
    public void getLabelList(List<LabelTypeBean> labelTypeBeanList) {
        // The empty view appears only when both the response and the held list are empty.
        if (labelTypeBeanList.size() < 1 && mList.size() < 1) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            return;
        }
        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        // The list is replaced rather than appended, and a new adapter is built each time so the
        // pager picks up the new set of tabs.
        mList.clear();
        mList.addAll(labelTypeBeanList);
        SPUtils.getInstance().put("temple_type_time", System.currentTimeMillis());
        adapter = new MakeSameStyleAdapter(getChildFragmentManager(), mList);
        tab_pager.setAdapter(adapter);
        // Keeps every category page alive instead of the default of one on each side, so switching
        // tabs does not recreate them.
        tab_pager.setOffscreenPageLimit(mList.size());
        // Binds the tabs to the pager's pages and takes their titles from the adapter.
        home_tab.setupWithViewPager(tab_pager);
        home_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void getLabelListError(String message) {
        // Any failure shows the error view, which also works as a retry button.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);

    }


    /*
            控制界面显示内容
         */
    private void setView(int ll_view, int in_loading, int in_empty, int in_error) {
        // The arguments are visibilities in the order list, loading, empty, error; every caller
        // here makes exactly one of them VISIBLE.
        this.ll_view.setVisibility(ll_view);
        this.in_loading.setVisibility(in_loading);
        this.in_empty.setVisibility(in_empty);
        this.in_error.setVisibility(in_error);
    }
}
