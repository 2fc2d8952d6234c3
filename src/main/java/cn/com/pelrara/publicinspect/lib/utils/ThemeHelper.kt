/*
 * Stores the chosen theme as an integer code in a private preferences file and maps codes to
 * names; a missing entry reads as the blue theme.
 */
package cn.com.pelrara.publicinspect.lib.utils

import android.content.Context
import android.content.SharedPreferences

object ThemeHelper {

    private val themeKey = "theme_current"
    val themeBlue = 1
    val themeBrown = 2
    val themeOrange = 3
    val themeDarkBlue = 4

    private fun getSavedTheme(context: Context): Int {
        return getPreferences(context).getInt(themeKey, themeBlue)
    }

    fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("multiple_theme", Context.MODE_PRIVATE)

    fun getCurrentThemeName(context: Context) = getThemeName(getSavedTheme(context))

    fun isBlueTheme(context: Context): Boolean = getSavedTheme(context) == themeBlue

    fun saveTheme(context: Context, theme: Int) {
        // commit writes synchronously, so a read right after saving sees the new value.
        getPreferences(context).edit().putInt(themeKey, theme).commit()
    }

    /**
     * Codes other than 1 to 4 map to null, so getCurrentThemeName returns null for an unknown
     * stored code.
     */
    fun getThemeName(theme: Int): String? {
        return when (theme) {
            themeBlue -> "blue"
            themeBrown -> "brown"
            themeOrange -> "orange"
            themeDarkBlue -> "darkblue"
            else -> null
        }
    }
}
