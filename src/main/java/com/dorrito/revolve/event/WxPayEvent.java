package com.dorrito.revolve.event;

/**
 * Posted after a WeChat pay answer; payStatus is its errCode (0 = success).
 */
public class WxPayEvent {

    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

}
