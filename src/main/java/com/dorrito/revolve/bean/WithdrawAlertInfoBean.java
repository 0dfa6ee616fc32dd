package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The withdraw alert: whether to show the red envelope and its amount in fen.
 */
public class WithdrawAlertInfoBean {

    @SerializedName("show")
    private boolean show;
    @SerializedName("price")
    private long price;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "WithdrawAlertInfoBean{" +
                "show=" + show +
                ", price=" + price +
                '}';
    }
}
