/*
 * Shows the templates of one category in a two-column grid that fetches further pages when the
 * user reaches the bottom. The category id and title come from the arguments built by newInstance,
 * and initView requests data only when the id is above zero and the list is empty or its cached
 * fetch time is too old. getData asks the presenter for page pg. The presenter answers through
 * getTemplateList or getTemplateListError, which append rows, advance pg and show one of four
 * views (list, loading, empty or error) through setView. Tapping a template opens its detail
 * screen with the clicked item attached.
 */
package com.dorrito.revolve.main.make;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.SameStyleTempInfoActivity;
import com.dorrito.revolve.adapter.HotTemplateAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.TemplateListBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.presenter.contract.HotTempleInterface;
import com.dorrito.revolve.presenter.impl.HotTemplePresenter;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板页面
 */
public class HotTemplateFragment extends BaseFragment<HotTemplePresenter> implements HotTempleInterface {
    public static final String TAG = "HotTemplateFragment";
    /**
     * 大标题类型
     */
    public static final String TITLE_TYPE = "TITLE_TYPE";
    public static final String FAGMENT_NAME = "FAGMENT_NAME";
    private RecyclerView rv_template;
    private List<VdTempInfoDTO> mList = new ArrayList<>();
    private HotTemplateAdapter adapter;
    /**
     * Category id from the arguments; while it is 0 or below, neither the first load nor load-more
     * requests anything.
     */
    private int typeId = 0;
    private String name;
    /**
     * Last successful fetch time in milliseconds, read from preferences under a constant key that
     * every instance of this fragment shares.
     */
    private long time;
    private SmartRefreshLayout refreshLayout;
    private LottieAnimationView lav_loading;
    /**
     * Next page to request, starting at 1; reset on a full reload and advanced after each page
     * that getTemplateList accepts.
     */
    private int pg = 1;

    private View in_loading;

    private View in_empty;

    private View in_error;

    private LinearLayout ll_view;

    /**
     * 获取TemplateFragment对象
     */
    public static HotTemplateFragment newInstance(int titleType,String fagmentName) {
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_TYPE, titleType);
        bundle.putString(FAGMENT_NAME, fagmentName);
        HotTemplateFragment homeTemplateFragment = new HotTemplateFragment();
        homeTemplateFragment.setArguments(bundle);
        return homeTemplateFragment;
    }

    @Override
    protected HotTemplePresenter createPresenter() {
        return new HotTemplePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_template;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Bundle arguments = getArguments();
        typeId = arguments.getInt(TITLE_TYPE);//大标题类型
        name = arguments.getString(FAGMENT_NAME);//标题名
        initView(view);
        initListener();
    }

    private void initView(View view) {
        rv_template = view.findViewById(R.id.rv_template);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        in_loading = view.findViewById(R.id.in_loading);
        in_empty = view.findViewById(R.id.in_empty);
        in_error = view.findViewById(R.id.in_error);
        ll_view = view.findViewById(R.id.ll_view);

        // Gives load-more a visible footer at the bottom of the grid.
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        refreshLayout.setRefreshFooter(footer);

        //设置 Header 拖动时内容是否跟随偏移
        refreshLayout.setEnableHeaderTranslationContent(false);

        lav_loading = view.findViewById(R.id.lav_loading);
        LottieComposition opmLottieComposition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(opmLottieComposition);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new HotTemplateAdapter(getContext(), mList);
        rv_template.setLayoutManager(layoutManager);
        rv_template.setAdapter(adapter);
        // The interval is stored in minutes with a default of 1440; multiplied by 60,000 that
        // gives 86,400,000 ms, so a cached time older than one day forces a fetch, as does an
        // empty list.
        time = SPUtils.getInstance().getLong("temple_type_temple_list_time", 0);
        int recIntervalNum = SPUtils.getInstance().getInt("same_style_cache_refresh_interval", 1440);
        if (typeId > 0) {
            if (mList.size() < 1 || (System.currentTimeMillis() - time - (recIntervalNum * 1000 * 60)) > 0) {
                getData(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
    }

    private void updataTask() {
    }


    private void initListener() {
        // The position indexes mList directly; the bean goes to the detail screen as a
        // serializable extra, together with its template id and a source label.
        adapter.setItemClickListener(position -> {
            SensorsUtils.trackTemplateUse("剪同款列表页", mList.get(position).getCateName(), "进入详情", "", "", "", mList.get(position).getVdTempName());
            VdTempInfoDTO vdTempInfoDTO = mList.get(position);

            Intent intent = new Intent(getActivity(), SameStyleTempInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_BEAN", vdTempInfoDTO);
            intent.putExtra("template_id", mList.get(position).getVdTempId());
            intent.putExtra("ref", "剪同款_列表页");

            intent.putExtras(bundle);
            startActivity(intent);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // finishLoadMore(2000) ends the footer animation after a two-second delay even if no
            // response comes, and getTemplateList also ends it as soon as a response arrives.
            refreshLayout.finishLoadMore(2000);
            if (typeId > 0) {
                getData(true);

            }
        });

        // The empty and error views act as retry buttons and restart from page 1.
        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            getData(false);
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getData(false);
        });

    }


    private void getData(boolean isLoadMore) {
        // Load-more keeps the rows and the list view. A full load clears the rows, resets pg to 1
        // and shows the loading view first, so the response is appended to an empty list.
        if (isLoadMore) {
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            mList.clear();
            adapter.notifyDataSetChanged();
            pg = 1;
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
        mPresenter.setTemplateList(getActivity(), typeId, pg);
    }

    @Override
    public void getTemplateList(TemplateListBean templateListBean) {
        refreshLayout.finishLoadMore();
        // A null result shows the error view and leaves pg unchanged, so the same page is
        // requested again next time.
        if (templateListBean == null) {
            setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            return;
        }
        // The empty view appears only when nothing has loaded yet; an empty later page falls
        // through, inserts nothing and still advances pg.
        if (templateListBean.getData().size() < 1 && mList.size() < 1) {
            setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            return;
        }
        mList.addAll(templateListBean.getData());
        setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        // Saves the fetch time that initView compares against the refresh interval.
        SPUtils.getInstance().put("temple_type_temple_list_time", System.currentTimeMillis());

        // This is the start of the new rows: with 20 rows before and 10 arriving, mList grows to
        // 30 and i is 20, so rows 20 to 29 are inserted.
        int i = mList.size() - templateListBean.getData().size();
        adapter.notifyItemRangeInserted(i, templateListBean.getData().size());

        pg++;
    }

    @Override
    public void getTemplateListError(String message) {
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /*
        控制界面显示内容
     */
    private void setView(int ll_view, int in_loading, int in_empty, int in_error) {
        // The arguments are visibilities in the order list, loading, empty, error; every caller
        // makes exactly one of them VISIBLE.
        this.ll_view.setVisibility(ll_view);
        this.in_loading.setVisibility(in_loading);
        this.in_empty.setVisibility(in_empty);
        this.in_error.setVisibility(in_error);
    }
}
