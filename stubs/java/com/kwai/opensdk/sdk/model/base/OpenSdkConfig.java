// Stand-in for the Kuaishou open SDK's OpenSdkConfig and its Builder: how the SDK opens Kuaishou.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    private final boolean goToMargetAppNotInstall;
    private final boolean goToMargetAppVersionNotSupport;
    private final boolean setClearTaskFlag;
    private final boolean setNewTaskFlag;
    private final boolean showDefaultLoading;

    private OpenSdkConfig(Builder builder) {
        goToMargetAppNotInstall = builder.goToMargetAppNotInstall;
        goToMargetAppVersionNotSupport = builder.goToMargetAppVersionNotSupport;
        setClearTaskFlag = builder.setClearTaskFlag;
        setNewTaskFlag = builder.setNewTaskFlag;
        showDefaultLoading = builder.showDefaultLoading;
    }

    /**
     * These flags are only stored; nothing in this stub reads them.
     */
    public static class Builder {
        private boolean goToMargetAppNotInstall;
        private boolean goToMargetAppVersionNotSupport;
        private boolean setClearTaskFlag;
        private boolean setNewTaskFlag;
        private boolean showDefaultLoading;

        public Builder setGoToMargetAppNotInstall(boolean value) {
            goToMargetAppNotInstall = value;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            goToMargetAppVersionNotSupport = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            setClearTaskFlag = value;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            setNewTaskFlag = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            showDefaultLoading = value;
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig(this);
        }
    }
}
