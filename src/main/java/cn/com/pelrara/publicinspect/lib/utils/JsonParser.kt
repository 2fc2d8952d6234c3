/*
 * Concatenates recognized words from a JSON result by reading the "w" string of each entry in
 * every "ws" element's "cw" array, in order.
 */
package cn.com.pelrara.publicinspect.lib.utils

import org.json.JSONObject
import org.json.JSONTokener

object JsonParser {
    fun parseWords(json: String): String {
        val ret = StringBuffer()
        try {
            val datasJson = JSONObject(JSONTokener(json))
            val words = datasJson.getJSONArray("ws")
            (0 until words.length()).forEach {
                val items = words.getJSONObject(it).getJSONArray("cw")
                (0 until items.length()).forEach {
                    val obj = items.getJSONObject(it)
                    val word = obj.getString("w")
                    // The first word containing "nomatch" stops parsing and returns only the text
                    // gathered before it.
                    if (word.contains("nomatch")) {
                        return ret.toString()
                    } else {
                        ret.append(obj.getString("w"))
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing key also returns the partial text built so far.
            e.printStackTrace()
        }
        return ret.toString()
    }
}
