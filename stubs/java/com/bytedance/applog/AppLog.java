// Stand-in for the Volcengine/ByteDance AppLog analytics SDK (com.bytedance.applog): nothing is sent
// anywhere; every event and profile update is written to logcat under the tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";

    private static InitConfig sConfig;
    private static String sUserUniqueId;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "init appId=" + config.getAppId() + " channel=" + config.getChannel());
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params + " user=" + sUserUniqueId);
    }

    public static void profileSet(JSONObject params) {
        Log.i(TAG, "profileSet " + params + " user=" + sUserUniqueId);
    }
}
