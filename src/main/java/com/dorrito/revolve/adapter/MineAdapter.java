/*
 * Shows the user's task videos from UserTaskInfoBean items as thumbnails in a RecyclerView,
 * inflating item_mine for each row. Taps go to an optional ItemClickListener with the bound
 * position, and a null list counts as empty.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.UserTaskInfoBean;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.MineViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserTaskInfoBean> list;
    private ItemClickListener mListener;

    public MineAdapter(Context context, List<UserTaskInfoBean> data) {
        this.mContext = context;
        this.list = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mine, parent, false);
        return new MineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineViewHolder holder, int position) {
        holder.bindItem(position, this.list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class MineViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_item;
        private ImageView iv_img;

        MineViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            iv_img = itemView.findViewById(R.id.iv_img);
        }

        void bindItem(int pos, UserTaskInfoBean item) {
            if (item.getVideoOssFile() != null) {
                // A video-snapshot processing query is appended to the stored address, so Glide
                // loads a still JPEG frame rather than the video file.
                String videoOssFile = item.getVideoOssFile() + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_540,h_960,m_fast";

                Glide.with(mContext).load(videoOssFile).into(iv_img);
            } else {
                // With no video, the pending or shown image is cleared so a recycled row does not
                // keep the previous item's thumbnail.
                Glide.with(mContext).clear(iv_img);
            }


            // Tracker.onClick logs the tap before the optional listener receives the position
            // captured at bind time.
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            });
        }
    }

}
