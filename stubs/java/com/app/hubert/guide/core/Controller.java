// Stand-in for NewbieGuide's Controller: show() puts the first guide page's layout over the activity's
// decor view and hands it to the page's OnLayoutInflatedListener; remove() takes it off. A label is
// shown once (remembered in SharedPreferences) unless alwaysShow is set. Behind the layout it draws a
// semi-transparent black dim, with each of the page's highlights cut out of it in its shape, corner
// and padding, at its view's place on the screen, so that the highlighted views show through.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int DIM = 0xb2000000;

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
        // Only the first page is used in this stub, unlike NewbieGuide, which shows the added
        // pages one after another.
        GuidePage page = builder.guidePages.get(0);
        ViewGroup decorView = (ViewGroup) builder.activity.getWindow().getDecorView();
        guideLayout = new FrameLayout(builder.activity) {
            private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(DIM);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                int[] origin = new int[2];
                int[] at = new int[2];
                getLocationOnScreen(origin);
                for (HighLight highLight : page.getHighLights()) {
                    highLight.view.getLocationOnScreen(at);
                    RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                            at[0] - origin[0] + highLight.view.getWidth(), at[1] - origin[1] + highLight.view.getHeight());
                    rect.inset(-highLight.padding, -highLight.padding);
                    switch (highLight.shape) {
                        case CIRCLE:
                            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
                            break;
                        case OVAL:
                            canvas.drawOval(rect, clear);
                            break;
                        case ROUND_RECTANGLE:
                            canvas.drawRoundRect(rect, highLight.round, highLight.round, clear);
                            break;
                        default:
                            canvas.drawRect(rect, clear);
                    }
                }
                canvas.restoreToCount(layer);
            }
        };
        guideLayout.setWillNotDraw(false);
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
