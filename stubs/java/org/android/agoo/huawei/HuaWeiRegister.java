// Stand-in for Umeng push's Huawei vendor channel (org.android.agoo.huawei): no vendor push service
// is reached; the call is only logged.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register " + application.getPackageName());
    }
}
