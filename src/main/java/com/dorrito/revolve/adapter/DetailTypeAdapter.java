/*
 * Feeds a pager one DetailTypeFragment per entry in the list, building each fragment only from its
 * position, and returns the same entries as page titles.
 */
package com.dorrito.revolve.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrito.revolve.fragment.DetailTypeFragment;

import java.util.List;

public class DetailTypeAdapter extends FragmentStatePagerAdapter {

    private List<String> list;
    /**
     * Stored from the constructor; getItem builds fragments from the position alone.
     */
    private int type;

    public DetailTypeAdapter(FragmentManager fm, List<String> list, int type) {
        super(fm);
        this.list = list;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return DetailTypeFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * An out-of-range position is caught and gives an empty title; a null list falls through to
     * the PagerAdapter default.
     */
    @Override
    public CharSequence getPageTitle(int position) {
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
