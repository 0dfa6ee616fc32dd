/*
 * Checks runtime permissions through ContextCompat, one at a time or as a set.
 */
package com.dorrito.revolve.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtil {

    /**
     * @return true 没有该权限
     */
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * @return true 缺少其中任一权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                // Stops at the first missing permission; the ones after it are not checked.
                return true;
            }
        }
        // Also reached with no permissions passed, so an empty list counts as nothing missing.
        return false;
    }
}
