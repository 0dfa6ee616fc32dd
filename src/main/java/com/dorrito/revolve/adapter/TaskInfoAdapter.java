/*
 * Shows each video URL as a cover image and reports taps by position. The cover comes from a frame
 * snapshot, requested by appending image-processing query parameters to the video URL and loaded
 * with Glide.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.view.RoundImageView;

import java.util.List;

public class TaskInfoAdapter extends RecyclerView.Adapter<TaskInfoAdapter.TaskInfoViewHolder> {

    /**
     * The caller's list is kept as given; a null list shows no rows.
     */
    private List<String> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ItemClickListener mListener;

    public TaskInfoAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public TaskInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_task_info, parent, false);

        return new TaskInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskInfoViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class TaskInfoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_item;
        private RoundImageView iv_img;

        TaskInfoViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_itme);
            iv_img = view.findViewById(R.id.iv_img);
        }

        void bindItem(int position, String url) {
            // 取视频第 7 秒的截帧作为封面
            String snapUrl = url + "?spm=a2c4g.11186623.2.1.yjOb8V" +
                    "&x-oss-process=video/snapshot," +
                    "t_7000," +
                    "f_jpg," +
                    "w_540," +
                    "h_960," +
                    "m_fast";
            // The same drawable is shown while the frame loads and when the request fails, so a
            // row never stays empty.
            Glide.with(mContext).load(snapUrl)
                    .placeholder(R.drawable.default_my_work_occupation_bitmap)
                    .error(R.drawable.default_my_work_occupation_bitmap)
                    .into(iv_img);

            // The position is captured at bind time, and the listener may be unset; a tap then
            // only records the click.
            ll_item.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (null != mListener) {
                    mListener.onItemClick(position);
                }
            });
        }

    }


    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Can be called at any time, because the listener is looked up on each tap rather than when
     * the row is bound.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
