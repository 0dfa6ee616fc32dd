/*
 * Supplies banner pages whose data items are drawable resource ids: each page inflates
 * item_custom_view and shows that page's id in banner_image.
 */
package com.dorrito.revolve.adapter;

import com.dorrito.revolve.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<Integer> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_custom_view;
    }

    @Override
    protected void bindData(BaseViewHolder<Integer> holder, Integer data, int position, int pageSize) {
        holder.setImageResource(R.id.banner_image, data);
    }
}
