package com.dorrito.revolve.camera.base.utils;

import android.os.Environment;

import com.dorrito.revolve.App;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Path for a new video named name + ".mp4" in the app's Movies folder, which is created if
     * missing. The file itself is not created.
     */
    public static String getStorageMp4(String name) {
        File dir = App.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(App.getContext().getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".mp4").getPath();
    }
}
