/*
 * Shows a paged list of goods for one category. newInstance stores a position, which the adapter
 * receives as its type, and a category id used in every presenter request. The presenter answers
 * through getGoodList or getGoodListError, which fill dataDTOList or switch to the empty or error
 * panel. The page counter current advances after each non-empty page and is reset to 1 when the
 * empty or error panel is tapped. Tapping an item opens GoodsInfoActivity with that item's task
 * id.
 */
package com.dorrito.revolve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.adapter.GoodsListAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.GoodBean;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.presenter.contract.GoodsListInterface;
import com.dorrito.revolve.presenter.impl.GoodsListPresenter;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment<GoodsListPresenter> implements GoodsListInterface {

    public static final String TAG = GoodsListFragment.class.getSimpleName();

    public static final String GOOD_TYPE = "GOOD_TYPE";
    public static final String GOOD_TYPE_ID = "GOOD_TYPE_ID";

    private View in_loading, in_empty, in_error;
    private RecyclerView rv_view;
    private GoodsListAdapter goodsListAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<GoodBean> dataDTOList = new ArrayList<>();
    private LottieAnimationView lav_loading;
    /**
     * type is passed to the adapter; current is the next page to request.
     */
    private int type = 1, current = 1;
    private String category = "";


    /**
     * Only the position and category are put in the arguments.
     */
    public static GoodsListFragment newInstance(String title, int position, String category) {

        Bundle args = new Bundle();
        args.putInt(GOOD_TYPE, position);
        args.putString(GOOD_TYPE_ID, category);
        GoodsListFragment fragment = new GoodsListFragment();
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

        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition);

        type = getArguments().getInt(GOOD_TYPE);
        // getString returns null if the key is missing, and that null would then be sent to the
        // presenter.
        category = getArguments().getString(GOOD_TYPE_ID);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);

        goodsListAdapter = new GoodsListAdapter(getContext(), dataDTOList, type);
        rv_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_view.setAdapter(goodsListAdapter);

        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // The first request uses current, which is 1 on a new fragment, with isLoadMore false.
        mPresenter.setGoodsList(getActivity(), current, category, false);

        // The position indexes dataDTOList, the same list the adapter was given, and the "ref"
        // extra labels where the tap came from.
        goodsListAdapter.setItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
            intent.putExtra("TASK_ID", dataDTOList.get(position).getTaskId());
            intent.putExtra("ref", "橱窗_列表");
            startActivity(intent);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The footer is closed after 2 seconds whatever the response.
            refreshLayout.finishLoadMore(2000);
            mPresenter.setGoodsList(getActivity(), current, category, true);
        });

        in_empty.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });

        in_error.setOnClickListener(v -> {
            Tracker.onClick(v);
            getAllData();
        });

    }
    private void getAllData() {
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Retries restart from page 1, because a retry is handled as a first load that replaces
        // the list.
        current = 1;
        mPresenter.setGoodsList(getActivity(), current, category, false);
    }

    @Override
    protected GoodsListPresenter createPresenter() {
        return new GoodsListPresenter(this);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void getGoodList(GoodsListBean data, boolean isLoadMore) {
        // A null response and an empty page are both handled as no data.
        if (data != null && data.getData().size() > 0) {

            // Page 1 with 10 goods makes current 2, so the next load-more asks for page 2.
            current++;

            if (!isLoadMore) {
                dataDTOList.clear();
                dataDTOList.addAll(data.getData());
                goodsListAdapter.notifyDataSetChanged();
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

            } else {
                dataDTOList.addAll(data.getData());
                // 10 existing goods plus 10 new inserts 10 rows starting at index 10.
                goodsListAdapter.notifyItemRangeInserted(dataDTOList.size() - data.getData().size(), data.getData().size());
            }
        } else {

            if (!isLoadMore) {
                // An empty load-more leaves the list and counter unchanged, so the same page is
                // asked for again.
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getGoodListError() {
        // The error panel replaces the list for any failed request.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_list;
    }
}
