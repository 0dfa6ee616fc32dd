/*
 * Shows a grid of photos the user picks in order, and each selected photo displays its 1-based
 * pick number. setItemClicked keeps four things in step: each bean's selected flag and txtNum, the
 * pick-order list nextList, and the counter num. It refreshes the rows it changes and then reports
 * to the listener. Rows draw only from the bean fields, so those fields are the display state.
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

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.SelectPhotoViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<PhotoBean> list;

    private ItemClickListener mListener;

    /**
     * The number the next selected photo receives. It starts at 1 and, while all toggles go
     * through setItemClicked, equals the selected count plus one.
     */
    private int num = 1;
    private List<String> pathList = new ArrayList<>();
    /**
     * Selected beans in pick order. This same list object is handed to the listener.
     */
    List<PhotoBean> nextList = new ArrayList<>();
    /**
     * Starts false and is only ever set to false here; the listener receives it unchanged.
     */
    private boolean isCanAdd = false;
    private int maxNum = 5;

    public SelectPhotoAdapter(Context context, List<PhotoBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public SelectPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_select_photo, parent, false);
        return new SelectPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectPhotoViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Toggles the item, as a tap on its row does: selecting numbers the item and appends it to
     * nextList, deselecting removes it from nextList and renumbers the rest. Either way the
     * affected rows are refreshed and the listener is notified.
     */
    public void setItemClicked(int position) {
        PhotoBean bean = list.get(position);
        bean.setSelected(!bean.isSelected());
        if (bean.isSelected()) {
            // The row index is stored on the bean so that later renumbering can find and refresh
            // this row.
            bean.setTxtNum(num);
            bean.setPos(position);
            nextList.add(list.get(position));
            num++;
            notifyItemChanged(position);
        } else { //处理取消选中后剩余选中item的txt值发生变化
            num--;
            // Example: A, B and C are picked as 1, 2 and 3, and B is then deselected. num drops
            // from 4 to 3 and clickNum is 2. The loop removes B and lowers C from 3 to 2, and C's
            // row is refreshed.
            int clickNum = bean.getTxtNum();
            for (int i = 0; i < nextList.size(); i++) {
                if (clickNum == nextList.get(i).getTxtNum()) {
                    isCanAdd = false;
                    notifyItemChanged(position);
                    nextList.remove(i);
                    // Steps back because remove shifted the next element into slot i.
                    i--;
                } else if (nextList.get(i).getTxtNum() > clickNum) {
                    int txtNum = nextList.get(i).getTxtNum() - 1;
                    int itemPos = nextList.get(i).getPos();
                    nextList.get(i).setTxtNum(txtNum);
                    list.get(itemPos).setTxtNum(txtNum);
                    notifyItemChanged(itemPos);
                }
            }
        }
        if (mListener != null) {
            mListener.onItemClick(position, bean.isSelected(), isCanAdd, nextList);
        }

    }

    class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        // 图片
        private ImageView iv_photo;
        // 选中背景
        private TextView tv_bg;
        private LinearLayout ll_item;

        SelectPhotoViewHolder(View itemView) {
            super(itemView);
            // item_select_photo中的控件
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_bg = itemView.findViewById(R.id.tv_bg);
            ll_item = itemView.findViewById(R.id.ll_item);
        }

        void bindItem(int position, PhotoBean itemBean) {
            // The badge shows only while the photo is selected, but its text is set either way so
            // a recycled view never holds a stale number.
            tv_bg.setVisibility(itemBean.isSelected()? View.VISIBLE : View.GONE);
            Glide.with(mContext).load(itemBean.getPhotoPath())
                    .error(R.drawable.pic_damage)
                    .into(iv_photo);
            tv_bg.setText(String.valueOf(itemBean.getTxtNum()));
            // The lambda keeps the position from bind time.
            ll_item.setOnClickListener(view -> {
                Tracker.onClick(view);
                setItemClicked(position);
            });


        }


    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos, boolean isSelect, boolean isCanAdd, List<PhotoBean> list);
    }

}
