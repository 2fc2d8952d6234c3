/*
 * Stand-in for the iFlytek speech SDK (Msc, not served by the registry): its start-up call. No speech
 * service here; it keeps the one instance, as the SDK does.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
