/*
 * Stand-in for MagicaSakura (com.bilibili:magicasakura, not served by the registry): the colour switch
 * the app installs for its themes.
 */
package com.bilibili.magicasakura.utils;

import android.content.Context;

public class ThemeUtils {
    public interface switchColor {
        int replaceColorById(Context context, int colorId);

        int replaceColor(Context context, int color);
    }

    private static switchColor switchColor;

    public static void setSwitchColor(switchColor switchColor) {
        ThemeUtils.switchColor = switchColor;
    }
}
