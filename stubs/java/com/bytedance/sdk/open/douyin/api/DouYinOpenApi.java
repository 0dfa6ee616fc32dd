// Stand-in for the Douyin open SDK's DouYinOpenApi (sign-in and share). Douyin is not reached: each
// request is answered at once the way Douyin answers a granted request, by starting the caller's own
// entry activity (packageName + ".douyinapi.DouYinEntryActivity", or a share's callerLocalEntry)
// with the response in the Intent; handleIntent reads it back there.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import java.util.UUID;

public class DouYinOpenApi {
    private static final String EXTRA_TYPE = "_douyin_resp_type";
    private static final String EXTRA_ERROR_CODE = "_douyin_error_code";
    private static final String EXTRA_SUB_ERROR_CODE = "_douyin_sub_error_code";
    private static final String EXTRA_AUTH_CODE = "_douyin_auth_code";
    private static final String EXTRA_GRANTED = "_douyin_granted_permissions";

    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the Douyin SDK, nothing is sent to Douyin: success comes back at once, with a random
     * 32-hex-digit auth code and the requested scope as the granted permissions.
     */
    public boolean authorize(Authorization.Request request) {
        Intent intent = entryIntent(null);
        intent.putExtra(EXTRA_TYPE, 2);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
        intent.putExtra(EXTRA_GRANTED, request.scope);
        activity.startActivity(intent);
        return true;
    }

    /**
     * The media, state and hash tags are not read; every share is reported as successful.
     */
    public boolean share(Share.Request request) {
        Intent intent = entryIntent(request.callerLocalEntry);
        intent.putExtra(EXTRA_TYPE, 4);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_SUB_ERROR_CODE, 0);
        activity.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == 2) {
            Authorization.Response auth = new Authorization.Response();
            auth.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            auth.grantedPermissions = intent.getStringExtra(EXTRA_GRANTED);
            resp = auth;
        } else {
            Share.Response share = new Share.Response();
            share.subErrorCode = intent.getIntExtra(EXTRA_SUB_ERROR_CODE, 0);
            resp = share;
        }
        resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        handler.onResp(resp);
        return true;
    }

    private Intent entryIntent(String callerLocalEntry) {
        String entry = TextUtils.isEmpty(callerLocalEntry)
                ? activity.getPackageName() + ".douyinapi.DouYinEntryActivity" : callerLocalEntry;
        return new Intent().setClassName(activity.getPackageName(), entry);
    }
}
