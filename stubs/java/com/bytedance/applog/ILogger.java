// Stand-in for com.bytedance.applog.ILogger (AppLog analytics SDK): the SDK's log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
