/*
 * Reads and writes camera settings in the private SharedPreferences file "CameraActivity_Setting".
 * Every method is static and shares one preferences handle.
 */
package cn.com.pelrara.util.customcamera;

import android.content.SharedPreferences;

import cn.com.pelrara.publicinspect.lib.PublicApp;

public class CameraPref {
    /**
     * Opened once, when the class loads, from the application context. Touching any method before
     * PublicApp can return its context would fail during class setup. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs = PublicApp.Companion.getContext().getSharedPreferences("CameraActivity_Setting", 0);

    public static int getPhotoSizeIndex(boolean front) {
        // Front and back cameras keep separate size indexes. If nothing was saved yet, the result
        // is 2.
        return prefs.getInt(front ? "Index_PhotoSize_Front_v2" : "Index_PhotoSize_Back_v2", 2);
    }

    public static boolean isShutterSoundEnabled() {
        return prefs.getBoolean("ShutterSound", true);
    }

    public static int getFlashMode() {
        // Returns 0 if no flash mode was saved yet.
        return prefs.getInt("Index_FlashMode", 0);
    }

    public static void setShutterSoundEnabled(boolean z) {
        // apply() writes to disk in the background, but later reads on this handle see the new
        // value at once.
        prefs.edit().putBoolean("ShutterSound", z).apply();
    }

    public static void setPhotoSizeIndex(boolean front, int i) {
        prefs.edit().putInt(front ? "Index_PhotoSize_Front_v2" : "Index_PhotoSize_Back_v2", i).apply();
    }

    public static void setFlashMode(int i) {
        prefs.edit().putInt("Index_FlashMode", i).apply();
    }
}
