/*
 * Makes a ViewPager as tall as one page: pages register their views by position, resetHeight picks
 * a position and asks for layout, and onMeasure measures that view with unbounded height and hands
 * its height to the ViewPager as an exact size.
 */
package com.dorrito.revolve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as the page shown. Each page registers its view with
 * setObjectForPosition; resetHeight(position) makes that page's view set the height.
 */
public class MyViewPager extends ViewPager {

    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    /**
     * Starts at 0, so page 0's view sets the height until resetHeight is called.
     */
    private int mCurrentPosition;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        // A second view for the same position replaces the first.
        mChildrenViews.put(position, view);
    }

    public void resetHeight(int current) {
        mCurrentPosition = current;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(mCurrentPosition);
        // With no view registered for the position, the height spec the parent gave is kept.
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
