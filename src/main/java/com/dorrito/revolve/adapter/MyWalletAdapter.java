/*
 * Lists GoodListBean price options in a RecyclerView and highlights one selection. The
 * adapter-level pos field holds the selected position; setPos stores a new one and rebinds every
 * row. bindItem styles each row from its stock, its new-user flag and whether it is the selection,
 * and forwards taps to an optional ItemClickListener.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.GoodListBean;
import com.dorrito.revolve.util.MoneyUtil;

import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyWalletViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GoodListBean> list;
    private ItemClickListener mListener;
    /**
     * -1 matches no adapter position, so no row is highlighted until setPos is called.
     */
    private int pos = -1;

    public MyWalletAdapter(Context context, List<GoodListBean> data) {
        this.mContext = context;
        this.list = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyWalletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_wallet_list, parent, false);
        return new MyWalletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWalletViewHolder holder, int position) {
        holder.bindItem(position, this.list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mListener = itemClickListener;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // A full rebind restyles both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class MyWalletViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_item;
        private TextView tv_money;
        private ImageView iv_news;
        private TextView tv_yuan;


        MyWalletViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_money = itemView.findViewById(R.id.tv_money);
            iv_news = itemView.findViewById(R.id.iv_news);
            tv_yuan = itemView.findViewById(R.id.tv_yuan);
        }

        void bindItem(int pos, GoodListBean item) {
            // A new-user flag of 1 shows the iv_news badge; any other value hides it.
            if (item.getNewUser() == 1) {
                iv_news.setVisibility(View.VISIBLE);
            } else {
                iv_news.setVisibility(View.GONE);
            }

            // A row with no remaining stock is disabled and greyed, and a disabled view does not
            // fire its click listener on touch, so such a row cannot be tapped.
            if (item.getRemainNum() > 0) {
                ll_item.setEnabled(true);
                tv_money.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            } else {
                ll_item.setEnabled(false);
                tv_money.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
                tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
            }

            try {
                // If Long.valueOf or MoneyUtil.changeF2Y throws, the error is printed and the
                // previous price text stays.
                tv_money.setText(MoneyUtil.changeF2Y(Long.valueOf(item.getPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The parameter pos shadows the field, so the selection is read through
            // MyWalletAdapter.this.pos; this block then sets the final background and colors.
            if (pos == MyWalletAdapter.this.pos) {

                // Only a selected row with stock gets shape_my_wallet_list2 and color_fff5b9. For
                // example, after setPos(2), row 2 with remainNum 4 is highlighted, but with
                // remainNum 0 it stays grey on the plain background.
                if (item.getRemainNum() > 0) {
                    ll_item.setEnabled(true);
                    ll_item.setBackgroundResource(R.drawable.shape_my_wallet_list2);
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_fff5b9));
                    tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_fff5b9));

                } else {
                    ll_item.setEnabled(false);
                    ll_item.setBackgroundResource(R.drawable.shape_my_wallet_list);
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
                    tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
                }
            } else {
                // Unselected rows always get the plain background, which clears the highlight from
                // a recycled view that was last bound as the selection.
                if (item.getRemainNum() > 0) {
                    ll_item.setEnabled(true);
                    ll_item.setBackgroundResource(R.drawable.shape_my_wallet_list);
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else {
                    ll_item.setEnabled(false);
                    ll_item.setBackgroundResource(R.drawable.shape_my_wallet_list);
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
                    tv_yuan.setTextColor(mContext.getResources().getColor(R.color.color_d3d3d3));
                }
            }

            // Tracker.onClick logs the tap before the optional listener gets the bound position.
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            });
        }
    }

}
