package com.dorrito.revolve.util;

import android.content.Context;

/**
 * Device identifiers gathered once at start-up.
 */
public class ToolKit {

    /**
     * The device's OAID. The app bundles no OAID provider SDK, so it stays "" and callers fall
     * back to IMEI or Android ID.
     */
    public static String OAID = "";

    public static void init(Context context) {
    }
}
