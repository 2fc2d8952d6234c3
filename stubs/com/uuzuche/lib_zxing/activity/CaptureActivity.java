/*
 * Stand-in for lib_zxing (com.uuzuche:lib_zxing, not served by the registry): the scanner screen. There is no
 * camera decoding here: it shows nothing and answers what its caller is given (a test sets the result, the text
 * under CodeUtils.RESULT_STRING); closed without one, the scan is cancelled.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
