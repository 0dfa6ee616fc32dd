// Stand-in for the yc video player's global VideoPlayerConfig and its Builder.
package com.yc.video.config;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;

public class VideoPlayerConfig {
    public final Context context;
    public final boolean logEnabled;
    public final PlayerFactory playerFactory;
    public final boolean playOnMobileNetwork;
    public final boolean enableAudioFocus;
    public final boolean adaptCutout;
    public final boolean enableOrientation;

    private VideoPlayerConfig(Builder builder) {
        context = builder.context;
        logEnabled = builder.logEnabled;
        playerFactory = builder.playerFactory;
        playOnMobileNetwork = builder.playOnMobileNetwork;
        enableAudioFocus = builder.enableAudioFocus;
        adaptCutout = builder.adaptCutout;
        enableOrientation = builder.enableOrientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private boolean logEnabled;
        private PlayerFactory playerFactory;
        private boolean playOnMobileNetwork;
        private boolean enableAudioFocus;
        private boolean adaptCutout;
        private boolean enableOrientation;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            this.playOnMobileNetwork = playOnMobileNetwork;
            return this;
        }

        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            this.enableAudioFocus = enableAudioFocus;
            return this;
        }

        public Builder setAdaptCutout(boolean adaptCutout) {
            this.adaptCutout = adaptCutout;
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            this.enableOrientation = enableOrientation;
            return this;
        }

        public VideoPlayerConfig build() {
            return new VideoPlayerConfig(this);
        }
    }
}
