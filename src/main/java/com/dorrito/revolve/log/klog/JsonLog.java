/*
 * Logs a message at debug level as a block of lines, each prefixed with a bar, with the header
 * first. Text that parses as a JSON object or array is reindented by four spaces.
 * LogUtilHelper.printLine is called with true before the block and with false after it.
 */
package com.dorrito.revolve.log.klog;

import android.util.Log;

import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.log.LogUtilHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {


    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        LogUtilHelper.printLine(tag, true);
        message = headString + LogUtil.LINE_SEPARATOR + message;
        // Splitting lets each line, including each line of the reindented JSON, get its own prefix
        // and log entry.
        String[] lines = message.split(LogUtil.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        LogUtilHelper.printLine(tag, false);
    }
}
