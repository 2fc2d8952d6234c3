/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file, opening
 * it by name on each call so callers only pass a Context.
 */
package cn.com.pelrara.publicinspect.lib.utils

import android.content.Context

class PreferencesUtils {
    companion object {
        /**
         * Every method opens this one file, so all callers share a single key namespace and
         * renaming it hides previously saved values.
         */
        private val fileName = "publicinspect"

        /**
         * commit writes synchronously and returns whether it succeeded; each put method hands that
         * result back.
         */
        fun putString(context: Context, key: String, value: String): Boolean = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit()

        fun getString(context: Context, key: String, defaultValue: String): String? {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue)
        }

        fun getInt(context: Context, key: String, defValue: Int): Int {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue)
        }

        fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue)
        }

        fun putInt(context: Context, key: String, value: Int): Boolean {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).commit()
        }

        /**
         * Unlike the put methods, apply queues the write in the background and reports no result.
         */
        fun remove(context: Context, key: String) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply()
        }

        fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
        }
    }
}
