/*
 * Binds DataDTO tasks into RecyclerView cards for a hot-topic feed, showing the cover, title,
 * intro, date range and progress, plus the income views only when App.get().isHavePlan() is true.
 * onBindViewHolder passes each item and its position to HotTopicViewHolder.bindItem, which logs a
 * show event, fills the views, restarts the tv_goto pulse and wires the click. setScaleAnim keeps
 * the running AnimatorSet in the view's tag so that a later bind can cancel it.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;

import java.util.List;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.HotTopicViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read on every bind; getItemCount treats a null list as empty.
     */
    private List<DataDTO> list;
    /**
     * Optional receiver of card clicks; while it is null, taps only reach Tracker.
     */
    private ItemClickListener mListener;

    public HotTopicAdapter(Context context, List<DataDTO> data) {
        this.mContext = context;
        this.list = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HotTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_hot_topic, parent, false);
        return new HotTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotTopicViewHolder holder, int position) {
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

    class HotTopicViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item;
        private ImageView riv_img;
        private TextView tv_title;
        private TextView tv_task_desc;
        private TextView tv_task_time;
        private TextView tv_money;
        private TextView tv_task_progress;
        private ProgressBar pb_view;
        private TextView tv_goto;
        private LottieAnimationView lav_loading;
        private LottieAnimationView ll_lav_anim;
        private ImageView im_gif;
        private LinearLayout ll_hot_task;
        private TextView tv_task_earnings;

        HotTopicViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            riv_img = itemView.findViewById(R.id.riv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_task_desc = itemView.findViewById(R.id.tv_task_desc);
            tv_task_time = itemView.findViewById(R.id.tv_task_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_task_progress = itemView.findViewById(R.id.tv_task_progress);
            pb_view = itemView.findViewById(R.id.pb_view);
            tv_goto = itemView.findViewById(R.id.tv_goto);

            tv_task_earnings = itemView.findViewById(R.id.tv_task_earnings);
            lav_loading = itemView.findViewById(R.id.lav_loading);

            ll_lav_anim = itemView.findViewById(R.id.ll_lav_anim);
            im_gif = itemView.findViewById(R.id.im_gif);
            ll_hot_task = itemView.findViewById(R.id.ll_hot_task);
        }

        @SuppressLint("SetTextI18n")
        void bindItem(int pos, DataDTO item) {

            // Runs on every bind, so a card scrolled back into view logs another show event with
            // this list's label and the task name.
            SensorsUtils.track("listdata_show", "port", "热门话题列表", "item_name", item.getTaskName());

            // The same default drawable is used while loading and on error, so a recycled card
            // shows it rather than the previous task's cover.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_topic_list_occupation_bitmap)
                    .error(R.drawable.default_topic_list_occupation_bitmap);
            Glide.with(mContext).load(item.getTaskCoverImg()).apply(options).into(riv_img);
            tv_title.setText(item.getTaskName());
            tv_task_desc.setText(item.getTaskIntro());
            tv_task_time.setText("任务时间：" + TimeUtil.timeMMdd(item.getTaskStartTime()) + " - "
                    + TimeUtil.timeMMdd(item.getTaskEndTime()));

            // Without a plan, the money text, hot-task block, loading animation, earnings label
            // and partner animation are all hidden.
            if (App.get().isHavePlan()) {
                // Partner equal to 1 shows ll_lav_anim and any other value hides it, so a recycled
                // card is reset either way.
                if (item.getPartner() == 1) {
                    ll_lav_anim.setVisibility(View.VISIBLE);
                } else {
                    ll_lav_anim.setVisibility(View.GONE);
                }

                try {
                    // If converting or formatting the max income throws, the error is only printed
                    // and tv_money keeps its earlier text.
                    long value = Long.valueOf(item.getUserMaxIncome());
                    tv_money.setText("¥" + MoneyUtil.changeF2Y(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tv_money.setVisibility(View.GONE);
                ll_hot_task.setVisibility(View.GONE);
                lav_loading.setVisibility(View.GONE);
                tv_task_earnings.setVisibility(View.GONE);
                ll_lav_anim.setVisibility(View.GONE);
            }


            // The progress fraction is scaled by 100 and truncated toward zero, e.g. 0.456 becomes
            // 45.6, then 45, shown as "45%"; the bar gets the same 45.
            tv_task_progress.setText((int) (item.getTaskProgress() * 100.0) + "%");
            pb_view.setProgress((int) (item.getTaskProgress() * 100.0));

            // Each bind restarts the endless pulse on tv_goto, replacing the previous one.
            setScaleAnim(tv_goto, 3);



            // Tracker.onClick records the tap first; the listener, if set, receives the position
            // captured at this bind.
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
        // Both axes grow from normal size to 110% and repeat forever, giving one uniform pulse
        // that never ends on its own.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // Cancelling the set found in the tag keeps two pulses from driving the same view after it
        // is rebound.
        Object previous = view.getTag();
        if (previous instanceof AnimatorSet) {
            ((AnimatorSet) previous).cancel();
        }
        AnimatorSet animSet = new AnimatorSet();
        view.setTag(animSet);
        animSet.setInterpolator(new BounceInterpolator());
        // Set on the AnimatorSet, the 1300 ms duration and the bounce interpolator apply to both
        // child animators.
        animSet.setDuration(1300);
        animSet.playTogether(scaleX,scaleY);
        animSet.start();
    }

}
