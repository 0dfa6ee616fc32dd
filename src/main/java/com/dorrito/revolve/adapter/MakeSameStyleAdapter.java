/*
 * Feeds a ViewPager one HotTemplateFragment per LabelTypeBean, built on demand from the label's id
 * and name, and uses each label's name as its page title.
 */
package com.dorrito.revolve.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.main.make.HotTemplateFragment;

import java.util.List;

public class MakeSameStyleAdapter extends FragmentStatePagerAdapter {

    List<LabelTypeBean> list;

    public MakeSameStyleAdapter(FragmentManager fragmentManager, List<LabelTypeBean> list) {
        super(fragmentManager);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        HotTemplateFragment fragment = HotTemplateFragment.newInstance(list.get(position).getLabelId(), list.get(position).getName());
        // The arguments Bundle from newInstance is used without a null check and gains the name
        // again under the "FAGMENT_NAME" key.
        Bundle bundle = fragment.getArguments();
        bundle.putString("FAGMENT_NAME", list.get(position).getName());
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
        if (null != list) {
            // Any lookup failure, such as a position past the end, yields an empty title.
            try {
                return list.get(position).getName();
            } catch (Exception e) {
                return "";
            }
        }
        return super.getPageTitle(position);
    }
}
