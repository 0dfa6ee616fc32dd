/*
 * App-level helpers: reading the installed version name, deciding whether another version string
 * is newer, fetching string resources, and building an uninstall intent. A default search URL
 * template is kept as a constant together with the placeholder token it contains.
 */
package com.dorrito.revolve.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.dorrito.revolve.App;

public class AppUtils {
    private static final String TAG = "AppUtils";
    public static final String DEFAULT_SEARCH = "https://www.baidu.com/s?wd={SEARCHKEY}";
    public static final String SEARCH_PLACEHOLDER = "{SEARCHKEY}";
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback version name, returned when the package lookup throws.
        return "1.0.0";
    }
    /**比较版本号
     * @param newVersionName 服务器中App的版本号
     * @return false为"当前版本大于或等于服务器中的版本",true为"当前版本小于服务器中的版本",
     */
    public static boolean compareWithNewVersionName(Context context, String newVersionName) {
        if (TextUtils.isEmpty(newVersionName)) {
            return false;
        }
        boolean result = false;
        String localVersion = getVersion(context);
        try {
            // Both versions are compared as integers once the dots are removed: "1.0.1" becomes
            // 101 and "1.1.0" becomes 110, and 101 < 110 gives true. A non-numeric part makes
            // parseInt throw, and the result stays false.
            if (Integer.parseInt(localVersion.replace(".","")) < Integer.parseInt(newVersionName.replace(".", ""))){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String getResouceStr(@StringRes int resId) {
        // Resolves the id through the context returned by App.getContext(), so no Activity is
        // needed.
        return App.getContext().getResources().getString(resId);
    }

    /**
     * 获取卸载App的Intent
     */
    public static Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        // FLAG_ACTIVITY_NEW_TASK allows starting this intent from a non-Activity context.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
