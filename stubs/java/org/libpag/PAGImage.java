// Stand-in for libpag's PAGImage (org.libpag): an image to put into a PAG file's editable slot. The
// real one decodes it in native code; this one keeps the image file's path.
package org.libpag;

import java.io.File;

public class PAGImage {
    private final String path;

    private PAGImage(String path) {
        this.path = path;
    }

    /** Null when there is no such file. */
    public static PAGImage FromPath(String path) {
        return path != null && new File(path).isFile() ? new PAGImage(path) : null;
    }

    public String getPath() {
        return path;
    }
}
