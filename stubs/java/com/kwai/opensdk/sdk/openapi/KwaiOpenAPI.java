// Stand-in for the Kuaishou open SDK's KwaiOpenAPI. Kuaishou is not reached: each request is answered
// on the main looper, to every listener added, with a success response carrying its transaction.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    private final List<IKwaiAPIEventListener> listeners = new CopyOnWriteArrayList<>();
    private final String sessionId = UUID.randomUUID().toString();
    private OpenSdkConfig config;

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        final BaseResp resp = new BaseResp();
        resp.errorCode = 0;
        resp.transaction = req.transaction;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IKwaiAPIEventListener listener : listeners) {
                listener.handleResponse(resp);
            }
        });
        return true;
    }
}
