/*
 * Pages one HotTopicTypeFragment for each task channel and passes it the channel's name and id
 * along with the adapter's type. The same type is also written into the fragment's arguments under
 * "FROM_TYPE". Page titles come from the channel names, except on the first page.
 */
package com.dorrito.revolve.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.fragment.HotTopicTypeFragment;

import java.util.List;

public class TopicTypeAdapter extends FragmentStatePagerAdapter {

    private List<TaskChannelListBean> list;
    private int type;

    public TopicTypeAdapter(FragmentManager fm, List<TaskChannelListBean> list,int type) {
        super(fm);
        this.list = list;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page, and it reads its channel
        // from the list entry at that position.
        Fragment hotTopicTypeFragment=   HotTopicTypeFragment.newInstance(list.get(position).getTaskChannelName(),type,list.get(position).getTaskChannelId());
        Bundle bundle=hotTopicTypeFragment.getArguments();
        // The Bundle is the one the fragment received from newInstance. The type is added to it
        // alongside the values already stored there.
        bundle.putInt("FROM_TYPE",type);
        hotTopicTypeFragment.setArguments(bundle);
        return hotTopicTypeFragment;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 always shows "全部", whatever its channel name is. Any exception while reading
        // a name gives an empty title, and a null list falls back to the superclass title.
        if(list != null){
            try {
                return position == 0 ? "全部" : list.get(position).getTaskChannelName();
            }catch (Exception  e){
                return "";
            }
        }
        return super.getPageTitle(position);
    }
}
