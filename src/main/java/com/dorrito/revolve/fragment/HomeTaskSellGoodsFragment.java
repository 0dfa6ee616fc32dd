/*
 * Shows one home-page tab as a paged list: goods when the TITLE_TYPE argument is "1", tasks when
 * it is "2". onViewCreated reads the arguments, initView builds the matching adapter and sends the
 * first request, and initListener wires item clicks, load-more and retry. The presenter answers
 * through getGoodList, getTaskList and their error callbacks. These fill the shared list, advance
 * the page counter and pick which of the four views setView shows. A HomeListEvent carrying this
 * tab's typeId reloads it without clearing the list first.
 */
package com.dorrito.revolve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.adapter.GoodsListAdapter;
import com.dorrito.revolve.adapter.HomeTaskAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.GoodBean;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.event.HomeListEvent;
import com.dorrito.revolve.main.home.HomeFragment;
import com.dorrito.revolve.presenter.contract.HomeTaskSellGoodsInterface;
import com.dorrito.revolve.presenter.impl.HomeTaskSellGoodsPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTaskSellGoodsFragment extends BaseFragment<HomeTaskSellGoodsPresenter> implements HomeTaskSellGoodsInterface {

    public static final String TAG = "HotTemplateFragment";
    public static final String TITLE_TYPE = "TITLE_TYPE";
    public static final String FAGMENT_NAME = "FAGMENT_NAME";
    public static final String TYPE_POS = "TYPE_POS";

    private LinearLayout ll_view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_template;
    private View in_loading, in_empty, in_error;
    private LottieAnimationView lav_loading;
    private HomeTaskAdapter homeTaskAdapter;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Chooses the goods or task path everywhere below; onViewCreated replaces this default from
     * the arguments. With a value other than "1" or "2" no adapter is built and no request is
     * sent.
     */
    private String typeId = "1";
    private List<DataDTO> dataDTOList = new ArrayList<>();
    private List<GoodBean> goodBeanList = new ArrayList<>();
    /**
     * Next page to request for tasks (current) and goods (currentGood). Both start at 1, go back
     * to 1 on a full reload and advance only when a non-empty page arrives.
     */
    private int current = 1, currentGood = 1;
    private int tabPos = 0;

    /**
     * Packs the arguments read back in onViewCreated and getFView; typePos is the tab index
     * reported to the parent HomeFragment.
     */
    public static HomeTaskSellGoodsFragment newInstance(String title, String fName, int typePos) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_TYPE, title);
        bundle.putInt(TYPE_POS, typePos);
        bundle.putString(FAGMENT_NAME, fName);
        HomeTaskSellGoodsFragment homeTaskSellGoodsFragment = new HomeTaskSellGoodsFragment();
        homeTaskSellGoodsFragment.setArguments(bundle);
        return homeTaskSellGoodsFragment;
    }

    @Override
    protected HomeTaskSellGoodsPresenter createPresenter() {
        return new HomeTaskSellGoodsPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Bundle bundle = getArguments();
        // typeId must be set before initView, which branches on it. Bundle.getString returns null
        // for a missing key, so the argument has to be present or the equals calls below throw.
        typeId = bundle.getString(TITLE_TYPE);
        tabPos = bundle.getInt(TYPE_POS);
        initView(view);
        initListener();
    }

    @Override
    public void getFView(View view) {
        super.getFView(view);
        Bundle bundle = getArguments();
        // The parent must be a HomeFragment or the cast on the next line throws; it receives this
        // page's view under its tab index.
        tabPos = bundle.getInt(TYPE_POS);
        ((HomeFragment) getParentFragment()).setChildObjectForPosition(view, tabPos);
    }

    private void initView(View view) {
        rv_template = view.findViewById(R.id.rv_template);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        in_loading = view.findViewById(R.id.in_loading);
        in_empty = view.findViewById(R.id.in_empty);
        in_error = view.findViewById(R.id.in_error);
        ll_view = view.findViewById(R.id.ll_view);
        // Load-more footer; the header does not move the content while being pulled.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);
        lav_loading = view.findViewById(R.id.lav_loading);
        // loading.json is read synchronously from the assets on the calling thread, before the
        // first request goes out.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition);
        // Only the adapter for this typeId is created, which is why initListener null-checks both
        // adapters.
        if (typeId.equals("1")) {
            goodsListAdapter = new GoodsListAdapter(getContext(), goodBeanList, 1);
            rv_template.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_template.setAdapter(goodsListAdapter);
        } else if (typeId.equals("2")) {
            homeTaskAdapter = new HomeTaskAdapter(getContext(), dataDTOList);
            rv_template.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_template.setAdapter(homeTaskAdapter);
        }
        getData(false);
    }

    /**
     * Delivered on the main thread to every page; only the page of the event's typeId reloads.
     * isTab is true, so the list and page counter are kept and the request uses the current
     * counter. The sticky event is removed so it is not delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTab(HomeListEvent event) {
        if (typeId.equals(event.getTypeId())) {
            getData(true);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initListener() {
        if (homeTaskAdapter != null) {
            // pos indexes dataDTOList, the list handed to the adapter, so it must match the rows
            // on screen.
            homeTaskAdapter.setItemClickListener(pos -> {
                Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                intent.putExtra("TASK_ID", dataDTOList.get(pos).getTaskId());
                intent.putExtra("ref", "首页列表");
                intent.putExtra("resource", "首页推荐");
                startActivity(intent);
            });
        }
        if (goodsListAdapter != null) {
            goodsListAdapter.setItemClickListener(new GoodsListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                    intent.putExtra("TASK_ID", goodBeanList.get(pos).getTaskId());
                    intent.putExtra("ref", "首页列表");
                    startActivity(intent);
                }
            });
        }
        // finishLoadMore(2000) closes the footer after two seconds even if no answer comes.
        // getTaskList closes it as soon as a result arrives; getGoodList does not. The request
        // uses the next-page counter with isMore true, so results are appended.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
            if (typeId.equals("1")) {
                mPresenter.setGoodsList(getActivity(), currentGood, "全部", true);
            } else if (typeId.equals("2")) {
                mPresenter.setTaskList(getActivity(), current, 0, true);
            }
        });
        // Both the empty and the error view retry with a full reload from page 1.
        in_empty.setOnClickListener(view -> {
            Tracker.onClick(view);
            getData(false);
        });
        in_error.setOnClickListener(view -> {
            Tracker.onClick(view);
            getData(false);
        });
    }

    /**
     * isTab true keeps the list and its counter. For example, after pages 1 and 2 have loaded,
     * current is 3, so the request asks for page 3; isMore is still false, so a non-empty answer
     * replaces the list with that page. isTab false clears the list, resets the counter to 1 and
     * shows the loading view.
     */
    private void getData(boolean isTab) {
        if (isTab) {
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            if (typeId.equals("1")) {
                goodBeanList.clear();
                currentGood = 1;
            } else if (typeId.equals("2")) {
                dataDTOList.clear();
                current = 1;
            }
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
        if (typeId.equals("1")) {
            mPresenter.setGoodsList(getActivity(), currentGood, "全部", false);
        } else if (typeId.equals("2")) {
            mPresenter.setTaskList(getActivity(), current, 0, false);
        }
    }

    /**
     * Arguments are, in order, the refresh layout holding the list, then the loading, empty and
     * error views.
     */
    private void setView(int roundVis, int loadingVis, int emptyVis, int errorVis) {
        refreshLayout.setVisibility(roundVis);
        in_loading.setVisibility(loadingVis);
        in_empty.setVisibility(emptyVis);
        in_error.setVisibility(errorVis);
    }

    @Override
    public void getTaskList(TaskListBean taskListBean, boolean isMore, int total) {
        // Closes the load-more footer at once rather than waiting out the two-second delay.
        refreshLayout.finishLoadMore();
        // An empty page returns before the counter advances, so the next load-more asks for the
        // same page again. An empty first page shows the empty view, as for goods.
        if (taskListBean.getData().size() < 1) {
            if (!isMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
            return;
        }
        current = current + 1;
        if (!isMore) {
            setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            dataDTOList.clear();
            dataDTOList.addAll(taskListBean.getData());
            homeTaskAdapter.notifyDataSetChanged();
        } else {
            dataDTOList.addAll(taskListBean.getData());
            // The start index is the old size: with 10 rows and a page of 10 the list grows to 20,
            // so 10 rows are announced from position 10.
            homeTaskAdapter.notifyItemRangeInserted(dataDTOList.size() - taskListBean.getData().size(), taskListBean.getData().size());
        }
    }

    @Override
    public void getTaskListError() {
        // The error view replaces the list whichever request failed, a load-more included.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void getGoodList(GoodsListBean goodsListBean, boolean isMore) {
        // A null bean or an empty page leaves currentGood unchanged, so the next load-more asks
        // for the same page. Only a first load switches to the empty view.
        if (goodsListBean != null && goodsListBean.getData().size() > 0) {
            currentGood = currentGood + 1;
            if (!isMore) {
                goodBeanList.clear();
                goodBeanList.addAll(goodsListBean.getData());
                goodsListAdapter.notifyDataSetChanged();
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else {
                goodBeanList.addAll(goodsListBean.getData());
                goodsListAdapter.notifyItemRangeInserted(goodBeanList.size() - goodsListBean.getData().size(), goodsListBean.getData().size());
            }
        } else {
            if (!isMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getGoodListError() {
        // As for tasks, a failed load-more also hides the rows already loaded.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_template;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }
}
