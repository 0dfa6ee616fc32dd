/*
 * Supplies one GoodsListFragment page per string in the list for a ViewPager, and uses the same
 * string as that page's title. Every fragment also gets the adapter-wide type in its arguments
 * under GOOD_TYPE. As a FragmentStatePagerAdapter it may destroy pages that leave the screen and
 * call getItem again to rebuild them.
 */
package com.dorrito.revolve.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrito.revolve.fragment.GoodsListFragment;

import java.util.List;

public class GoodsTypeAdapter extends FragmentStatePagerAdapter {

    private List<String> list;
    private int type;

    public GoodsTypeAdapter(@NonNull FragmentManager manager, List<String> list,int type) {
        super(manager);
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GoodsListFragment fragment = GoodsListFragment.newInstance(list.get(position), type, list.get(position));
        // Requires newInstance to have set an arguments Bundle; putInt on a null Bundle would
        // throw a NullPointerException.
        Bundle bundle = fragment.getArguments();
        bundle.putInt("GOOD_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An index out of range yields an empty title, and a null list falls back to the
        // superclass, which returns null.
        if (list != null) {
            try {
                return list.get(position);
            } catch (Exception e) {
                return "";
            }
        }
        return super.getPageTitle(position);
    }
}
