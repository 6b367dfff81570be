package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which is not served: events are written to the log
 * under the tag "MobclickAgent" and go nowhere else.
 */
public class MobclickAgent {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId + (debugMode ? " (debug)" : ""));
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
