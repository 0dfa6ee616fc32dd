/*
 * Binds each DataDTO into an item_task row of the home task RecyclerView. bindItem logs a show
 * event and loads the cover. It fills the name, intro and start-to-end dates, then uses
 * App.get().isHavePlan() to decide whether income, progress and the partner animation are shown.
 * It also restarts a bouncing scale animation on the go button, and row taps reach the listener
 * set through setItemClickListener. setScaleAnim keeps the running AnimatorSet on the button as a
 * view tag, so a recycled row cancels its previous animation before starting a new one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;

import java.util.List;

/**
 * desc   :首页任务列表适配器
 */
public class HomeTaskAdapter extends RecyclerView.Adapter<HomeTaskAdapter.HomeTaskViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<DataDTO> list;
    private ItemClickListener mListener;

    /**
     * The list is kept by reference; rows follow the caller's list once the adapter is notified.
     */
    public HomeTaskAdapter(Context context, List<DataDTO> list) {
        this.mContext = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public HomeTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_task, parent, false);
        return new HomeTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTaskViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class HomeTaskViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item;
        private ImageView riv_img;
        private TextView tv_title;
        private TextView tv_task_desc;
        private TextView tv_task_time;
        private TextView tv_money;
        private TextView tv_task_progress;
        private ProgressBar pb_view;
        private TextView tv_goto;
        private ImageView im_gif;
        private LinearLayout ll_money;
        private LinearLayout ll_task;
        private LottieAnimationView ll_lav_anim;

        /**
         * Finds every child view once per inflated row; later binds only change content and
         * visibility.
         */
        HomeTaskViewHolder(@NonNull View itemView) {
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
            im_gif = itemView.findViewById(R.id.im_gif);
            ll_money = itemView.findViewById(R.id.ll_money);
            ll_task = itemView.findViewById(R.id.ll_task);
            ll_lav_anim = itemView.findViewById(R.id.ll_lav_anim);
        }

        void bindItem(int position, DataDTO bean) {
            // Fires on every bind, so rows scrolled back into view are logged again.
            SensorsUtils.track("listdata_show","port","首页任务列表","item_name",bean.getTaskName());
            Glide.with(mContext).load(bean.getTaskCoverImg()).placeholder(R.drawable.default_topic_list_occupation_bitmap).error(R.drawable.default_topic_list_occupation_bitmap).into(riv_img);
            tv_title.setText(bean.getTaskName());
            tv_task_desc.setText(bean.getTaskIntro() );
            tv_task_time.setText("任务时间：" + TimeUtil.timeMMdd(bean.getTaskStartTime()) + " - " + TimeUtil.timeMMdd(bean.getTaskEndTime()));

            try {
                // Income is shown only when it is above zero and a plan exists; the amount is
                // formatted by MoneyUtil.changeF2Y and prefixed with ¥.
                if (bean.getUserMaxIncome() > 0 && App.get().isHavePlan()) {
                    tv_money.setText("¥" + MoneyUtil.changeF2Y(bean.getUserMaxIncome()));
                    ll_money.setVisibility(View.VISIBLE);
                } else {
                    ll_money.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (App.get().isHavePlan()) {
                // A partner value of 1 shows the Lottie view; INVISIBLE hides it but keeps its
                // space so the row layout does not shift.
                if (bean.getPartner() == 1) {
                    ll_lav_anim.setVisibility(View.VISIBLE);
                }else {
                    ll_lav_anim.setVisibility(View.INVISIBLE);

                }
                // The progress is scaled to a percentage and truncated, so 0.456 shows as 45% and
                // sets the bar to 45.
                tv_task_progress.setText((int)(bean.getTaskProgress() *100 )+ "%");
                pb_view.setProgress((int)(bean.getTaskProgress() *100 ));
            } else {
                // Without a plan the progress text, bar and task block are removed from layout
                // with GONE.
                tv_task_progress.setVisibility(View.GONE);
                pb_view.setVisibility(View.GONE);
                ll_task.setVisibility(View.GONE);
                ll_lav_anim.setVisibility(View.INVISIBLE);

            }

            // Each bind restarts the single endless animator on the go button.
            setScaleAnim(tv_goto, 3);
            // The listener receives the position captured at this bind.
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
        // Both animators target the same view so X and Y grow together from 1.0 to 1.1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.1f});

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new BounceInterpolator());
        animSet.setDuration(1300);
        animSet.playTogether(scaleX, scaleY);
        // The tag key R.id.tv_goto is used only as a unique slot on the view to hold its current
        // AnimatorSet.
        Object old = view.getTag(R.id.tv_goto);
        if (old instanceof AnimatorSet) {
            ((AnimatorSet) old).cancel();
        }
        // Storing the new set lets the next bind of this recycled view find and cancel it, so
        // animators do not pile up on the same button.
        view.setTag(R.id.tv_goto, animSet);
        animSet.start();
    }
}
