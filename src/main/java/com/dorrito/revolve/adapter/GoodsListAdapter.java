/*
 * Binds each GoodBean into an inflated item_goods_list row of a RecyclerView task list.
 * onBindViewHolder passes the bean to the holder's bindItem. bindItem loads the cover with Glide,
 * logs a show event and fills the title, deadline and sign-up progress. It shows or hides the
 * earnings, commission and first-reward blocks depending on App.get().isHavePlan(). The
 * constructor's type sets the go button's opacity, and taps on a row go to the listener given to
 * setItemClickListener.
 */
package com.dorrito.revolve.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.GoodBean;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.List;

/**
 * desc   :橱窗任务列表适配器
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsListViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<GoodBean> list;
    /**
     * May stay null, in which case row taps do nothing beyond the tracker call.
     */
    private ItemClickListener mListener;

    /**
     * Checked on every bind: 1 draws the go button fully opaque and 2 draws it at 30% opacity.
     */
    private int type;

    /**
     * The list is kept by reference, so the caller's later changes to it appear after the caller
     * notifies the adapter.
     */
    public GoodsListAdapter(Context context, List<GoodBean> list,int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public GoodsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_goods_list, parent, false);
        return new GoodsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsListAdapter.GoodsListViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of calling into a
        // missing list.
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up every child view once, when the row is inflated, so bindItem only sets content each
     * time the holder is reused for another position.
     */
    class GoodsListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item;
        private ImageView riv_img;
        private TextView tv_title;
        private TextView tv_will_get_money;
        private TextView tv_task_time;
        private TextView tv_money;
        private ProgressBar pb_view;
        private TextView tv_goto;
        private ImageView im_gif;
        private LinearLayout ll_hot_task;
        private TextView tv_task_earnings;
        private TextView tv_brokerage_rate;
        private TextView tv_pb_num;
        private LinearLayout ll_money;

        // 首次额外奖励以及平均赏金
        private TextView tv_first_money;
        private TextView tv_sell_good_money;

        // 首次额外奖励布局
        private ConstraintLayout ll_first_money;

        // 预估收益以及佣金比率
        private LinearLayout ll_goods_item_rate;
        private LinearLayout ll_goods_item_money;

        GoodsListViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            riv_img = itemView.findViewById(R.id.riv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_will_get_money = itemView.findViewById(R.id.tv_will_get_money);
            tv_task_time = itemView.findViewById(R.id.tv_task_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            pb_view = itemView.findViewById(R.id.pb_view);
            tv_goto = itemView.findViewById(R.id.tv_goto);
            im_gif = itemView.findViewById(R.id.im_gif);
            ll_hot_task = itemView.findViewById(R.id.ll_hot_task);
            tv_task_earnings = itemView.findViewById(R.id.tv_task_earnings);
            tv_brokerage_rate = itemView.findViewById(R.id.tv_brokerage_rate);
            tv_pb_num = itemView.findViewById(R.id.tv_pb_num);
            ll_money = itemView.findViewById(R.id.ll_money);

            tv_first_money = itemView.findViewById(R.id.tv_first_money);
            tv_sell_good_money = itemView.findViewById(R.id.tv_sell_good_money);
            ll_first_money = itemView.findViewById(R.id.ll_first_money);

            ll_goods_item_rate = itemView.findViewById(R.id.ll_goods_item_rate);
            ll_goods_item_money = itemView.findViewById(R.id.ll_goods_item_money);
        }

        /**
         * Holders are recycled, so every visibility this method can change must be set on every
         * pass; a block hidden for one bean would otherwise stay hidden for the next.
         */
        void bindItem(int position, GoodBean bean) {
            // Runs on each bind, so a row that scrolls away and back is logged again.
            SensorsUtils.track("listdata_show","port","橱窗带货","item_name",bean.getProductName());
            Glide.with(mContext).load(bean.getSurfacePicUrl()).placeholder(R.drawable.default_topic_list_occupation_bitmap).error(R.drawable.default_topic_list_occupation_bitmap).into(riv_img);
            tv_title.setText(bean.getProductName());

            if (App.get().isHavePlan()) {

                // The no-plan branch below hides these blocks, so a recycled row that was last
                // bound without a plan must be shown again here.
                if (ll_goods_item_rate.getVisibility() == View.GONE) {
                    ll_goods_item_rate.setVisibility(View.VISIBLE);
                }

                if (ll_goods_item_money.getVisibility() == View.GONE) {
                    ll_goods_item_money.setVisibility(View.VISIBLE);
                }

                if (ll_money.getVisibility() == View.GONE) {
                    ll_money.setVisibility(View.VISIBLE);
                }

                tv_will_get_money.setText(String.valueOf(bean.getEarnMoney()));
                tv_brokerage_rate.setText(String.valueOf(bean.getCommissionRate()) + "%");
                // Overrides the visibility set just above: a null or zero maximum income hides the
                // block, so 0 hides it while 120 shows it.
                if (bean.getMaxIncome() != null && bean.getMaxIncome() != 0) {
                    ll_money.setVisibility(View.VISIBLE);
                }else {
                    ll_money.setVisibility(View.GONE);
                }
                try {
                    tv_money.setText(String.valueOf(bean.getMaxIncome()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With an award of 5 the text reads 首次额外奖励5元; the block holding it is hidden below
                // when the award is 0 or less.
                tv_first_money.setText("首次额外奖励" + bean.getVideoCarFirstAward() + "元");
                tv_sell_good_money.setText(bean.getAverageBounty());

                // 首次额外奖励不大于0时隐藏

                if (bean.getVideoCarFirstAward() <= 0) {
                    ll_first_money.setVisibility(View.GONE);
                } else {
                    ll_first_money.setVisibility(View.VISIBLE);
                }

            } else {
                ll_goods_item_rate.setVisibility(View.GONE);
                ll_goods_item_money.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
            }




            tv_task_time.setText("截止日期：" + bean.getTaskEndDate());
            tv_pb_num.setText(bean.getSignedNum() + "/" + bean.getSignNum());
            // The cast to double keeps the fraction; with 3 of 8 signed up, 3.0 / 8 * 100 = 37.5,
            // truncated to 37, while integer division would give 0.
            pb_view.setProgress((int) ((double) bean.getSignedNum() / bean.getSignNum() * 100));

            // Values other than 1 or 2 leave whatever alpha the recycled view had from its last
            // binding.
            if (type == 1) {
                tv_goto.setAlpha((float) 1);
            } else if (type == 2) {
                tv_goto.setAlpha((float) 0.3);
            }

            // The position is the one captured at bind time, so the listener receives that index
            // until the row is bound again.
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mListener != null) mListener.onItemClick(position);
            });
        }
    }

    /**
     * Pulses the view between scale 1.0 and 1.1 over 1300 ms with a bounce, repeating forever.
     */
    private void setScaleAnim(View view, int repeatCount) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.1f});

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new BounceInterpolator());
        animSet.setDuration(1300);
        animSet.playTogether(scaleX, scaleY);
        animSet.start();
    }
}
