/*
 * Holds per-client connection settings, while the companion keeps shared timing values and fixed
 * limits for all instances.
 */
package cn.com.pelrara.egovamobile.im.lib.config

import cn.com.pelrara.publicinspect.lib.im.ServerPortInfo

class ClientConfig {
    var serverPorts: List<ServerPortInfo>? = null
    var host: String? = null
    var port: Int = 0
    var token: String? = null
    var isEnabled: Boolean = true
    /**
     * Only this class can change it, so callers always read 45 seconds.
     */
    var pingIntervalSec: Int = 45
        private set

    // 设备 id 不做保存
    fun setDeviceId(deviceId: String?) {}

    companion object {

        private var timeout = 30000

        private var heartbeatMillis: Long = 10000

        // 重连等待秒数上限，不大于0时不限制
        fun getMaxReconnectDelay(): Int {
            return 0
        }

        fun getBufferSize(): Int {
            return 1024 * 1024
        }

        fun useFastHeartbeat(): Long {
            // Overwrites the shared value with 10000 / 4 = 2500 ms.
            heartbeatMillis = (10 * 1000 / 4).toLong()
            return heartbeatMillis
        }

        fun getSessionTimeoutSec(): Int {
            // 30 * 20 = 600 seconds.
            return 30 * 20
        }

        fun getTimeoutOrDefault(): Int {
            // A non-positive timeout is reset to 30000 ms and saved.
            if (timeout <= 0) {
                timeout = 30 * 1000
            }
            return timeout
        }
    }
}
