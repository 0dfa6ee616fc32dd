/*
 * Lists the product options of a sign-up bean as a single-choice list. The row whose index equals
 * pos is drawn in red with the selected icon, and every other row is drawn dark with the
 * unselected icon. A tap does not change the selection itself; it reports the index to the
 * listener. The caller then moves the highlight with setPos, which rebinds every row.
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

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.SignUpBean;

import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.SelectProductViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<SignUpBean.DetailListBean> list;

    private ItemClickListener mListener;

    /**
     * -1 means nothing is highlighted, because no row index is negative.
     */
    private int pos = -1;

    public SelectProductAdapter(Context context, List<SignUpBean.DetailListBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SelectProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_select_product, parent, false);
        return new SelectProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectProductViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // A full refresh is used because both the old and the new highlighted rows need rebinding.
        notifyDataSetChanged();
    }

    class SelectProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_desc;
        private ImageView iv_select_btn;
        private LinearLayout ll_itme;

        SelectProductViewHolder(View itemView) {
            super(itemView);
            // item_select_product中的控件
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_select_btn = itemView.findViewById(R.id.iv_select_btn);
            ll_itme = itemView.findViewById(R.id.ll_itme);
        }

        void bindItem(int position, SignUpBean.DetailListBean itemBean) {
            tv_desc.setText(itemBean.getTitle());
            // Both branches set the colour and the icon, so a recycled view never keeps the
            // previous row's highlight.
            if (pos == position) {
                tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                iv_select_btn.setBackgroundResource(R.drawable.works_selection);
            } else {
                tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                iv_select_btn.setBackgroundResource(R.drawable.works_unselection);
            }

            ll_itme.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (mListener != null) {
                    // Passes the position captured at bind time.
                    mListener.onItemClick(position);
                }
            });
        }


    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

}
