// Stand-in for Fragmentation's SupportFragment: an androidx Fragment told by onSupportVisible when it
// becomes visible to the user (resumed while not hidden, or shown again).
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }
}
