/*
 * A bottom-anchored, non-cancelable task picker that loads rows through DialogTaskListPresenter
 * and acts as that presenter's view. Constructing the dialog already sends the first request.
 * Results arrive in getTaskList, which replaces or appends rows and advances the counter current.
 * The footer's load-more sends the next value of current through a new presenter. Tapping a row
 * stores its index; confirm passes the chosen DataDTO to its listener and dismisses, while cancel
 * only notifies its listener.
 */
package com.dorrito.revolve.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.DialogTaskAdapter;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.presenter.contract.DialogTaskListInterface;
import com.dorrito.revolve.presenter.impl.DialogTaskListPresenter;
import com.dorrito.revolve.toastlib.ToastLib;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskDialog extends Dialog implements DialogTaskListInterface {

    private TextView tv_cancel;
    private TextView tv_confirm;
    private RecyclerView rv_view;
    private SmartRefreshLayout refreshLayout;

    private Activity mContext;

    private List<DataDTO> list = new ArrayList<>();
    private DialogTaskAdapter adapter;
    /**
     * This is the index of the tapped row in list. The value -1 means no row is chosen, and
     * confirm rejects it.
     */
    private int pos = -1;
    /**
     * This value is sent with every setTaskList call. It starts at 1 and is incremented once per
     * delivered result, so the first load-more sends 2.
     */
    private int current = 1;

    private int lastId = -1;

    public SelectTaskDialog(Activity context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_task, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        // The width is the shorter screen side, for example 1080 for both 1080x2340 and 2340x1080.
        params.width = screenWidth < screenHeight ? screenWidth : screenHeight;
        getWindow().setAttributes(params);

        setContentView(view);

        setDialogProperty();
        initView();
    }

    public SelectTaskDialog setClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    public SelectTaskDialog setClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }

    public SelectTaskDialog setClickConfrimListener(OnClickConfrimListener onClickConfrimListener) {
        this.onClickConfrimListener = onClickConfrimListener;
        return this;
    }

    @Override
    public void getTaskList(TaskListBean taskListBean, boolean isLoadMore, int totalPages) {
        // An empty first load shows a failure toast and dismisses the dialog. An empty load-more
        // only advances current.
        if (taskListBean.getData().size() < 1 && !isLoadMore) {
            ToastLib.showLongBottomToast(mContext, "获取任务列表失败！");
            dismiss();
        }
        current++;
        // A fresh load replaces everything and redraws. A load-more appends and notifies only the
        // new range: 10 rows plus 5 new gives size 15 and an insert from 15 - 5 = 10 with count 5.
        if (!isLoadMore) {
            list.clear();
            list.addAll(taskListBean.getData());
            adapter.notifyDataSetChanged();
        } else {
            list.addAll(taskListBean.getData());
            adapter.notifyItemRangeInserted(list.size() - taskListBean.getData().size(), taskListBean.getData().size());
        }
    }

    private void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        rv_view = findViewById(R.id.rv_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        // 添加脚布局
        ClassicsFooter footer = new ClassicsFooter(mContext);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableHeaderTranslationContent(false);
        // The first request goes out with current = 1 and isLoadMore false, so its result replaces
        // the list contents.
        new DialogTaskListPresenter(this).setTaskList(mContext, current, 0, false);
        adapter = new DialogTaskAdapter(mContext, list);
        rv_view.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv_view.setAdapter(adapter);
        // This handler does not dismiss the dialog. Because back and outside taps are disabled,
        // the dialog stays open unless the listener closes it.
        tv_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickCancelListener != null) {
                onClickCancelListener.onCancel();
            }
        });
        tv_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            // If no row has been tapped, a toast asks for a choice and the dialog stays open.
            if (pos < 0) {
                ToastLib.showLongBottomToast(mContext, "请选择要参与的任务");
                return;
            }
            if (onClickConfrimListener != null) {
                onClickConfrimListener.onConfrim(list.get(pos));
            }
            dismiss();
        });
        adapter.setItemClickListener(new DialogTaskAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int po) {
                pos = po;
                adapter.setPos(po);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The footer's loading state is finished after 2000 ms, whenever the response arrives.
            // Each load-more builds a new presenter bound to this dialog.
            refreshLayout.finishLoadMore(2000);
            new DialogTaskListPresenter(this).setTaskList(mContext, current, 0, true);
        });
    }

    private OnClickCancelListener onClickCancelListener;

    public interface OnClickCancelListener {
        void onCancel();
    }

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onItemClick();
    }

    private OnClickConfrimListener onClickConfrimListener;

    public interface OnClickConfrimListener {
        void onConfrim(DataDTO bean);
    }

    private void setDialogProperty() {
        // Neither the back key nor outside taps close this dialog, and the key listener also
        // swallows the search key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void getTaskListError() {

    }

    @Override
    public void showError(String errorInfo) {

    }
}
