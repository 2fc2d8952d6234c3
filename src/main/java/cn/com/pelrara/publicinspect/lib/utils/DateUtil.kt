/*
 * Compares an epoch-millisecond timestamp with the current time by formatting both with the same
 * date pattern.
 */
package cn.com.pelrara.publicinspect.lib.utils

import java.text.SimpleDateFormat
import java.util.Date

fun Long.isSameDay(pattern: String): Boolean =
        SimpleDateFormat(pattern).let {
            it.format(Date(this)) == it.format(Date())
        }

fun Long.isToday() = isSameDay("yyyy-MM-dd")
