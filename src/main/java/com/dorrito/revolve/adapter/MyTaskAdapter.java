/*
 * Renders the user's DataDTO tasks as cards showing cover, title, intro, submitted-video count and
 * status text. Each card also shows an income amount whose label and source field depend on the
 * task type. onBindViewHolder passes each item and position to MyTaskViewHolder.bindItem, which
 * logs a show event, fills the views and sends taps to an optional ItemClickListener. A null list
 * counts as empty.
 */
package com.dorrito.revolve.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.List;

public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.MyTaskViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DataDTO> list;
    private ItemClickListener mListener;

    public MyTaskAdapter(Context context, List<DataDTO> data) {
        this.mContext = context;
        this.list = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_task, parent, false);
        return new MyTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTaskViewHolder holder, int position) {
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

    class MyTaskViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_item;
        private ImageView riv_img;
        private TextView tv_title;
        private TextView tv_task_desc;
        private TextView tv_money;
        private TextView tv_desc;
        private TextView tv_status;
        private LinearLayout ll_money;
        private TextView tv_new_award;
        private TextView tv_task_earnings;

        MyTaskViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            riv_img = itemView.findViewById(R.id.riv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_task_desc = itemView.findViewById(R.id.tv_task_desc);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_money = itemView.findViewById(R.id.ll_money);
            tv_new_award = itemView.findViewById(R.id.tv_new_award);
            tv_task_earnings = itemView.findViewById(R.id.tv_task_earnings);
        }

        @SuppressLint("SetTextI18n")
        void bindItem(int pos, DataDTO item) {

            // Runs on every bind, logging a show event with this list's label and the task name.
            SensorsUtils.track("listdata_show", "port", "我的任务列表", "item_name", item.getTaskName());

            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_topic_list_occupation_bitmap)
                    .placeholder(R.drawable.default_topic_list_occupation_bitmap);
            // The default bitmap serves both while loading and on error, so a recycled card does
            // not keep the previous cover.
            Glide.with(mContext).load(item.getTaskCoverImg()).apply(options).into(riv_img);
            tv_title.setText(item.getTaskName());
            tv_task_desc.setText(item.getTaskIntro());
            tv_desc.setText("共有" + item.getUserVideoNum() + "个投稿视频");
            tv_status.setText(item.getTaskStatusDesc());


            // Status 5 is drawn in color_999999 and every other status in color_ff003c; both
            // branches set a color, so recycled cards are reset.
            if (item.getTaskStatus() != 5) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
            } else {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }

            // Type 3 tasks show the new-award badge, switch the earnings label and read
            // getUserPrivMinPrice. Every other type hides the badge, uses the other label and
            // reads getUserMaxIncome.
            if (item.getTaskType() == 3) {
                tv_new_award.setVisibility(View.VISIBLE);
                tv_task_earnings.setText("我的收益 ");
                try {
                    long value = Long.valueOf(item.getUserPrivMinPrice());
                    // Only a positive amount shows the money row, e.g. 150 shows "¥" followed by
                    // MoneyUtil.changeF2Y(150), while 0 hides it.
                    if (value > 0L) {
                        tv_money.setText("¥" + MoneyUtil.changeF2Y(value));
                        ll_money.setVisibility(View.VISIBLE);
                    } else {
                        ll_money.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A conversion failure is only printed, leaving ll_money with the visibility
                    // and text from the card's previous bind.
                    e.printStackTrace();
                }
            } else {
                tv_new_award.setVisibility(View.GONE);
                tv_task_earnings.setText("当前最高收益 ");
                try {
                    long value = Long.valueOf(item.getUserMaxIncome());
                    if (value > 0L) {
                        tv_money.setText("¥" + MoneyUtil.changeF2Y(value));
                        ll_money.setVisibility(View.VISIBLE);
                    } else {
                        ll_money.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tracker.onClick records the tap first; the listener, if set, gets the position
            // captured when this card was bound.
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            });
        }
    }


    /**
     * 某个控件上的动画
     */
    private void setScaleAnim(View view, int flag) {
        // Scales the view on both axes from normal size to 110% with endless repeats, so the set
        // keeps pulsing until it is cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animSet = new AnimatorSet();
        // The interpolator and the 1300 ms duration set on the AnimatorSet apply to both child
        // animators.
        animSet.setInterpolator(new BounceInterpolator());
        animSet.setDuration(1300);
        animSet.playTogether(scaleX,scaleY);
        animSet.start();
    }

}
