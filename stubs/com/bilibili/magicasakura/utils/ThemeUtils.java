/*
 * Stand-in for MagicaSakura (com.bilibili:magicasakura, not served by the registry): the colour switch
 * the app installs for its themes, kept so that a caller can have colours replaced through it.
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

    /** The themed colour for a colour resource id, through the installed switch (its own colour without one). */
    public static int replaceColorById(Context context, int colorId) {
        return switchColor != null ? switchColor.replaceColorById(context, colorId)
                : context.getResources().getColor(colorId, context.getTheme());
    }

    /** The themed colour for a colour value, through the installed switch (unchanged without one). */
    public static int replaceColor(Context context, int color) {
        return switchColor != null ? switchColor.replaceColor(context, color) : color;
    }
}
