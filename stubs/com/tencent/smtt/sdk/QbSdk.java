/*
 * Stand-in for the Tencent X5 browser engine SDK (TBS, not served by the registry): starting the engine.
 * There is no X5 core here; the callback, if any, hears that the core is ready and the X5 view is not
 * (false: pages use the system WebView).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
