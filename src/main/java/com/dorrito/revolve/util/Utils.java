package com.dorrito.revolve.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers: installed apps, deep links, thumbnails and counts.
 */
public class Utils {

    /**
     * Whether the package (e.g. "com.ss.android.ugc.aweme") is installed.
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * WeChat is installed and new enough for this SDK.
     */
    public static boolean isWxAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }

    /**
     * Opens a deep link (scheme URL) in the app that handles it. Nothing happens if no app does.
     */
    public static void deepUtil(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at path scaled to height x width: cropped from the centre when crop is
     * true, otherwise fitted inside keeping its proportions. Null if it cannot be decoded.
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double scaleW = options.outWidth / (double) width;
        double scaleH = options.outHeight / (double) height;
        double scale = crop ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, (int) scale);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int newWidth = Math.max(1, (int) (srcWidth / scale));
        int newHeight = Math.max(1, (int) (srcHeight / scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        if (!crop) {
            return scaled;
        }
        int x = Math.max(0, (newWidth - width) / 2);
        int y = Math.max(0, (newHeight - height) / 2);
        Bitmap cropped = Bitmap.createBitmap(scaled, x, y, Math.min(width, newWidth), Math.min(height, newHeight));
        if (cropped != scaled) {
            scaled.recycle();
        }
        return cropped;
    }

    /**
     * 数量显示：不足一万原样，满一万为 "1.2万"（一位小数，舍去）
     */
    public static String fromNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * 大数显示：满一亿为 "x.xx亿"，满一万为 "x.xx万"，否则原样。round 为 true 时四舍五入，否则舍去。
     */
    public static String formatNum(long num, boolean round) {
        RoundingMode mode = round ? RoundingMode.HALF_UP : RoundingMode.DOWN;
        if (num >= 100000000L) {
            return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(100000000L), 2, mode)
                    .stripTrailingZeros().toPlainString() + "亿";
        } else if (num >= 10000L) {
            return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000L), 2, mode)
                    .stripTrailingZeros().toPlainString() + "万";
        }
        return String.valueOf(num);
    }
}
