package cn.com.pelrara.publicinspect.lib.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object AppUtils {
    /**
     * 是否安装了指定包名的应用
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开指定包名的应用
     */
    fun startApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
