// Stand-in for the MJAd SDK's ErrorModel: why no ad was loaded.
package com.renrimex.mjadsdk.bean;

public class ErrorModel {
    private final int code;
    private final String message;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
