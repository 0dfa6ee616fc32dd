// Stand-in for the MJAd SDK's MJAdView: a loaded ad's view (this stand-in never loads one).
package com.renrimex.mjadsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MJAdView extends FrameLayout {

    public MJAdView(Context context) {
        super(context);
    }
}
