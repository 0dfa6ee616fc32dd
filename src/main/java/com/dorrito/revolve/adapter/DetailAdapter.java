/*
 * Shows RecordListBean records in a RecyclerView, one item_detail row each with title, creation
 * time and price. The RecyclerView calls onCreateViewHolder to inflate a row and look up its views
 * once, then onBindViewHolder to fill that holder through bindItem from the record at the given
 * position. getItemCount decides how many rows exist.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.RecordListBean;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.TimeUtil;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickListener mListener;

    /**
     * Held by reference, not copied; callers that change this list must notify the adapter for
     * rows to update.
     */
    private List<RecordListBean> list;

    public DetailAdapter(Context context, List<RecordListBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_detail, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder detailViewHolder, int position) {
        detailViewHolder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to call list.get on
        // null.
        return (list == null) ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_desc;
        private TextView tv_time;
        private TextView tv_money;

        /**
         * Views are looked up once per holder, so rebinding a recycled row only sets text.
         */
        DetailViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_itme);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);

        }

        void bindItem(final int position, RecordListBean bean) {
            tv_desc.setText(bean.getTitle());
            tv_time.setText(TimeUtil.timeCompareYMDHMinSFigure(bean.getCreateTimestamp()));
            // Any exception from reading or converting the price is caught and printed; the amount
            // text is then left unchanged, while title and time are already set.
            try {
                tv_money.setText(MoneyUtil.changeF2Y(Long.valueOf(bean.getPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
