/*
 * Android helpers: a device identifier, string validity checks, JSON map conversion through
 * JsonUtil, a mobile-data test and a permission check.
 */
package cn.com.pelrara.publicinspect.lib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import cn.com.im.basetlibrary.json.JsonUtil
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.HashMap
import java.util.UUID
import timber.log.Timber

@SuppressLint("MissingPermission")
fun Context.getUUID(): String {
    var uniqueId: String
    try {
        val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val tmDevice: String
        val tmSerial: String
        val androidId: String
        // Prefixing "" turns a null result into the text "null", so the hashing below never meets
        // null.
        tmDevice = "" + tm.deviceId
        tmSerial = "" + tm.simSerialNumber
        androidId = "" +
                Settings.Secure.getString(this.contentResolver,
                        Settings.Secure.ANDROID_ID)
        // The high half is the Android ID hash; the low half puts the device ID hash in the upper
        // 32 bits, combined by OR with the SIM serial hash.
        val deviceUuid = UUID(androidId.hashCode().toLong(),
                tmDevice.hashCode().toLong() shl 32 or tmSerial.hashCode().toLong())
        uniqueId = deviceUuid.toString()

        Timber.d("--getMyUUID tmDevice=$tmDevice,tmSerial=$tmSerial,androidId=$androidId,uniqueId=$uniqueId")
    } catch (exception: Exception) {
        // Any failure, such as a denied permission, falls back to a random UUID, which differs on
        // every call.
        uniqueId = UUID.randomUUID().toString()
    }

    Timber.d("--getMyUUID uniqueId=$uniqueId")
    return uniqueId
}

fun isNullOrEmpty(s: String?): Boolean {
    return s == null || s == ""
}

/**
 * Rejects null, empty text and the literal words null or undefined in any letter case.
 */
fun isValidString(obj: String?): Boolean {
    return (!isNullOrEmpty(obj)
            && !obj!!.equals("null", true)
            && !obj.equals("undefined", true))
}

fun toJson(obj: Map<String, Any>?): String? {
    return obj?.run {
        JsonUtil.toJson(this)
    }
}

fun parseJsonMap(jsonStr: String): HashMap<String, Any>? {
    // Strings of three characters or fewer return null without parsing.
    return if (isValidString(jsonStr) && jsonStr.length > 3) {
        JsonUtil.fromJson(jsonStr, object : TypeToken<HashMap<String, Any>>() {}.type) as HashMap<String, Any>?
    } else {
        null
    }
}

fun isOnMobileData(context: Context) : Boolean{
    var onMobileData = false
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    connectivityManager?.apply {
        val mobile = getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifi = getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // True only when mobile is connected and Wi-Fi is absent or disconnected.
        onMobileData = (mobile != null && mobile.isConnected()
                && (wifi == null || wifi.isConnected() == false))
    }
    return onMobileData
}

/**
 * An empty permission list returns true.
 */
fun areAllPermissionsGranted(rxPermissions: RxPermissions, vararg permissions: String): Boolean{
    val ungrantedPermissions = arrayListOf<String>()
    for (permission in permissions){
        if (!rxPermissions.isGranted(permission)){
            ungrantedPermissions.add(permission)
        }
    }
    return  ungrantedPermissions.isEmpty()
}
