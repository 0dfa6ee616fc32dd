// Stand-in for Umeng push's OPPO vendor channel (org.android.agoo.oppo): no vendor push service is
// reached; the call is only logged.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register appKey=" + appKey);
    }
}
