// Stand-in for the yc video player's VideoViewManager: holds the global config.
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

public class VideoViewManager {
    private static VideoPlayerConfig sConfig;

    public static void setConfig(VideoPlayerConfig config) {
        sConfig = config;
    }

    public static VideoPlayerConfig getConfig() {
        return sConfig;
    }
}
