/*
 * Pages full-screen video items from a list of URLs. Each page shows a frame snapshot as its
 * thumbnail, a back button, and an edit button that is visible only when isFromMine is set.
 * destroyItem moves removed pages into a pool and instantiateItem reuses them, finding each page's
 * holder through the view tag set in the ViewHolder constructor. The holder's public fields,
 * including the player container, TikTokView and current position, are open to code outside the
 * adapter.
 */
package com.dorrito.revolve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.presenter.contract.OnItemChildClickListener;
import com.dorrito.revolve.view.TikTokView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdapter extends PagerAdapter {
   /**
    * A null list gives zero pages; entries may be empty strings, which get a plain white
    * thumbnail.
    */
   private List<String> mVideoBeans;
   /**
    * Holds the page views that destroyItem removed and instantiateItem has not yet taken back.
    */
   private List<View> mViewPool = new ArrayList<>();
   private OnItemChildClickListener listener;
   private OnClickEditListener onClickEditListener;
   private boolean isFromMine;


   public VideoPlayerAdapter(List<String> videoBeans, boolean isFromMine) {
      this.mVideoBeans = videoBeans;
      this.isFromMine = isFromMine;
   }


   public void setChildClickListener(OnItemChildClickListener listener) {
      this.listener = listener;
   }

   public void setClickEditListener(OnClickEditListener onClickEditListener) {
      this.onClickEditListener = onClickEditListener;
   }

   @Override
   public int getCount() {
      return mVideoBeans == null ? 0 : mVideoBeans.size();
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // Each page object is its root view, as returned by instantiateItem.
      return view == object;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      Context context = container.getContext();
      View itemView = null;
      ViewHolder holder = null;
      // 优先复用已回收的页面
      if (mViewPool.size() > 0) {
         // The first pooled view is taken, so pages are reused in the order they were destroyed.
         itemView = mViewPool.get(0);
         mViewPool.remove(0);
      }
      if (itemView == null) {
         itemView = LayoutInflater.from(context).inflate(R.layout.item_video_player, container, false);
         holder = new ViewHolder(itemView);
      } else {
         // Every inflated page gets its holder as its tag in the ViewHolder constructor, so a
         // pooled view always yields its holder.
         holder = (ViewHolder) itemView.getTag();
      }

      holder.iv_edit.setVisibility(isFromMine?View.VISIBLE:View.GONE);

      // An empty URL skips the thumbnail load and clears any image left from a previous page.
      if (!TextUtils.isEmpty(mVideoBeans.get(position))) {
         // Uses the same snapshot parameters as the task cover list but a larger frame size; the
         // placeholder keeps the page white while loading.
         String screenUrl = mVideoBeans.get(position) + "?spm=a2c4g.11186623.2.1.yjOb8V" + "&x-oss-process=video/snapshot," + "t_7000," + "f_jpg," + "w_1080," + "h_1920," + "m_fast";
         Glide.with(context).load(screenUrl).placeholder(android.R.color.white).into(holder.mThumb);
      } else {
         Glide.with(context).clear(holder.mThumb);
         holder.mThumb.setImageResource(android.R.color.white);
      }

      // The listeners are set again on every instantiate, so a reused page reports its new
      // position rather than the one it had before.
      holder.iv_back.setOnClickListener(v -> {
         Tracker.onClick(v);
         if (null != listener) {
            listener.onItemChildClick(position);
         }
      });

      holder.iv_edit.setOnClickListener(v -> {
         Tracker.onClick(v);
         if (null != onClickEditListener) {
            onClickEditListener.onEdit(position);
         }
      });

      // Kept in step with reuse, so the holder always reports the page it currently shows.
      holder.mPosition = position;
      container.addView(itemView);
      return itemView;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      View itemView = (View) object;
      container.removeView(itemView);
      // The view is only detached here and is not released, so it can be filled again for another
      // position.
      mViewPool.add(itemView);
   }

   public static class ViewHolder {
      public FrameLayout mPlayerContainer;
      public TikTokView mTikTokView;
      public TextView mTitle;
      public ImageView mThumb;
      public int mPosition;
      public ImageView iv_back;
      public ImageView iv_edit;

      /**
       * Title and thumbnail are looked up inside the TikTokView, while the back and edit buttons
       * and the player container are looked up from the page root.
       */
      ViewHolder(View view) {
         mTikTokView = view.findViewById(R.id.tiktok_View);
         mTitle = mTikTokView.findViewById(R.id.tv_title);
         mThumb = mTikTokView.findViewById(R.id.iv_thumb);
         mPlayerContainer = view.findViewById(R.id.container);
         iv_back = view.findViewById(R.id.iv_back);
         iv_edit =view.findViewById(R.id.iv_edit);

         // instantiateItem relies on this tag to find the holder of a pooled view.
         view.setTag(this);
      }
   }

   public interface OnClickEditListener {
      void onEdit(int pos);
   }

}
