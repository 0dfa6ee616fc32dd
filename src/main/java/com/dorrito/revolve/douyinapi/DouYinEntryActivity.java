/*
 * Receives results that Douyin returns through its open SDK. onCreate hands the launching intent
 * to the API, which calls back onResp or onErrorIntent. A share result (type 4) is matched with
 * task settings read from SPUtils, reported through SensorsUtils and shown as a toast. A
 * successful share also posts a sticky DyShareEvent. An authorization result (type 2) becomes a
 * DyAuthorizationEvent posted on EventBus. Share results, authorization results and intent errors
 * finish the activity, but other response types leave it open, and every touch is passed to
 * Tracker first.
 */
package com.dorrito.revolve.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.event.DyShareEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import org.greenrobot.eventbus.EventBus;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    private static final String TAG = "DouYinEntryActivity";

    /**
     * Created in onCreate before handleIntent, so the handler callbacks can use it.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Parses the intent and dispatches to this object's onReq, onResp or onErrorIntent.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from Douyin are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(resp.getType());
        // 4: share response, 2: authorization response
        if (resp.getType() == 4) {
            // Share context saved before the share started, with defaults when absent: empty
            // title, template flag true, and template type 2.
            String title_ = SPUtils.getInstance().getString("task_name_share", "");
            boolean template_xzls = SPUtils.getInstance().getBoolean("task_video_temp", true);
            // Type 1 is reported with trackTemplatePublish; any other value goes to
            // trackPublishTask, which also gets the template flag and type.
            int share_templ_type = SPUtils.getInstance().getInt("share_templ_type", 2);
            // The cast relies on type code 4 always carrying a Share.Response.
            Share.Response res = (Share.Response) resp;
            // The failure detail sent to tracking is the sub code and message joined by "&", for
            // example sub code 20003 with message "x" gives "20003&x".
            if (res.errorCode == -2) {
                //取消分享
                if (share_templ_type == 1) {
                    SensorsUtils.trackTemplatePublish(title_, "取消", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg);
                } else {
                    SensorsUtils.trackPublishTask(title_, "取消", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg, template_xzls, share_templ_type);
                }
                ToastLib.showLongBottomToast(DouYinEntryActivity.this, "取消分享");
            } else if (res.errorCode == -1) {
                //分享失败
                if (share_templ_type == 1) {
                    SensorsUtils.trackTemplatePublish(title_, "完成", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg);
                } else {
                    SensorsUtils.trackPublishTask(title_, "完成", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg, template_xzls, share_templ_type);
                }
                ToastLib.showLongBottomToast(DouYinEntryActivity.this, "分享失败，请稍后再试！");
            } else if (res.errorCode == 0) {
                ToastLib.showLongBottomToast(DouYinEntryActivity.this, "抖音分享成功");
                //分享成功
                if (share_templ_type == 1) {
                    SensorsUtils.trackTemplatePublish(title_, "完成", "抖音", "", true, "");
                } else {
                    SensorsUtils.trackPublishTask(title_, "完成", "抖音", "", true, "", template_xzls, share_templ_type);
                }
                DyShareEvent event = new DyShareEvent();
                // Posted sticky, so a subscriber that registers after this activity closes still
                // receives it.
                EventBus.getDefault().postSticky(event);
            } else {
                ToastLib.showLongBottomToast(DouYinEntryActivity.this, "分享失败，请稍后再试！");
                //分享失败
                if (share_templ_type == 1) {
                    SensorsUtils.trackTemplatePublish(title_, "完成", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg);
                } else {
                    SensorsUtils.trackPublishTask(title_, "完成", "抖音", "", false, res.subErrorCode + "&" + resp.errorMsg, template_xzls, share_templ_type);
                }
            }
            // The log line below still runs, because finish only schedules the close.
            finish();
            LogUtil.e(TAG, " code：" + res.errorCode + " 文案：" + res.errorMsg);
        } else if (resp.getType() == 2) {
            Authorization.Response res = (Authorization.Response) resp;
            // A non-zero code shows the SDK's message, closes the activity and posts no event.
            if (res.errorCode != 0) {
                ToastLib.showShortBottomToast(DouYinEntryActivity.this, res.errorMsg);
                finish();
                return;
            }
            DyAuthorizationEvent event = new DyAuthorizationEvent();
            event.setSuccessAuth(resp.isSuccess());
            event.setGrantedPermissions(res.grantedPermissions);
            event.setAuthCode(res.authCode);
            // Posted non-sticky, so only subscribers registered at this moment receive the auth
            // code and permissions.
            EventBus.getDefault().post(event);
            if (resp.isSuccess()) {
                LogUtil.e("抖音授权", "授权成功，获得权限：" + res.grantedPermissions);
            }
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Shown when the SDK cannot read the intent; the activity closes at once.
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracker sees each touch before normal dispatch, and the result from super is returned
        // unchanged.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
