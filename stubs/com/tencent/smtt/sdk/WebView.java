/*
 * Stand-in for the Tencent X5 browser engine SDK (TBS, not served by the registry): so far only the
 * crash-report hook the app calls; there is no X5 core, so there is nothing to report.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {
    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
