/*
 * Lists DataDTO tasks in a single-choice RecyclerView: each item_dialog_task row shows cover
 * image, name, intro, start and end dates and an optional maximum income. The host hears of taps
 * through ItemClickListener with the row position and marks a choice with setPos. pos starts at
 * -1, so no row is highlighted until setPos is called.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.TimeUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.util.List;

public class DialogTaskAdapter extends RecyclerView.Adapter<DialogTaskAdapter.DialogTaskViewHolder> {

    /**
     * Used both for Glide requests and for color lookups in bindItem.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickListener mListener;

    private List<DataDTO> list;


    public DialogTaskAdapter(Context context, List<DataDTO> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public DialogTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_dialog_task, parent, false);
        return new DialogTaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DialogTaskViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    class DialogTaskViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private RoundImageView riv_img;
        private TextView tv_title;
        private TextView tv_task_desc;
        private TextView tv_task_time;
        private TextView tv_money;
        private LinearLayout ll_money;
        private ImageView iv_select;

        DialogTaskViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_itme);
            riv_img = (RoundImageView) itemView.findViewById(R.id.riv_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_task_desc = (TextView) itemView.findViewById(R.id.tv_task_desc);
            tv_task_time = (TextView) itemView.findViewById(R.id.tv_task_time);

            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            ll_money = (LinearLayout) itemView.findViewById(R.id.ll_money);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        void bindItem(final int position, DataDTO bean) {
            // Glide shows the placeholder while loading and the same drawable if the load fails,
            // so a recycled row does not keep a previous task's cover.
            Glide.with(mContext).load(bean.getTaskCoverImg())
                            .placeholder(R.drawable.default_topic_list_occupation_bitmap)
                            .error(R.drawable.default_topic_list_occupation_bitmap)
                            .into(riv_img);
            tv_title.setText(bean.getTaskName());
            tv_task_desc.setText(bean.getTaskIntro());
            tv_task_time.setText("任务时间：" + TimeUtil.timeMMdd(bean.getTaskStartTime()) + " - " + TimeUtil.timeMMdd(bean.getTaskEndTime()));
            // Example: after setPos(2), row 2 gets color_f7f7f7 and works_selection while every
            // other row gets white and works_unselection. Both branches set both values because
            // holders are recycled.
            if (pos == position) {
                ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f7f7));
                iv_select.setBackgroundResource(R.drawable.works_selection);
            } else {
                ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                iv_select.setBackgroundResource(R.drawable.works_unselection);
            }
            try {
                // Income shows only when it is positive and App.get().isHavePlan() is true; any
                // exception here is caught and printed, leaving ll_money's visibility as it was.
                if (bean.getUserMaxIncome() > 0 && App.get().isHavePlan()) {
                    tv_money.setText("¥" + MoneyUtil.changeF2Y(bean.getUserMaxIncome()));
                    ll_money.setVisibility(View.VISIBLE);
                } else {
                    ll_money.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener replaces the one from the previous bind and carries the position
            // captured at this bind. The click goes first to the applog Tracker, then to mListener
            // if one is set.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private int pos = -1;

    /**
     * Call with the tapped position to move the highlight; notifyDataSetChanged rebinds every row,
     * so the previously selected row is reset to the unselected look as well.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

}
