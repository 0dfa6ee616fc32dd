// Stand-in for the Kuaishou open SDK's BaseResp: Kuaishou's answer; errorCode 0 is success.
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
    public String transaction;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
