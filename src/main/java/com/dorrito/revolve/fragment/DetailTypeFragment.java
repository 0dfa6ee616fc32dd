/*
 * Shows one of two paged lists, chosen by the FROM_POS argument. Position 0 requests the record
 * list and shows it with DetailAdapter, while position 1 shows the withdraw list with
 * DetailAdapter2. The presenter answers through getRecordList, getWithdrawList or their error
 * callbacks, which fill the matching list and move the page counter. Each list has its own page
 * counter, current or current2, which getAllData resets to 1 and which a non-empty page advances.
 * setView switches between the list, loading, empty and error panels, and tapping the empty or
 * error panel reloads from page 1.
 */
package com.dorrito.revolve.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.DetailAdapter;
import com.dorrito.revolve.adapter.DetailAdapter2;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.RecordListBean;
import com.dorrito.revolve.presenter.contract.DetailTypeInterface;
import com.dorrito.revolve.presenter.impl.DetailTypePresenter;

import java.util.ArrayList;
import java.util.List;

public class DetailTypeFragment extends BaseFragment<DetailTypePresenter> implements DetailTypeInterface {

    public static final String TAG = DetailTypeFragment.class.getSimpleName();

    /**
     * Status panels that setView toggles together with the refresh layout.
     */
    private View in_loading, in_empty, in_error;
    private RelativeLayout rl_view;
    private RecyclerView rv_view;
    private SmartRefreshLayout refreshLayout;
    public static final String FROM_POS = "FROM_POS";
    /**
     * Data lists for position 0 and position 1; the callbacks change them and then notify the
     * matching adapter.
     */
    private List<RecordListBean> detailBeanList = new ArrayList<>();
    private List<RecordListBean> detailBeanList2 = new ArrayList<>();
    private DetailAdapter detailAdapter;
    private DetailAdapter2 detailAdapter2;
    private LottieAnimationView lav_loading;
    /**
     * pos comes from the arguments; current and current2 hold the next page to request for the
     * record and withdraw lists.
     */
    private int pos = -1, current = 1, current2 = 1;


    /**
     * The position is kept in the arguments bundle, so it is available again after the fragment is
     * recreated.
     */
    public static DetailTypeFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt(FROM_POS, position);
        DetailTypeFragment fragment = new DetailTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View root) {

        rv_view = root.findViewById(R.id.rv_view);
        refreshLayout = root.findViewById(R.id.refreshLayout);

        in_loading = root.findViewById(R.id.in_loading);
        in_empty = root.findViewById(R.id.in_empty);
        in_error = root.findViewById(R.id.in_error);
        lav_loading = root.findViewById(R.id.lav_loading);

        // Reads the loading animation asset synchronously while the view is being set up.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition);

        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);
        // Requires arguments set by newInstance; Bundle.getInt gives 0 when the key is missing.
        pos = getArguments().getInt(FROM_POS);
        if (pos == 0) {
            detailAdapter = new DetailAdapter(getContext(), detailBeanList);
            rv_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_view.setAdapter(detailAdapter);
        } else if (pos == 1) {
            detailAdapter2 = new DetailAdapter2(getContext(), detailBeanList2);
            rv_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_view.setAdapter(detailAdapter2);
        }
        // The first request is made here, after the adapter is attached, so the callback has an
        // adapter to notify.
        getAllData();
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The footer is closed after 2 seconds whatever the response; the request asks for
            // page size 20 with isLoadMore true.
            refreshLayout.finishLoadMore(2000);
            if (pos == 0) {
                mPresenter.setRecordList(getActivity(), current, 20, true);
            } else {
                mPresenter.setWithdrawList(getActivity(), current2, 20, true);
            }
        });

        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Retries restart from page 1, so an empty or failed load requests page 1 again.
            getAllData();
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });

    }

    @Override
    protected DetailTypePresenter createPresenter() {
        return new DetailTypePresenter(this);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void getRecordList(List<RecordListBean> data, boolean isLoadMore) {
        // An empty page shows the empty panel only on a first load; on load-more nothing changes
        // and the counter stays, so the next scroll asks for the same page.
        if (data.size() < 1) {
            if (!isLoadMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        } else {
            // Advances only after a non-empty page: page 1 with 20 rows makes current 2, and
            // load-more then asks for page 2.
            current++;
            if (isLoadMore) {
                detailBeanList.addAll(data);
                // The new rows start at the new size minus the added count: 20 existing plus 15
                // new inserts 15 rows from index 20.
                detailAdapter.notifyItemRangeInserted(detailBeanList.size() - data.size(), data.size());
            } else {
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                // A first load replaces the whole list rather than appending.
                detailBeanList.clear();
                detailBeanList.addAll(data);
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getRecordListError() {
        // The error panel replaces the list whether or not the failed request was a load-more.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }


    @Override
    public void getWithdrawList(List<RecordListBean> data, boolean isLoadMore) {
        // Same flow as getRecordList, but it uses current2, detailBeanList2 and DetailAdapter2.
        if (data.size() < 1) {
            if (!isLoadMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        } else {
            current2++;
            if (isLoadMore) {
                detailBeanList2.addAll(data);
                detailAdapter2.notifyItemRangeInserted(detailBeanList2.size() - data.size(), data.size());
            } else {
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                detailBeanList2.clear();
                detailBeanList2.addAll(data);
                detailAdapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getWithdrawListError() {
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Argument order is list, loading, empty, error.
     */
    private void setView(int contentVis, int loadingVis, int emptyVis, int errorVis) {
        refreshLayout.setVisibility(contentVis);
        in_loading.setVisibility(loadingVis);
        in_empty.setVisibility(emptyVis);
        in_error.setVisibility(errorVis);
    }

    private void getAllData() {
        // Shows loading, resets only the active list's counter and requests page 1 as a first
        // load, so the callback replaces the list.
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        if (pos == 0) {
            current = 1;
            mPresenter.setRecordList(getActivity(), current, 20, false);
        } else {
            current2 = 1;
            mPresenter.setWithdrawList(getActivity(), current2, 20, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_type;
    }
}
