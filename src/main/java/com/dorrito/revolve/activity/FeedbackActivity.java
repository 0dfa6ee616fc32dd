/*
 * Collects feedback text and a phone number, logs the page view with the caller's "ref" extra, and
 * on submit checks both fields in turn before closing with a confirmation toast. The back arrow
 * and the toolbar home item both just finish the activity.
 */
package com.dorrito.revolve.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.RegexUtils;
import com.dorrito.revolve.util.SensorsUtils;

public class FeedbackActivity extends AppCompatActivity {

    private EditText editText_feedback;
    private EditText editText_phone;
    private Button button;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // If the caller sent no ref extra, getStringExtra returns null and that null goes to
        // trackPage.
        SensorsUtils.trackPage("我的_设置_用户反馈页", "我的", getIntent().getStringExtra("ref"));

        editText_feedback = findViewById(R.id.feedback_content_edit);
        editText_phone = findViewById(R.id.feedback_phone_edit);
        button = findViewById(R.id.feedback_button);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(view -> {
            Tracker.onClick(view);
            finish();
        });

        button.setOnClickListener(view -> {
            Tracker.onClick(view);
            // Feedback is checked before the phone number, so with both fields blank only the
            // feedback prompt appears.
            if (TextUtils.isEmpty(editText_feedback.getText().toString())) {
                ToastLib.showShortBottomToast(this, "请输入反馈信息");
            } else if (!RegexUtils.isPhoneNumber(editText_phone.getText().toString())) {
                ToastLib.showShortBottomToast(this, "请输入有效的手机号");
            } else {
                // finish() only schedules the close, so the activity is still a usable context for
                // the toast on the next line.
                finish();
                ToastLib.showShortBottomToast(this, "已提交");
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen but still falls through to the superclass, and the
        // superclass result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
