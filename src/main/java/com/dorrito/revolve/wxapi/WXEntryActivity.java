/*
 * Receives WeChat SDK callbacks in a short-lived activity. onCreate and onNewIntent pass the
 * incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp on this object, and the
 * activity closes if the SDK rejects the intent. onResp turns a payment result into a WxPayEvent
 * and a login authorisation into a sticky LoginEvent on the default EventBus. It shows a toast
 * when login fails, logs mini program launch results, and then finishes with no transition
 * animation.
 */
package com.dorrito.revolve.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.event.LoginEvent;
import com.dorrito.revolve.event.WxPayEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        handler = new MyHandler(this);
        // A launch intent that fails or that the SDK cannot handle is printed and closes the activity.
        try {
            Intent intent = getIntent();
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first started
        // the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored, and unlike onResp this does not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // A payment response is forwarded whatever its code, because the switch below only logs.
        // The event carries the raw errCode, for example -2 for a user cancel, for subscribers to
        // interpret.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_COMM: //-1 错误
                    LogUtil.e(TAG, "onResp: resp.errCode = -1  支付错误");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //-2 用户取消
                    LogUtil.e(TAG, "onResp: resp.errCode = -2  用户取消");
                    break;
                case BaseResp.ErrCode.ERR_OK://0代表支付成功
                    LogUtil.e(TAG, "onResp: resp.errCode = 0   支付成功");
                    break;
                default:
                    break;

            }
            WxPayEvent wxPayEvent = new WxPayEvent();
            wxPayEvent.setPayStatus(resp.errCode);
            EventBus.getDefault().post(wxPayEvent);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {

        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // 启动小程序的返回
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            // The cast holds only because the type check chose this branch. These fields are
            // logged and no event is posted.
            String details = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            LogUtil.e("COMMAND_LAUNCH_WX_MINIPROGRAM", ": " + details);
        } else if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {

        } else if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 处理auth
            switch (resp.errCode) {
                // Only success yields a SendAuth.Resp code. It is posted sticky, so a subscriber
                // that registers after this activity has finished still receives it.
                case BaseResp.ErrCode.ERR_OK: {
                    //用户同意
                    String code = ((SendAuth.Resp) resp).code;
                    LogUtil.e(TAG, "CODE:  " + code);
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setCode(code);
                    EventBus.getDefault().postSticky(loginEvent);
                    break;
                }

                // Denial, cancel and every other failure code show the same toast and post no
                // LoginEvent.
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    //用户拒绝授权
                    ToastLib.showLongBottomToast(this, "登陆失败");
                    break;
                }

                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    //用户取消
                    ToastLib.showLongBottomToast(this, "登陆失败");
                    break;
                }
                // Putting default before case ERR_UNSUPPORT (-5) does not change matching: -5 still
                // goes to its own case. Every failure shows the same toast.
                default: {
                    //其他错误
                    ToastLib.showLongBottomToast(this, "登陆失败");
                    break;
                }
                case BaseResp.ErrCode.ERR_UNSUPPORT: {
                    //不支持错误
                    ToastLib.showLongBottomToast(this, "登陆失败");
                    break;
                }
            }
        }

        // Every response type reaches this point, including the empty branches, so the activity
        // never stays open after a callback.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Because the class is static and holds the activity only through a WeakReference, queued
     * messages do not keep the activity alive.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity activity) {
            wxEntryActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // For what == 1, the bundle's "result" string is parsed and four keys are read. Bad
            // JSON or a missing key throws JSONException, which is logged rather than propagated.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    jsonObject.getString("openid");
                    jsonObject.getString("access_token");
                    jsonObject.getString("refresh_token");
                    jsonObject.getString("scope");
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * The return value is the superclass's, so reporting to Tracker leaves touch handling
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
