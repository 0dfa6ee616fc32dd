// Stand-in for NewbieGuide's Controller: show() puts the first guide page's layout over the activity's
// decor view and hands it to the page's OnLayoutInflatedListener; remove() takes it off. A label is
// shown once (remembered in SharedPreferences) unless alwaysShow is set. Highlights are kept by the
// page but not drawn.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout guideLayout;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!builder.alwaysShow && sp.getInt(builder.label, 0) > 0) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        GuidePage page = builder.guidePages.get(0);
        ViewGroup decorView = (ViewGroup) builder.activity.getWindow().getDecorView();
        guideLayout = new FrameLayout(builder.activity);
        guideLayout.setClickable(true);
        if (page.isEverywhereCancelable()) {
            guideLayout.setOnClickListener(v -> remove());
        }
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), guideLayout, false);
        guideLayout.addView(view);
        decorView.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sp.edit().putInt(builder.label, sp.getInt(builder.label, 0) + 1).apply();
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    public void remove() {
        if (guideLayout != null && guideLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout = null;
    }
}
