// Stand-in for the Douyin open SDK's BaseResp: Douyin's answer; errorCode 0 is success.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    /** 2: authorization, 4: share. */
    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
