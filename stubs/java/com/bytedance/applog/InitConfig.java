// Stand-in for com.bytedance.applog.InitConfig (AppLog analytics SDK): keeps the settings it is given.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    /**
     * The uri config, auto-track and log switches and the logger are only stored here; AppLog.init
     * in this stub reads just the app ID and channel.
     */
    private int uriConfig;
    private boolean autoTrackEnabled;
    private boolean autoTrackFragmentEnabled;
    private boolean logEnable;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setAutoTrackFragmentEnabled(boolean autoTrackFragmentEnabled) {
        this.autoTrackFragmentEnabled = autoTrackFragmentEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
