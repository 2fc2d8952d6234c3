package cn.com.pelrara.publicinspect.lib.utils

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 异常捕获：未捕获的异常写入 publicinspect/crash 目录，再交给系统默认处理
 */
class CrashExceptionHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            val dir = File(Directory.baseDir, "crash")
            dir.mkdirs()
            val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
            PrintWriter(File(dir, "crash-$time.log")).use { ex.printStackTrace(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        defaultHandler?.uncaughtException(thread, ex)
    }

    companion object {
        private val instance = CrashExceptionHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
