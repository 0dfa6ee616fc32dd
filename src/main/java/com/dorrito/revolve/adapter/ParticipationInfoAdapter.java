/*
 * Shows a user's submitted videos for one task, one row per UserTaskInfoBean, with a 1-based row
 * number, title, creation time, a snapshot cover and a review-status label. The adapter keeps the
 * caller's list and a taskStatus set through setTaskStatus, and each bind reads both. A change to
 * either therefore appears only on rows bound afterwards. Every bind also sends an analytics event
 * for its row through SensorsUtils.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.UserTaskInfoBean;
import com.dorrito.revolve.util.MoneyUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.TimeUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.util.List;

public class ParticipationInfoAdapter extends RecyclerView.Adapter<ParticipationInfoAdapter.ParticipationInfoViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held as given, not copied, so the caller's later edits show up on the next bind. A null list
     * makes getItemCount return 0, so onBindViewHolder is never reached with it.
     */
    private List<UserTaskInfoBean> list;


    private ItemClickListener mListener;
    /**
     * Adapter-wide task state. The values 5 and 7 replace every row's label with "已结束" in grey,
     * and the default 0 leaves the per-video labels alone.
     */
    private int taskStatus;

    public ParticipationInfoAdapter(Context context, List<UserTaskInfoBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ParticipationInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_participation_info, parent, false);
        return new ParticipationInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParticipationInfoViewHolder holder, int position) {
        // The position is passed on because the row number and the analytics index are both
        // derived from it.
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Does not call any notify method, so rows already on screen keep their old label until the
     * caller refreshes them.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    class ParticipationInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_video_num;
        // 状态
        private TextView tv_status;
        // 封面图片
        private RoundImageView iv_img;
        // 标题
        private TextView tv_video_title;
        // 时间
        private TextView tv_video_time;
        // 价格
        private TextView tv_video_money;
        // 不通过原因
        private TextView tv_fail_desc;
        private LinearLayout ll_get_money;
        private LinearLayout ll_fail;
        private TextView tv_money_desc;

        private LinearLayout ll_item;

        ParticipationInfoViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_itme);
            // item_participation_info中的控件
            tv_video_num = itemView.findViewById(R.id.tv_video_num);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            tv_video_time = itemView.findViewById(R.id.tv_video_time);
            tv_video_money = itemView.findViewById(R.id.tv_video_money);
            tv_fail_desc = itemView.findViewById(R.id.tv_fail_desc);
            ll_get_money = itemView.findViewById(R.id.ll_get_money);
            ll_fail = itemView.findViewById(R.id.ll_fail);
            tv_money_desc = itemView.findViewById(R.id.tv_money_desc);
        }

        void bindItem(int position, UserTaskInfoBean itemBean) {

            // Position 0 shows "视频1", position 1 shows "视频2", and so on.
            tv_video_num.setText("视频" + (position + 1));
            // Runs on every bind, so a row scrolled out of view and back sends the event again.
            SensorsUtils.track("check_task_works", "topic_name", itemBean.getVideoTitle(), "video_index", position + 1, "video_income", itemBean.getPrice());
            // Task type 3 gets its own money caption; every other type shows the accumulated
            // caption.
            if (itemBean.getTaskType() == 3) {
                tv_money_desc.setText("获得收益 ");
            } else {
                tv_money_desc.setText("累计获得 ");
            }

            // Only statuses 5, 7 and 8 show a label or a panel. Any other value clears the label
            // and hides both panels.
            if (itemBean.getUserVideoStatus() == 5) {
                // 审核中
                tv_status.setText("审核中");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                ll_get_money.setVisibility(View.GONE);
                ll_fail.setVisibility(View.GONE);

            } else if (itemBean.getUserVideoStatus() == 7) {
                // 收益中
                tv_status.setText("收益中");

                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                ll_get_money.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);

                // If MoneyUtil throws, the stack trace is printed and the money text keeps
                // whatever this recycled row showed before.
                try {
                    tv_video_money.setText(MoneyUtil.changeF2Y(itemBean.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (itemBean.getUserVideoStatus() == 8) {
                // 未通过
                tv_status.setText("未过审");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                ll_get_money.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);

                tv_fail_desc.setText(itemBean.getUserVideoStatusDesc());
            } else {
                tv_status.setText("");
                ll_get_money.setVisibility(View.GONE);
                ll_fail.setVisibility(View.GONE);
            }

            // This runs after the per-video branches, so it overrides only the label text and
            // colour; the panel visibility chosen above stays. For example, video status 7 with
            // taskStatus 5 keeps the money panel visible but shows "已结束" in grey.
            if ((taskStatus == 5 || taskStatus == 7)) {
                // 已结束
                tv_status.setText("已结束");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }

            tv_video_title.setText(itemBean.getVideoTitle());
            tv_video_time.setText(TimeUtil.timeCompareYMDHMinSFigure2(itemBean.getCreatedAt()));

            // The snapshot parameters are appended after "?", so the stored file URL must not
            // carry a query string of its own. With no file the image is cleared.
            if (itemBean.getVideoOssFile() != null) {
                String phurl = itemBean.getVideoOssFile()
                        + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_540,h_960,m_fast"; //视频截图
                // The default bitmap is shown while the snapshot loads and also when the load
                // fails.
                Glide.with(mContext)
                        .load(phurl)
                        .placeholder(R.drawable.default_my_work_occupation_bitmap)
                        .error(R.drawable.default_my_work_occupation_bitmap)
                        .into(iv_img);
            } else {
                // Clearing stops a recycled row from keeping the previous video's cover.
                Glide.with(mContext).clear(iv_img);
            }

            // A tap on the row only records the click with Tracker.
            ll_item.setOnClickListener(v -> {
                Tracker.onClick(v);
            });

        }
    }

    /**
     * Callback that receives a row position.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

}
