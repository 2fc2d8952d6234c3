/*
 * Stand-in for the JPush SDK (cn.jiguang, not served by the registry): the calls the app makes to start
 * push and tag the device with its city. There is no push service here; nothing is kept.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
