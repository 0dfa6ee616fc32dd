/*
 * Shows a numbered row of video material slots, each with a cursor marker, a duration label, a
 * photo and a delete button. The host passes the list to the constructor and then drives the look
 * through three setters: setCursorPos marks one slot, setImgPos loads an image into one slot, and
 * deletePosImg puts one slot back to the blank background. Each setter stores a position and
 * redraws every row, and bindItem compares each row's position with those stored values. Taps on a
 * row or its delete button go back to the host as that row's position.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.VideoFlagListBean;
import com.dorrito.revolve.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择视频
 */
public class SelectVideoMaterialAdapter extends RecyclerView.Adapter<SelectVideoMaterialAdapter.SelectVideoMaterialViewHolder> {

   /**
    * The constructor replaces this default with the caller's list, which may be null; getItemCount
    * then reports no rows.
    */
   private List<VideoFlagListBean> list = new ArrayList<>();
   private Context mContext;
   private LayoutInflater mLayoutInflater;
   private OnOutClickListener onOutClickListener;
   private OnImgDeleteListener onImgDeleteListener;//删除
   /**
    * These three positions use -1 for "no row" and are compared directly with adapter positions in
    * bindItem.
    */
   private int posCursor = -1;
   private int imgPos = -1;
   private int deleteImgPos = -1;
   /**
    * Only read together with imgPos; an empty or null path stops the image from loading even when
    * imgPos matches.
    */
   private String path;

   public SelectVideoMaterialAdapter(Context context, List<VideoFlagListBean> list) {
      this.mContext = context;
      this.list = list;
      mLayoutInflater = LayoutInflater.from(mContext);
   }


   @Override
   public SelectVideoMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = mLayoutInflater.inflate(R.layout.item_select_video_material, parent, false);

      return new SelectVideoMaterialViewHolder(view);
   }

   @Override
   public void onBindViewHolder(final SelectVideoMaterialViewHolder holder, int position) {
      // The position is passed on so the holder can compare it with the adapter's stored cursor,
      // image and delete positions.
      holder.bindItem(position, list.get(position));
   }

   @Override
   public int getItemCount() {
      return list == null ? 0 : list.size();
   }

   class SelectVideoMaterialViewHolder extends RecyclerView.ViewHolder {
      private LinearLayout ll_item;
      private RelativeLayout rl_out_click;//键外部点击事件
      private ImageView iv_cursor;
      private RoundImageView iv_photo_img;
      private TextView tv_times;//时长
      private RelativeLayout rl_delete;
      private TextView tv_matrial_num;//素材数量


      SelectVideoMaterialViewHolder(View view) {
         super(view);
         ll_item = view.findViewById(R.id.ll_item);
         rl_out_click = view.findViewById(R.id.rl_out_click);
         iv_cursor = view.findViewById(R.id.iv_cursor);
         iv_photo_img = view.findViewById(R.id.iv_photo_img);
         tv_times = view.findViewById(R.id.tv_times);
         rl_delete = view.findViewById(R.id.rl_delete);
         tv_matrial_num = view.findViewById(R.id.tv_matrial_num);
      }

      void bindItem(int position, VideoFlagListBean bean) {

         // With posCursor 2, only the third row shows the cursor; every other row hides it, so
         // moving the cursor needs no explicit clearing.
         if (posCursor == position) {
            iv_cursor.setVisibility(View.VISIBLE);
         } else {
            iv_cursor.setVisibility(View.GONE);
         }

         double times = bean.getDuration() / 1000L;
         tv_times.setText(String.valueOf(times) + "s");

         // The position is captured when the row is bound. Each setter calls notifyDataSetChanged,
         // which rebinds the row and refreshes the captured value.
         rl_out_click.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (null != onOutClickListener) {
               onOutClickListener.onOutClick(position);
            }
         });

         rl_delete.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (null != onImgDeleteListener) {
               onImgDeleteListener.onDeleteImg(position);
            }
         });


         // The badge is 1-based, so position 0 shows "1".
         tv_matrial_num.setText(String.valueOf(position + 1));


         // Once an image is in place, the duration label is hidden and the delete button is shown
         // in its place.
         if (-1 != imgPos && imgPos == position && !TextUtils.isEmpty(path)) {
            Glide.with(mContext).load(path).into(iv_photo_img);
            tv_times.setVisibility(View.GONE);
            rl_delete.setVisibility(View.VISIBLE);
         }

         // setImgPos and deletePosImg each reset the other position to -1, so at most one of these
         // two blocks can run for a row. A row matching neither keeps whatever image and
         // visibility an earlier bind left on its view.
         if (deleteImgPos == position) {
            Glide.with(mContext).load(R.drawable.shape_video_material_bg).into(iv_photo_img);
            tv_times.setVisibility(View.VISIBLE);
            rl_delete.setVisibility(View.GONE);
         }


      }

   }


   /***
    * 外部整项的点击事件
    */
   public interface OnOutClickListener {
      void onOutClick(int pos);
   }

   public interface OnImgDeleteListener {
      void onDeleteImg(int pos);
   }


   public void setOutClickListener(OnOutClickListener onOutClickListener) {
      this.onOutClickListener = onOutClickListener;
   }

   public void setImgDeleteListener(OnImgDeleteListener onImgDeleteListener){
      this.onImgDeleteListener = onImgDeleteListener;

   }

   /**
    * Passing -1 hides the cursor on every row.
    */
   public void setCursorPos(int pos) {
      this.posCursor = pos;
      notifyDataSetChanged();
   }

   /**
    * Clearing deleteImgPos keeps the blank-background block from running on the row that has just
    * received an image.
    */
   public void setImgPos(int pos, String url) {
      this.imgPos = pos;
      this.path = url;
      this.deleteImgPos = -1;
      notifyDataSetChanged();
   }

   /**
    * Clearing imgPos stops the image block from running again on the next redraw.
    */
   public void deletePosImg(int pos) {
      this.deleteImgPos = pos;
      this.imgPos = -1;
      notifyDataSetChanged();
   }

   public void setImg() {
   }
}
