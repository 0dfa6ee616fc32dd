// Stand-in for the Kuaishou login SDK's KwaiAuthAPI. Kuaishou is not reached: a login request is
// answered on the main looper as a granted one, with a fresh random auth code.
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

import java.util.UUID;

public class KwaiAuthAPI {
    private static KwaiAuthAPI sInstance;

    public static void init(Application application) {
        sInstance = new KwaiAuthAPI();
    }

    public static KwaiAuthAPI getInstance() {
        return sInstance;
    }

    public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        final InternalResponse response = new InternalResponse(UUID.randomUUID().toString().replace("-", ""),
                request.getState());
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(response));
    }
}
