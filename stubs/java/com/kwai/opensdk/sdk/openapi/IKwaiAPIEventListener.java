// Stand-in for the Kuaishou open SDK's IKwaiAPIEventListener: receives Kuaishou's answers.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

public interface IKwaiAPIEventListener {
    void handleResponse(BaseResp resp);
}
