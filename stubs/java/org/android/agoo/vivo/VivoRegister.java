// Stand-in for Umeng push's vivo vendor channel (org.android.agoo.vivo): no vendor push service is
// reached; the call is only logged.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
    }
}
