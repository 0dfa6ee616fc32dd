/*
 * Shows a list of image URLs in a RecyclerView, one item_good_img row each, loading every URL into
 * the row's ImageView with Glide. Rows are created in onCreateViewHolder and filled per position
 * through bindItem.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrito.revolve.R;

import java.util.List;

public class GoodImgAdapter extends RecyclerView.Adapter<GoodImgAdapter.GoodImgViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickListener mListener;

    /**
     * Held by reference; each element is one row's image URL.
     */
    private List<String> list;

    public GoodImgAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public GoodImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_good_img, parent, false);
        return new GoodImgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GoodImgViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so list.get is never reached on null.
        return (list == null) ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    class GoodImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        GoodImgViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        /**
         * Glide ties the request to mContext and shows default_occupation_bitmap while loading and
         * again if the URL fails to load. Loading on every bind replaces the recycled row's
         * previous image.
         */
        void bindItem(final int position, String url) {
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.default_occupation_bitmap)
                    .error(R.drawable.default_occupation_bitmap)
                    .into(iv_img);
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
