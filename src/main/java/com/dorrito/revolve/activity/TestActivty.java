/*
 * Bare activity that shows the activity_opengl_player layout and sends every touch event to the
 * AppLog Tracker before normal dispatch.
 */
package com.dorrito.revolve.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestActivty extends Activity {
    static ExecutorService executorService = Executors.newFixedThreadPool(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opengl_player);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
