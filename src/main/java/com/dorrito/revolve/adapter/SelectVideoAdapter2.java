/*
 * Shows videos with cover and duration and marks with tv_import each video whose bean is flagged
 * as selected. The selection lives on each bean's select flag: setPos writes the flag for one
 * index and then refreshes every row. A tap reports the index and that bean's current flag to the
 * listener, which decides what to pass back to setPos.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 选择视频的适配器
 */
public class SelectVideoAdapter2 extends RecyclerView.Adapter<SelectVideoAdapter2.SelectVideo2ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<SelectVideoBean> list = new ArrayList<>();

    private ItemClickListener mListener;

    private int pos = -1;

    public SelectVideoAdapter2(Context context, List<SelectVideoBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SelectVideo2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_select_video2, parent, false);
        return new SelectVideo2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectVideo2ViewHolder holder, int position) {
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
     * Only the bean at pos is changed, so other beans keep their flags. For example, setPos(0,
     * true) followed by setPos(2, true) leaves both rows marked. A pos outside the list makes
     * list.get throw.
     */
    public void setPos(int pos, boolean isSelected) {
        this.pos = pos;
        list.get(pos).setSelect(isSelected);
        notifyDataSetChanged();
    }

    class SelectVideo2ViewHolder extends RecyclerView.ViewHolder {
        // 封面
        private RoundImageView iv_photo;
        // 视频时长
        private TextView tv_time_desc;
        private RelativeLayout rl_item;

        private TextView tv_import;

        SelectVideo2ViewHolder(View itemView) {
            super(itemView);
            // item_select_video2中的控件
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_time_desc = itemView.findViewById(R.id.tv_time_desc);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_import = itemView.findViewById(R.id.tv_import);
        }

        void bindItem(int position, SelectVideoBean itembean) {

            Glide.with(mContext).load(itembean.getPhotoPath())
                    .error(R.drawable.default_my_work_occupation_bitmap)
                    .into(iv_photo);
            tv_time_desc.setText(String.valueOf(itembean.getDurationDesc()));
            rl_item.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (mListener != null) {
                    // isSelect is read when the tap happens, so it reports the flag as it is at
                    // that moment and not as it was at bind.
                    mListener.onItemClick(position, itembean.isSelect());
                }
            });

            // Both branches run on every bind, so a recycled view never keeps another row's mark.
            if (itembean.isSelect()) {
                tv_import.setVisibility(View.VISIBLE);
            } else {
                tv_import.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Receives the tapped position and whether that video is currently flagged.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, boolean isSelected);
    }

}
