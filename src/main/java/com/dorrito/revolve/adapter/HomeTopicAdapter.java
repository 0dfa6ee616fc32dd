/*
 * Binds TaskChannelListBean entries into item_topic rows of a channel grid. Only channels whose
 * weight passes the check in bindItem get a name, task count and cover image. Tapping such a row
 * reports both its position and the channel id to the listener set through setItemClickListener.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.view.RoundImageView;

import java.util.List;

/**
 * desc   :带货分类适配器
 */
public class HomeTopicAdapter extends RecyclerView.Adapter<HomeTopicAdapter.HomeTopicViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference; the caller's list decides the row count, and a null list gives zero rows.
     */
    private List<TaskChannelListBean> list;
    private ItemClickListener mListener;

    public HomeTopicAdapter(Context context, List<TaskChannelListBean> list) {
        this.mContext = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public HomeTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_topic, parent, false);
        return new HomeTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTopicAdapter.HomeTopicViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the channel id together with the position, so callers need not look the bean up
     * again.
     */
    public interface ItemClickListener {
        void onItemClick(int position,int channelId);
    }

    class HomeTopicViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_item;
        private TextView tv_title;
        private TextView tv_desc;
        private RoundImageView iv_img;

        /**
         * Child views are found once per inflated row and reused on every bind.
         */
        HomeTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_img = itemView.findViewById(R.id.iv_img);
        }

        void bindItem(int position, TaskChannelListBean bean) {

            // Only channels with weight above 100 are filled in and made clickable, so a weight of
            // exactly 100 is left out. Lower-weight rows still take up a slot but are shown empty
            // and do nothing when tapped.
            if (bean.getTaskChanneWeight() > 100) {
                tv_title.setText(bean.getTaskChannelName());
                // With a task count of 12 the description reads 12个任务.
                tv_desc.setText(bean.getTaskNum() + "个任务");
                Glide.with(mContext).load(bean.getTaskChannelCoverImg()).placeholder(R.drawable.default_topic_occupation_bitmap).error(R.drawable.default_topic_occupation_bitmap).into(iv_img);

                ll_item.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    if (mListener != null) mListener.onItemClick(position,bean.getTaskChannelId());
                });
            } else {
                // Clearing the text, cancelling the Glide load and removing the listener keep a
                // recycled row from showing or acting on the channel it held before.
                tv_title.setText("");
                tv_desc.setText("");
                Glide.with(mContext).clear(iv_img);
                ll_item.setOnClickListener(null);
            }
        }
    }
}
