/*
 * Builds one HomeTaskSellGoodsFragment page per LabelTypeBean for a ViewPager, passing the label's
 * id, its name and the page position. Page titles are the label names. As a
 * FragmentStatePagerAdapter it may drop pages that leave the screen and call getItem again when
 * they return.
 */
package com.dorrito.revolve.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.fragment.HomeTaskSellGoodsFragment;

import java.util.List;

public class HomeTaskListAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; getCount and getItem read it directly, so its size and order define the
     * pages.
     */
    List<LabelTypeBean> list;

    public HomeTaskListAdapter(@NonNull FragmentManager manager, List<LabelTypeBean> list) {
        super(manager);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return HomeTaskSellGoodsFragment.newInstance(list.get(position).getId(), list.get(position).getName(), position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (list != null) {
            try {
                // An index out of range gives an empty title instead of throwing, and a null list
                // falls back to the superclass, which returns null.
                return list.get(position).getName();
            } catch (Exception e) {
                return "";
            }
        }
        return super.getPageTitle(position);
    }
}
