// Stand-in for the yc video player's OnVideoStateListener: player (window) and play state changes.
package com.yc.video.player;

public interface OnVideoStateListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
