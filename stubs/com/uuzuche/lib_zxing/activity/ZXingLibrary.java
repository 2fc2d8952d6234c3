/*
 * Stand-in for lib_zxing (com.uuzuche:lib_zxing, not served by the registry): its start-up call, which
 * measures the screen for the scanner; nothing scans here yet, so it keeps nothing.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
