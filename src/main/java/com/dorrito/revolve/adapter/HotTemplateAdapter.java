/*
 * Binds VdTempInfoDTO entries into item_hot_template rows, each showing a cover image and the
 * template name. bindItem chooses between animated GIF loading and plain image loading from the
 * cover URL, and row taps are forwarded to the listener set through setItemClickListener.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.VdTempInfoDTO;

import java.util.List;

public class HotTemplateAdapter extends RecyclerView.Adapter<HotTemplateAdapter.HotTemplateViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<VdTempInfoDTO> list;
    private ItemClickListener mListener;

    public HotTemplateAdapter(Context context, List<VdTempInfoDTO> list) {
        this.mContext = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public HotTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_hot_template, parent, false);
        return new HotTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotTemplateViewHolder holder, int position) {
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
     * Gets the position captured at bind time, not a template object.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class HotTemplateViewHolder extends RecyclerView.ViewHolder {

        private ImageView niv_bg;
        private TextView tv_tem_desc;
        private LinearLayout ll_item;

        /**
         * Views are found once per inflated row, so each bind only loads the image and sets the
         * name.
         */
        HotTemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            niv_bg = itemView.findViewById(R.id.niv_bg);
            tv_tem_desc = itemView.findViewById(R.id.tv_tem_desc);
            ll_item = itemView.findViewById(R.id.ll_item);

        }

        void bindItem(int position, VdTempInfoDTO bean) {

            // The check is case-sensitive and matches gif anywhere in the URL; a match loads as an
            // animated GIF with no placeholder, and other URLs load with the placeholder and error
            // drawable.
            if (bean.getCoverImg().contains("gif")){

                Glide.with(mContext)
                        .asGif()
                        .load(bean.getCoverImg())
                        .into(niv_bg);
            }else {
                Glide.with(mContext).load(bean.getCoverImg()).placeholder(R.drawable.default_my_work_occupation_bitmap).error(R.drawable.default_my_work_occupation_bitmap).into(niv_bg);
            }
            // The name is set on every bind, so a recycled row never keeps the previous template's
            // text.
            tv_tem_desc.setText(bean.getVdTempName());
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mListener != null) mListener.onItemClick(position);
            });
        }
    }
}
