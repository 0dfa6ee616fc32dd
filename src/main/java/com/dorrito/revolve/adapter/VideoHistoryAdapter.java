/*
 * Lists the user's video history: a cover, a title, the author's avatar and nickname, size,
 * duration, creation time and status, with a tap reported by position. Each row is filled from one
 * VideoHistoryBean.DataBean. The status text comes from the bean's description, while its color is
 * chosen separately from the numeric status code. Holders keep the layout's original status color
 * so recycled rows can be put back to it.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.VideoHistoryBean;
import com.dorrito.revolve.util.TimeUtil;
import com.dorrito.revolve.view.RoundImageView;

import java.util.List;

/**
 * @Description 视频历史列表
 */
public class VideoHistoryAdapter extends RecyclerView.Adapter<VideoHistoryAdapter.VideoHistoryViewHolder> {

    /**
     * Kept as passed in; a null list shows no rows.
     */
    private List<VideoHistoryBean.DataBean> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ItemClickListener mListener;

    public VideoHistoryAdapter(Context context, List<VideoHistoryBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public VideoHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_video_history, parent, false);

        return new VideoHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHistoryViewHolder holder, int position) {
        holder.bindItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class VideoHistoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private RoundImageView riv_img;
        private TextView tv_title;
        private RoundImageView riv_icon;
        private TextView tv_name;
        private TextView tv_video_size;//视频大小
        private TextView tv_video_duration;//视频时长
        private TextView tv_video_time;
        private TextView tv_video_staute;
        /**
         * Captured once in the constructor, before any bind can recolor the view, so it always
         * holds the layout's own colors.
         */
        private ColorStateList tv_video_staute_color;

        VideoHistoryViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(R.id.ll_itme);
            riv_img = view.findViewById(R.id.riv_img);
            tv_title = view.findViewById(R.id.tv_title);
            riv_icon = view.findViewById(R.id.riv_icon);
            tv_name = view.findViewById(R.id.tv_name);
            tv_video_size = view.findViewById(R.id.tv_video_size);
            tv_video_duration = view.findViewById(R.id.tv_video_duration);
            tv_video_time = view.findViewById(R.id.tv_video_time);
            tv_video_staute = view.findViewById(R.id.tv_video_staute);
            tv_video_staute_color = tv_video_staute.getTextColors();
        }

        void bindItem(int position, VideoHistoryBean.DataBean bean) {

            // The position is captured at bind time, and the listener may be unset.
            ll_item.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (null != mListener) {
                    mListener.onItemClick(position);
                }
            });

            // There is no placeholder, so a recycled row can show its previous cover until the new
            // one loads; a failed load shows the default drawable.
            Glide.with(mContext).load(bean.getSharPlatVidoCover())
                    .error(R.drawable.default_my_work_occupation_bitmap)
                    .into(riv_img);

            // A failed avatar load falls back to the default avatar drawable.
            Glide.with(mContext).load(bean.getAvatarUrl())
                    .error(R.drawable.mine_img_default_avatar)
                    .into(riv_icon);

            tv_title.setText(bean.getTaskName());
            tv_name.setText(bean.getUserNickName());
            //视频大小
            tv_video_size.setText(bean.getVideoSize());
            //视频时长
            tv_video_duration.setText(bean.getVideoTime());

            tv_video_staute.setText(bean.getUserVideoStatusDesc());
            // createdAt is formatted by TimeUtil.timeYMDHMinSFigure.
            tv_video_time.setText(TimeUtil.timeYMDHMinSFigure(bean.getCreatedAt()));

            // 按视频状态设置状态文字颜色
            switch (bean.getUserVideoStatus()) {
                // Only codes 5, 7, 8 and 9 set a color here, with 8 and 9 sharing one. Any other
                // code gets the text color from the layout.
                case 5:
                    tv_video_staute.setTextColor(mContext.getResources().getColor(R.color.color_ff8400));
                    break;
                case 7:
                    tv_video_staute.setTextColor(mContext.getResources().getColor(R.color.color_008ef9));
                    break;
                case 8:
                case 9:
                    tv_video_staute.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
                    break;
                default:
                    // Rows are recycled, so a row colored for code 5 and later bound to code 3
                    // would keep the orange color without this reset.
                    tv_video_staute.setTextColor(tv_video_staute_color);
                    break;
            }
        }

    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
