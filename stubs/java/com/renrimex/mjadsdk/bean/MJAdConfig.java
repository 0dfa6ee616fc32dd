// Stand-in for the MJAd SDK's MJAdConfig and its Builder: which activity and ad position to load for.
package com.renrimex.mjadsdk.bean;

import android.app.Activity;

public class MJAdConfig {
    private final Activity activity;
    private final String posId;

    private MJAdConfig(Builder builder) {
        activity = builder.activity;
        posId = builder.posId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPosId() {
        return posId;
    }

    public static class Builder {
        private Activity activity;
        private String posId;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public MJAdConfig build() {
            return new MJAdConfig(this);
        }
    }
}
