// Stand-in for the Kuaishou login SDK's KwaiAuthRequest and its Builder: the login request's settings.
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    private final String state;
    private final String authMode;
    private final int loginType;
    private final String[] platformArray;

    private KwaiAuthRequest(Builder builder) {
        state = builder.state;
        authMode = builder.authMode;
        loginType = builder.loginType;
        platformArray = builder.platformArray;
    }

    public String getState() {
        return state;
    }

    /**
     * Only the state is read back, by KwaiAuthAPI.sendRequest; the auth mode, login type and
     * platforms change nothing here.
     */
    public static class Builder {
        private String state;
        private String authMode;
        private int loginType;
        private String[] platformArray;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            this.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platformArray) {
            this.platformArray = platformArray;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}
