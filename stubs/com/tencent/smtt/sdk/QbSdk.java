/*
 * Stand-in for the Tencent X5 browser engine SDK (TBS, not served by the registry): starting the engine.
 * There is no X5 core here (pages use the system WebView); the app passes no callback.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
