/*
 * Shows videos as cover thumbnails with a duration label, with a tick on the single row at pos.
 * Each row has two click areas: the whole row reports to ItemClickListener, and the select area
 * reports to SelectClickListener. Neither click changes pos, so the caller moves the tick through
 * setPos, which rebinds all rows.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.SelectVideoViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The empty initial list is replaced by whatever the constructor receives, including null,
     * which getItemCount treats as zero rows.
     */
    private List<SelectVideoBean> list = new ArrayList<>();

    private ItemClickListener mListener;
    private SelectClickListener selectClickListener;
    /**
     * -1 leaves every row unticked.
     */
    private int pos = -1;

    public SelectVideoAdapter(Context context, List<SelectVideoBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SelectVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_select_video, parent, false);
        return new SelectVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectVideoViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // Refreshes every row so that both the old and the new tick positions are redrawn.
        notifyDataSetChanged();
    }

    class SelectVideoViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv_photo;
        private TextView tv_time_desc;
        private RelativeLayout rl_item;
        private ImageView iv_selected;
        private LinearLayout ll_select;

        SelectVideoViewHolder(View itemView) {
            super(itemView);
            // item_select_video中的控件
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_time_desc = itemView.findViewById(R.id.tv_time_desc);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            ll_select = itemView.findViewById(R.id.ll_select);
        }

        void bindItem(int position, SelectVideoBean itembean) {
            // Both states are set on every bind, so a recycled view does not carry over another
            // row's tick.
            if (pos == position) {
                iv_selected.setBackgroundResource(R.drawable.select_video_check);
            }else {
                iv_selected.setBackgroundResource(R.drawable.select_video_uncheck);
            }
            // Glide shows the default bitmap when the cover cannot be loaded.
            Glide.with(mContext).load(itembean.getPhotoPath())
                    .error(R.drawable.default_my_work_occupation_bitmap)
                    .into(iv_photo);
            tv_time_desc.setText(String.valueOf(itembean.getDurationDesc()));
            // Both click handlers pass the position captured at bind time to their own callback.
            rl_item.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });

            // The select area has its own listener, separate from the row's.
            ll_select.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (selectClickListener != null) {
                    selectClickListener.onSelectClick(position);
                }
            });
        }


    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public interface SelectClickListener {
        void onSelectClick(int pos);
    }
}
