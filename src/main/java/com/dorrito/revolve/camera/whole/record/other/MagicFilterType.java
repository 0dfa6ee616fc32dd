package com.dorrito.revolve.camera.whole.record.other;

/**
 * The colour filters a clip can be rendered with. Only NONE (the clip as it is) is offered.
 */
public enum MagicFilterType {
    NONE
}
