// Stand-in for the Kuaishou open SDK's IKwaiOpenAPI (share to Kuaishou).
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

public interface IKwaiOpenAPI {
    void addKwaiAPIEventListerer(IKwaiAPIEventListener listener);

    void setOpenSdkConfig(OpenSdkConfig config);

    String getOpenAPISessionId();

    boolean sendReq(BaseReq req, Activity activity);
}
