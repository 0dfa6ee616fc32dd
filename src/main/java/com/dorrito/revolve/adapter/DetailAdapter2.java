/*
 * Shows withdrawal RecordListBean records in a RecyclerView using item_detail2 rows with title,
 * time, amount, a withdrawal status description and a status line. The status line's text and
 * color, and whether the amount is visible, are chosen from the record's withdrawal status code.
 * Rows are inflated in onCreateViewHolder and filled per position in onBindViewHolder through
 * bindItem.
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

public class DetailAdapter2 extends RecyclerView.Adapter<DetailAdapter2.Detail2ViewHolder> {

    /**
     * Used by bindItem to resolve the status text colors from resources.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemClickListener mListener;

    private List<RecordListBean> list;

    public DetailAdapter2(Context context, List<RecordListBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Detail2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_detail2, parent, false);
        return new Detail2ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Detail2ViewHolder detailViewHolder, int position) {
        detailViewHolder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so list.get is never reached on null.
        return (list == null) ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    class Detail2ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_desc;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_withdraw_status_desc;
        private TextView tv_status_desc;

        Detail2ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_itme);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_withdraw_status_desc = (TextView) itemView.findViewById(R.id.tv_withdraw_status_desc);
            tv_status_desc = (TextView) itemView.findViewById(R.id.tv_status_desc);
        }

        /**
         * Each status branch below sets both the amount's visibility and the status text, because
         * holders are recycled and a row bound earlier as a failure would otherwise keep its
         * hidden amount.
         */
        void bindItem(final int position, RecordListBean bean) {
            tv_desc.setText(bean.getTitle());
            tv_time.setText(TimeUtil.timeCompareYMDHMinSFigure(bean.getCreateTimestamp()));
            // Any exception from reading or converting the price is caught and printed, and
            // binding continues with the status fields.
            try {
                tv_money.setText(MoneyUtil.changeF2Y(Long.valueOf(bean.getPrice())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_withdraw_status_desc.setText(bean.getWithdrawStatusDesc());
            // With status 2 the amount stays visible and the status view shows 元 in color_008ef9.
            if (bean.getWithdrawStatus() == 2) {   //成功
                tv_money.setVisibility(View.VISIBLE);
                tv_status_desc.setTextColor(mContext.getResources().getColor(R.color.color_008ef9));
                tv_status_desc.setText("元");
            } else if (bean.getWithdrawStatus() == 15 || bean.getWithdrawStatus() == 12) {   //失败
                tv_money.setVisibility(View.GONE);
                tv_status_desc.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                tv_status_desc.setText(bean.getFailNotes());
            } else {
                tv_money.setVisibility(View.VISIBLE);
                tv_status_desc.setText("");
            }

        }

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
