/*
 * Shows one paged task list for a channel, in one of two modes fixed by the FROM_TYPE argument.
 * With 1 it lists setTaskList results that open task details and shows an upload button; with any
 * other value it lists setUserTaskList results that open participation details. initView reads the
 * arguments, builds only that mode's adapter, sends the first request and wires clicks, load-more,
 * retry and the button. The presenter answers through getTaskList or getUserTaskList, which update
 * that mode's list and page counter and pick one of the four views through setView.
 */
package com.dorrito.revolve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.ParticipationInfoActivity;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.adapter.HotTopicAdapter;
import com.dorrito.revolve.adapter.MyTaskAdapter;
import com.dorrito.revolve.base.BaseFragment;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.presenter.contract.HotTopicTypeInterface;
import com.dorrito.revolve.presenter.impl.HotTopicTypePresenter;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTopicTypeFragment extends BaseFragment<HotTopicTypePresenter> implements HotTopicTypeInterface {
    public static final String TAG = HotTopicTypeFragment.class.getSimpleName();
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String TASK_CHANNEL_ID = "TASK_CHANNEL_ID";

    private RecyclerView rv_view;
    private SmartRefreshLayout refreshLayout;
    private View in_loading, in_empty, in_error;
    private LottieAnimationView lav_loading;
    private HotTopicAdapter hotTopicAdapter;
    private MyTaskAdapter myTaskAdapter;
    private RelativeLayout rl_view;
    private ImageView iv_upload_video;

    /**
     * dataDTOList backs the topic adapter and userDataDTOList backs MyTaskAdapter; an instance
     * fills only the one for its mode.
     */
    private List<DataDTO> dataDTOList = new ArrayList<>(), userDataDTOList = new ArrayList<>();
    /**
     * current and current2 are the next pages for the two modes, starting at 1. The -1 defaults
     * are replaced from the arguments; Bundle.getInt returns 0 for a missing key, which selects
     * the second mode.
     */
    private int type = -1, taskChannelId = -1, current = 1, current2 = 1;


    /**
     * Packs the mode and channel id that initView reads back.
     */
    public static HotTopicTypeFragment newInstance(String title, int type, int taskChannelId) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_TYPE, type);
        bundle.putInt(TASK_CHANNEL_ID, taskChannelId);
        HotTopicTypeFragment fragment = new HotTopicTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        rv_view = view.findViewById(R.id.rv_view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        in_loading = view.findViewById(R.id.in_loading);
        in_empty = view.findViewById(R.id.in_empty);
        in_error = view.findViewById(R.id.in_error);
        lav_loading = view.findViewById(R.id.lav_loading);
        rl_view = view.findViewById(R.id.rl_view);
        iv_upload_video = view.findViewById(R.id.iv_upload_video);
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), "loading.json");
        lav_loading.setComposition(composition);
        // The arguments must be read before the branch below, which picks the adapter, the first
        // request and whether the button shows.
        Bundle bundle = getArguments();
        type = bundle.getInt(FROM_TYPE);
        taskChannelId = bundle.getInt(TASK_CHANNEL_ID);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);
        if (type == 1) {
            // The button is visible only in the first mode, though its click listener is attached
            // in both.
            iv_upload_video.setVisibility(View.VISIBLE);
            hotTopicAdapter = new HotTopicAdapter(getContext(), dataDTOList);
            rv_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_view.setAdapter(hotTopicAdapter);
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            // First request: page 1 with isMore false, so a non-empty answer replaces the list and
            // reveals it.
            mPresenter.setTaskList(getActivity(), current, taskChannelId, false);
        } else {
            iv_upload_video.setVisibility(View.GONE);
            myTaskAdapter = new MyTaskAdapter(getContext(), userDataDTOList);
            rv_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv_view.setAdapter(myTaskAdapter);
            setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            mPresenter.setUserTaskList(getActivity(), current2, taskChannelId, false);
        }
        // Only the adapter built above is non-null, so just one click listener is installed.
        if (hotTopicAdapter != null) {
            hotTopicAdapter.setItemClickListener(new HotTopicAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                    intent.putExtra("TASK_ID", dataDTOList.get(pos).getTaskId());
                    intent.putExtra("ref", "任务中心_话题页");
                    intent.putExtra("resource", "话题列表");
                    startActivity(intent);
                }
            });
        }
        if (myTaskAdapter != null) {
            myTaskAdapter.setItemClickListener(new MyTaskAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(getActivity(), ParticipationInfoActivity.class);
                    intent.putExtra("TASK_ID", userDataDTOList.get(pos).getTaskId());
                    intent.putExtra("ref", "我的任务_列表页");
                    // The participation screen also receives the row's getUserVideoNum value as
                    // task_num.
                    intent.putExtra("task_num", userDataDTOList.get(pos).getUserVideoNum());
                    startActivity(intent);
                }
            });
        }

        // finishLoadMore(2000) closes the footer after two seconds; neither result callback closes
        // it sooner. The request uses the mode's counter with isMore true, so results are
        // appended.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
            if (type == 1) {
                mPresenter.setTaskList(getActivity(), current, taskChannelId, true);
            } else {
                mPresenter.setUserTaskList(getActivity(), current2, taskChannelId, true);
            }
        });

        // Both retry paths reload from page 1 through getAllData.
        in_empty.setOnClickListener(view1 -> {
            Tracker.onClick(view1);
            getAllData();
        });
        in_error.setOnClickListener(view1 -> {
            Tracker.onClick(view1);
            getAllData();
        });

        // Logs a click event through SensorsUtils, then opens the publish screen with the same ref
        // label the topic list sends.
        iv_upload_video.setOnClickListener(view1 -> {
            Tracker.onClick(view1);
            SensorsUtils.track("task_other_click", "view", "直接上传悬浮窗");
            Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
            intent.putExtra("ref", "任务中心_话题页");
            startActivity(intent);
        });
    }

    /**
     * Retry from the empty or error view. It restarts the page counter at 1; a non-empty result
     * replaces the list because isMore is false.
     */
    private void getAllData() {
        setView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        if (type == 1) {
            current = 1;
            mPresenter.setTaskList(getActivity(), current, taskChannelId, false);
        } else {
            current2 = 1;
            mPresenter.setUserTaskList(getActivity(), current2, taskChannelId, false);
        }
    }

    @Override
    protected HotTopicTypePresenter createPresenter() {
        return new HotTopicTypePresenter(this);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * Arguments are, in order, the list container, then the loading, empty and error views.
     */
    private void setView(int roundVis, int loadingVis, int emptyVis, int errorVis) {
        refreshLayout.setVisibility(roundVis);
        in_loading.setVisibility(loadingVis);
        in_empty.setVisibility(emptyVis);
        in_error.setVisibility(errorVis);
    }

    @Override
    public void getTaskList(TaskListBean taskListBean, boolean isMore) {
        // A null bean or an empty page leaves current unchanged, so a later load-more requests the
        // same page again. Only a first load shows the empty view; an empty load-more keeps the
        // list.
        if (taskListBean != null && taskListBean.getData().size() > 0) {
            current = current + 1;
            if (!isMore) {
                dataDTOList.clear();
                dataDTOList.addAll(taskListBean.getData());
                hotTopicAdapter.notifyDataSetChanged();
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else {
                dataDTOList.addAll(taskListBean.getData());
                // The start index is the old size: 10 rows plus a page of 8 gives 18, so 8 rows
                // are announced from position 10.
                hotTopicAdapter.notifyItemRangeInserted(dataDTOList.size() - taskListBean.getData().size(), taskListBean.getData().size());
            }
        } else {
            if (!isMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getTaskListError() {
        // The error view replaces the list whichever request failed, a load-more included.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void getUserTaskList(List<DataDTO> list, boolean isMore, int total) {
        // Follows the same rules as getTaskList, but with current2 and userDataDTOList. A null or
        // empty first page shows the empty view.
        if (list != null && list.size() > 0) {
            current2 = current2 + 1;
            if (!isMore) {
                userDataDTOList.clear();
                userDataDTOList.addAll(list);
                myTaskAdapter.notifyDataSetChanged();
                setView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else {
                userDataDTOList.addAll(list);
                // For example, 5 rows plus 3 new ones gives 8, so 3 rows are inserted from
                // position 5.
                myTaskAdapter.notifyItemRangeInserted(userDataDTOList.size() - list.size(), list.size());
            }
        } else {
            if (!isMore) {
                setView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        }
    }

    @Override
    public void getUserTaskListError() {
        // As in getTaskListError, a failed load-more also hides the rows already shown.
        setView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_topic_type;
    }
}
