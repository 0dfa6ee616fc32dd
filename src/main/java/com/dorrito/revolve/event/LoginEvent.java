package com.dorrito.revolve.event;

/**
 * Posted sticky with the WeChat sign-in code.
 */
public class LoginEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
