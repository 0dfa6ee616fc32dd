/*
 * Hands each HTTP log message and its type code to LogUtil.printLog under one tag shared by every
 * instance.
 */
package com.dorrito.revolve.log.okHttpLog;

import com.dorrito.revolve.log.LogUtil;

public class LogInterceptor implements HttpLoggingInterceptorM.Logger {

    public static String INTERCEPTOR_TAG_STR = "OkHttp";

    public LogInterceptor() {
    }

    public LogInterceptor(String tagStr) {
        // The tag is static, so building one instance with a tag changes it for all instances.
        INTERCEPTOR_TAG_STR = tagStr;
    }

    @Override
    public void log(String message, int type) {
        LogUtil.printLog(false, type, INTERCEPTOR_TAG_STR, message);
    }
}
