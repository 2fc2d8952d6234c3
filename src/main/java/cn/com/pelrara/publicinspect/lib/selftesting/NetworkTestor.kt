/*
 * Self-test that reports network conditions as a map from labels to values. It asks
 * ConnectivityManager for every network's type name and for the active network and its state. A
 * missing active network clears networkAvailable. That flag then decides whether the status key
 * reads normal or abnormal.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.util.HashMap

class NetworkTestor : Testor {
    private val context: Context
    /**
     * Only cleared here, never set back to true. It alone sets the final status value.
     */
    private var networkAvailable = true

    constructor(activity: Activity) : super() {
        // Keeps the application context instead of the Activity itself.
        this.context = activity.applicationContext
    }

    override fun runTest(): HashMap<String, String> {
        val results = HashMap<String, String>()

        results[Testor.objectKey] = "网络状况"

        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager ?: run {
            networkAvailable = false
            results["网络连接状况"] = "无连接"
            return results
        }

        val result = cm.getAllNetworkInfo()

        if (result != null) {
            var supportNetworkTypes = ""
            for (i in result) {
                // Each type name is followed by a space, so two networks give "WIFI MOBILE ".
                supportNetworkTypes += i.getTypeName() + " "
            }
            results["支持的网络"] = supportNetworkTypes
        }

        val info = cm.getActiveNetworkInfo()

        if (info != null) {
            // Provisional: the status is written again after this block, based on
            // networkAvailable.
            results[Testor.statusKey] = Testor.normalValue

            val typeName = info.getTypeName()
            results["当前活动网络"] = typeName

            // States other than these four leave the current-state entry unset.
            if (info.getState() === NetworkInfo.State.CONNECTED) {
                results["当前网络状态"] = "已连接"
            } else if (info.getState() === NetworkInfo.State.CONNECTING) {
                results["当前网络状态"] = "正在连接"
            } else if (info.getState() === NetworkInfo.State.DISCONNECTED) {
                results["当前网络状态"] = "已断开"
            } else if (info.getState() === NetworkInfo.State.DISCONNECTING) {
                results["当前网络状态"] = "正在断开"
            }

        } else {
            networkAvailable = false
            results["当前活动网络"] = "无活动网络"

        }

        if (networkAvailable) {
            results[Testor.statusKey] = Testor.normalValue
        } else {
            results[Testor.statusKey] = Testor.abnormalValue
        }

        return results
    }
}
