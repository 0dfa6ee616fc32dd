package com.dorrito.revolve.camera.base.utils;

import android.Manifest;

/**
 * Permissions asked for together before shooting or picking a video.
 */
public class APermissionUtils {

    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
