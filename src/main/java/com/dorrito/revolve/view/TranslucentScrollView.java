/*
 * Passes each scroll change of a NestedScrollView to one optional listener, after the parent has
 * handled it. Setting a new listener replaces the old one, and null stops the reports.
 */
package com.dorrito.revolve.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports every scroll to one listener, which fades the title bar by the
 * scroll position.
 */
public class TranslucentScrollView extends NestedScrollView {

    private OnScrollChangedListener mListener;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held at a time.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
         * ones; the view itself is passed so one listener can serve several views.
         */
        void onScrollChanged(TranslucentScrollView view, int l, int t, int oldl, int oldt);
    }
}
