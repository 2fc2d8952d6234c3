/*
 * Tests whether a server URL is reachable by opening a TCP socket to its host and port. It reports
 * the result as a string map under Testor's keys plus a "服务器连接" detail. runTest parses the address
 * and runs checkConnection, then sets the status from the reachable flag that checkConnection
 * clears on failure.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import java.util.HashMap

class ServiceTestor : Testor {
    private val results = HashMap<String, String>()
    private var reachable = true
    /**
     * Bounds only the socket connect, in milliseconds.
     */
    private val timeoutMs = 3000
    private val serverUrl: String?
    private val testName: String?

    constructor(serverUrl: String, testName: String) : super() {
        this.serverUrl = serverUrl
        this.testName = testName
    }

    override fun runTest(): HashMap<String, String> {
        results[Testor.objectKey] = testName!!
        results[Testor.serverKey] = serverUrl!!

        // An empty URL is reported abnormal with the detail "地址错误", and no socket is opened.
        if (serverUrl != null && "" != serverUrl) {
            val params = parseAddress(serverUrl!!)
            checkConnection(params[0], params[1])

            if (reachable) {
                results[Testor.statusKey] = Testor.normalValue
            } else {
                results[Testor.statusKey] = Testor.abnormalValue
            }

        } else {
            results[Testor.statusKey] = Testor.abnormalValue
            results["服务器连接"] = "地址错误"
        }

        return results
    }

    private fun checkConnection(host: String?, port: String?) {
        var port0: Int
        try {
            // A null or non-numeric port falls back to 80, even for an https URL.
            port0 = Integer.parseInt(port!!)
        } catch (ex: Exception) {
            port0 = Integer.parseInt(defaultPort)
        }

        try {
            val socket = Socket()
            // The socket is closed as soon as it connects, because only reachability is measured.
            socket.connect(InetSocketAddress(host, port0), timeoutMs)
            socket.close()

            results["服务器连接"] = Testor.normalValue
        } catch (e: UnknownHostException) {
            reachable = false
            results["服务器连接"] = "无法解析服务器地址"
        } catch (e: IOException) {
            reachable = false
            results["服务器连接"] = "IO错误"
        }

    }

    private fun parseAddress(address: String): Array<String?> {
        var address = address
        val params = arrayOfNulls<String>(2)

        val secure = address.toLowerCase().startsWith("https://")
        address = address.toLowerCase().replace("http://", "").replace("https://", "")
        var pos = address.indexOf("/")
        if (-1 != pos) {
            address = address.substring(0, pos)
        }
        pos = address.indexOf(":")
        if (-1 != pos) {
            params[0] = address.substring(0, pos)
            params[1] = address.substring(pos + 1, address.length)
        } else {
            params[0] = address
            params[1] = if (secure) securePort else defaultPort
        }

        return params
    }

    companion object {
        private val defaultPort = "80"
        private val securePort = "443"
    }
}
