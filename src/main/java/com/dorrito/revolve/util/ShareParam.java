package com.dorrito.revolve.util;

import java.io.File;

/**
 * What ShareUtil hands to Kuaishou: the video file, an optional cover and whether it is an image.
 */
public class ShareParam {

    public final File albumFile;
    public final File coverFile;
    public final boolean isImage;

    public ShareParam(File albumFile, File coverFile, boolean isImage) {
        this.albumFile = albumFile;
        this.coverFile = coverFile;
        this.isImage = isImage;
    }
}
