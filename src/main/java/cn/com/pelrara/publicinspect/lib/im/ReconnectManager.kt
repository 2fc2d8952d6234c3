/*
 * Keeps a SocketConnection reconnecting in the background, on one daemon thread, while it is
 * logged out and the network is on. startReconnect replaces the current ReconnectThread. When not
 * immediate, it starts one only if none is running. The thread sleeps a backoff delay, then calls
 * connection.connect, and loops until login, loss of network, or terminate. connect() closes the
 * connection and restarts with a 1-second first attempt unless the current thread is exhausted.
 * This object's monitor guards swapping the thread, and stopReconnect ends it.
 */
package cn.com.pelrara.publicinspect.lib.im

import cn.com.pelrara.egovamobile.im.lib.SocketConnection
import cn.com.pelrara.egovamobile.im.lib.config.ClientConfig
import java.util.Random
import timber.log.Timber

internal class ReconnectManager(private val connection: SocketConnection) {
    private var reconnectThread: ReconnectThread? = null
    /**
     * Only used to number thread names, so each new thread gets a distinct suffix.
     */
    private var reconnectCount: Int = 0

    // 未登录且网络可用时才需要重连
    private val canReconnect: Boolean
        get() = !connection.isLoggedIn && connection.isNetOn


    private fun stopReconnectThread() {
        synchronized(this) {
            Timber.i("stop reconnect thread")
            if (reconnectThread != null) {
                reconnectThread!!.terminate()
                reconnectThread = null
            }
        }
    }

    /**
     * 停止重连
     */
    fun stopReconnect() {
        stopReconnectThread()
    }

    /**
     * 尝试连接，依据是否重连中而判断是否重新连接
     */
    fun connect() {
        //重连线程已停止或重连等待秒数已达到8秒以上时，不尝试重连
        if (reconnectThread != null && reconnectThread!!.isExhausted)
            // A null thread is not treated as exhausted, so the first call always goes on to
            // restart.
            return

        connection.close()
        //重新开启重连
        startReconnect(true)
    }

    /**
     * 重置重连线程
     */
    fun resetReconnect() {
        if (reconnectThread != null)
            reconnectThread!!.resetRetryCount()
    }

    /**
     * 开启重连
     * @param immediate 马上重连
     */
    fun startReconnect(immediate: Boolean) {
        var need = immediate
        synchronized(this) {
            val isNetOn = connection.isNetOn
            if (!isNetOn) {
                Timber.i("网络未连接:$isNetOn")
                return //网络不通，退出
            }
            if (!immediate)
                // A non-immediate call leaves a running thread alone, so repeated calls do not
                // restart its backoff from scratch.
                need = if (reconnectThread == null) true else !reconnectThread!!.isRunning
            if (need) {
                // Re-enters this monitor, which Kotlin's synchronized allows, and terminates the
                // old thread before the new one is stored.
                stopReconnectThread()

                Timber.i("reconnect")
                reconnectThread = ReconnectThread(immediate)
                reconnectThread!!.name = "Reconnection Manager " + reconnectCount++
                reconnectThread!!.isDaemon = true
                reconnectThread!!.start()
            }
        }
    }

    private inner class ReconnectThread
    /**
     * 创建新的重连线程
     * @param immediate 立即重连
     */
    (private val immediate: Boolean) : Thread() {
        //当前已重试次数
        private var retryCount: Int = 0

        //重连等待秒数
        private var delaySeconds: Int = 0

        //第一次重连模式
        private var firstAttempt = true

        //基础等待秒数
        private val baseDelay: Int

        //线程是否运行中
        @Volatile
        private var running: Boolean = false

        //线程已停止或重连等待秒数达到8秒以上
        val isExhausted: Boolean
            get() = !running || delaySeconds >= 8

        //线程是否运行中
        val isRunning: Boolean
            get() = running

        init {
            firstAttempt = true
            running = true
            retryCount = 0
            // nextInt(5) yields 0 to 4, so baseDelay is 4 to 8 seconds and fixed for the thread's
            // life.
            baseDelay = Random().nextInt(5) + 4
        }

        /**
         * 重置重试计数
         */
        fun resetRetryCount() {
            retryCount = 0
        }

        /**
         * 结束线程
         */
        fun terminate() {
            running = false
            interrupt()
        }

        override fun run() {
            while (running && canReconnect ) {
                try {
                    delaySeconds = getDelaySeconds()
                    Timber.i("${delaySeconds}秒后重连")
                    Thread.sleep(delaySeconds.toLong() * 1000)
                } catch (e: InterruptedException) {
                    Timber.i("即时通讯重连关闭")
                    // terminate() interrupts the sleep, and clearing running here skips the
                    // connect and ends the loop.
                    running = false
                }

                if (canReconnect && running) {
                    try {
                        //进行连接
                        Timber.i("即时通讯重连")
                        connection.connect()
                    } catch (e: Exception) {
                        // A failed connect only logs, and the loop tries again after the next
                        // delay.
                        Timber.e("即时通讯重连失败：" + e.message, e)
                    }

                }
            }
            running = false
        }

        /**
         * 返回重连等待秒数：首次立即重连时为1，之后依据baseDelay分段递增
         * @return 重连等待时间
         */
        private fun getDelaySeconds(): Int {
            //如果是首次进入重连模式，则立即重连
            if (firstAttempt && immediate) {
                // Only the first delay of an immediate thread is 1 second, and it does not count
                // as a retry.
                firstAttempt = false
                return 1
            }
            retryCount++

            //第一次重连等待秒数
            var delay = baseDelay
            //重连等待秒数上限，不大于0时不限制
            val netConfDelay = ClientConfig.getMaxReconnectDelay()

            // With baseDelay 5, retries 1 to 7 wait 5 s, retries 8 to 30 wait 30 s, and later
            // retries wait 150 s. A positive maximum of 60 clamps the last case to 60 s.
            if (retryCount > 30) {
                //重试超过30次
                delay = baseDelay * 30
            } else if (retryCount > 7) {
                //重试超过7次
                delay = baseDelay * 6
            }

            if (delay > netConfDelay && netConfDelay > 0)
                delay = netConfDelay

            return delay
        }
    }
}
