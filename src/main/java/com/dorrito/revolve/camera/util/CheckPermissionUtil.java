/*
 * Answers permission checks against the app context; each check is a single ContextCompat call
 * compared with PERMISSION_GRANTED.
 */
package com.dorrito.revolve.camera.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dorrito.revolve.App;

/**
 * Whether the camera and storage permissions have been granted to the app.
 */
public class CheckPermissionUtil {

    public static boolean isCameraGranted() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public static boolean isStoragePermGranted() {
        // Storage counts as granted only when both read and write are granted, and the write check
        // is skipped once the read check fails.
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
