/*
 * Reads device identifiers and app details from the platform. The IMEI, Android ID and MAC getters
 * turn a missing or unreadable value into "" through null checks or caught exceptions, so callers
 * can concatenate or compare the results without a null check. The identifier getters use the
 * application context from App; getVersionName uses the context it is given.
 */
package com.dorrito.revolve.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrito.revolve.App;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息。Each getter returns "" when the value cannot be read, never null.
 */
public class SystemUitls {

    /**
     * Needs READ_PHONE_STATE; without it, or where the system refuses it to apps, returns "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null device ID both end as "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Null becomes "" so the result can be used directly in strings.
        String androidId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Every other interface is skipped; if no interface is named wlan0, the loop ends
                // and the method returns "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x on a byte prints it unsigned in two digits, so -1 gives "ff" and 10
                    // gives "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Interface enumeration errors are printed and end in "" like a missing interface.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 系统版本，如 "13"
     */
    public static String getPhoneOs() {
        // The user-visible release string, read straight from Build with no conversion.
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            // The version name of the context's own package, from its package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
