/*
 * Stand-in for lib_zxing (com.uuzuche:lib_zxing, not served by the registry): the key of the scanned text in the
 * scanner's result.
 */
package com.uuzuche.lib_zxing.activity;

public class CodeUtils {
    public static final String RESULT_STRING = "result_string";
}
