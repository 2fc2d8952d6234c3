/*
 * Keeps one client TCP connection over Apache MINA. It builds a NioSocketConnector with a UTF-8
 * text-line codec, tries the configured server ports in turn, and sends a login packet once a
 * session is open. Incoming batches reach handlePackets. End packets close the connection, and
 * matching login replies mark the login and notify connection listeners. Other packets go to
 * packet collectors on the caller's thread and to packet listeners on a single daemon executor
 * thread, and packets needing confirmation are answered with one confirmation packet. The flags
 * closing, sessionConnected, connecting and reconnectEnabled decide whether sending, closing,
 * error notification and reconnect requests go ahead.
 */
package cn.com.pelrara.egovamobile.im.lib

import cn.com.pelrara.egovamobile.im.lib.config.ClientConfig
import cn.com.pelrara.publicinspect.lib.im.ClientIoHandler
import cn.com.pelrara.publicinspect.lib.im.PacketCollector
import cn.com.pelrara.publicinspect.lib.im.ReconnectManager
import cn.com.pelrara.publicinspect.lib.im.ServerPortInfo
import cn.com.pelrara.publicinspect.lib.im.itf.IConnectionListener
import cn.com.pelrara.publicinspect.lib.im.itf.IPacketFilter
import cn.com.pelrara.publicinspect.lib.im.itf.IPacketListener
import cn.com.im.socketlibrary.constance.ErrorUtil
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.im.socketlibrary.util.PacketUtil
import org.apache.mina.core.future.ConnectFuture
import org.apache.mina.core.service.IoConnector
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFilter
import org.apache.mina.filter.codec.textline.TextLineCodecFactory
import org.apache.mina.transport.socket.nio.NioSocketConnector
import timber.log.Timber
import java.net.InetSocketAddress
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Socket异步通信类
 *
 * @property config 客户端配置对象
 */
@Suppress("MemberVisibilityCanBePrivate")
class SocketConnection(private val config: ClientConfig) {

    /**
     * Set only after a successful connect and never cleared, so after close it still holds the
     * old, closed session.
     */
    private var session: IoSession? = null
    private var connector: IoConnector? = null
    /**
     * Pending connect attempt; it is cancelled before a new attempt and in close, and set to null
     * once connected.
     */
    private var connectFuture: ConnectFuture? = null
    /**
     * Becomes true only for a login reply with code 0 whose id matches loginPacketId; close resets
     * it.
     */
    var isLoggedIn = false
        private set
    private var reconnectManager: ReconnectManager? = null
    /**
     * Must be true for sendPackets to write anything; while it is true, notifyConnectionError
     * stays silent.
     */
    private var sessionConnected = false
    /**
     * Re-entry guard that is true only while close runs; handlePackets and sendPackets do nothing
     * while it is set.
     */
    private var closing = false
    /**
     * Stops a second connect call from starting another attempt while one is running; the finally
     * block clears it.
     */
    private var connecting = false
    /**
     * Id of the last login packet sent; login replies and end packets are matched against it, and
     * disconnect uses it for the end packet.
     */
    private var loginPacketId: String? = null
    private var listenerExecutor: ExecutorService? = null

    /**
     * Index into config.serverPorts of the server to try next; it wraps back to 0.
     */
    private var serverIndex = 0
    /**
     * Failed attempts since the last success or reset, compared against maxRetries.
     */
    private var retryCount = 0
    private val serverCount: Int
    private val connectionListeners = CopyOnWriteArrayList<IConnectionListener>()
    /**
     * Read only by requestReconnect; when false, closing never asks ReconnectManager to reconnect.
     */
    private var reconnectEnabled = true
    /** 数据监听 */
    private val packetListeners = ConcurrentHashMap<IPacketListener, PacketListenerWrapper>()
    /** 返回收集器列表 */
    private val packetCollectors = ConcurrentLinkedQueue<PacketCollector>()
    /** 当前实例编号 */
    protected val serialNumber = instances.getAndIncrement()
    /** 网络是否可用的标志 */
    var isNetOn = true
        private set
    /**
     * Replaced in init by serverCount * 3 when servers exist, e.g. 2 servers give 6 attempts.
     */
    private var maxRetries = 3

    init {
        this.initConnector()
        serverCount = this.config.serverPorts?.size ?: 0
        if (serverCount > 0) maxRetries = serverCount * 3
    }

    /**
     * Gathers collectors whose timestamp is older than twice the configured timeout, e.g. older
     * than 20000 ms for a 10000 ms timeout, then calls start() on each. The first loop only
     * gathers, and this method does not remove them from the queue.
     */
    private fun clearTimedOutCollectors() {
        val timedOutCollectors = ArrayList<PacketCollector>()
        for (collector in packetCollectors) {
            val requestTime = collector.timestamp
            if (System.currentTimeMillis() - requestTime > ClientConfig.getTimeoutOrDefault() * 2) {
                timedOutCollectors.add(collector)
            }
        }
        for (collector in timedOutCollectors) {
            collector.start()
        }
    }

    /**
     * 初始化MINA核心对象
     */
    private fun initConnector() {
        // Returns early, so calling it again while a connector exists changes nothing. The codec's
        // line limit is never below 1 MB (see createCodecFactory), and setUseReadOperation enables
        // IoSession.read().
        if (connector != null) return
        connector = NioSocketConnector()
        val codecFactory = createCodecFactory(ClientConfig.getBufferSize())
        (connector as NioSocketConnector).filterChain.addLast("codec", ProtocolCodecFilter(codecFactory))
        (connector as NioSocketConnector).handler = ClientIoHandler(this)
        (connector as NioSocketConnector).sessionConfig.setUseReadOperation(true)
        // The reconnect manager is created only once and survives disconnect and a later connect.
        if (reconnectManager == null) {
            reconnectManager = ReconnectManager(this)
        }
        if (listenerExecutor == null) {
            // A single thread runs listener notifications in the order they are submitted. As a
            // daemon it does not keep the JVM alive, and serialNumber in its name tells instances
            // apart.
            listenerExecutor = Executors
                    .newSingleThreadExecutor(object : ThreadFactory {
                        override fun newThread(runnable: Runnable): Thread {
                            val t = Thread(runnable, "Packet Listener Processor (" + serialNumber + ")")
                            t.isDaemon = true
                            return t
                        }
                    })
        }
    }

    /**
     * 发送登录包
     */
    private fun sendLoginPacket() {
        val loginPacket = PacketUtil.createLoginPacket(config.token)
        // Stored before sending so replies and end packets can be matched. The send needs
        // sessionConnected to be true, which connect sets just before calling this.
        loginPacketId = loginPacket.id
        loginPacket.sendID = config.host
        loginPacket.companyID = config.port
        send(loginPacket)
    }

    /**
     * 停止重连
     */
    private fun stopReconnecting() {
        // The flag is cleared first, so closes that follow do not request a reconnect.
        setReconnectEnabled(false)
        reconnectManager?.stopReconnect()
    }

    /**
     * 设置网络可用状态
     *
     * @param netOn
     */
    fun setNetOn(netOn: Boolean) {
        if (isDebug()) Timber.d("setNetOn:" + netOn)
        // Acts only on a change. True re-enables reconnect and starts the manager; false disables
        // it and stops the manager.
        if (this.isNetOn != netOn) {
            this.isNetOn = netOn
            if (netOn) {
                setReconnectEnabled(true)
                startReconnect()
            } else {
                stopReconnecting()
            }
        }
    }

    /**
     * 建立Socket连接
     */
    fun connect() {
        // Locked on this. With a single server, index and retryCount reset on every call, so the
        // limit is never reached and every failure requests a reconnect.
        synchronized(this) {
            if (connecting) return
            Timber.d("connect")
            connecting = true
            if (connector == null) initConnector()
            try {
                // 增加容错处理,找不到配置的时候跳过本次执行
                val serverPortInfo: ServerPortInfo
                try {
                    // A live session is closed with state 0 first, and the attempt restarts from
                    // the first server.
                    if (sessionConnected) {
                        closeWithError(0)
                        serverIndex = 0
                    }
                    if (serverCount == 1) {
                        serverIndex = 0
                        retryCount = 0
                    }
                    // 遍历即时通讯地址循环连接
                    if (serverCount <= 0 || serverIndex >= serverCount) {
                        // No server, or index past the end: the index resets and the method
                        // returns, and finally still clears connecting.
                        Timber.d("连接失败，已无更多的即时通讯地址可以尝试连接！")
                        serverIndex = 0
                        return
                    }

                    // Any exception from reading the entry is caught below, and the method returns
                    // without trying.
                    serverPortInfo = config.serverPorts!![serverIndex]
                } catch (e: Exception) {
                    sessionConnected = false
                    Timber.e("socket连接失败！serverPortInfo is null,error:" + e.message, e)
                    return
                }

                try {
                    // The earlier pending attempt is cancelled before a new one replaces it.
                    connectFuture?.cancel()
                    connectFuture = connector?.connect(
                            InetSocketAddress(serverPortInfo.host, serverPortInfo.port))

                    // 连接服务器
                    Timber.i("即时通讯连接地址：" + serverPortInfo.host + ":" + serverPortInfo.port + "第" +
                            (retryCount + 1) + "次连接")
                    // The wait below blocks up to the configured timeout in milliseconds and
                    // ignores interrupts.
                    val startTime = System.currentTimeMillis()
                    // 超时等待
                    connectFuture!!.awaitUninterruptibly(ClientConfig.getTimeoutOrDefault().toLong())
                    // Read into a local val so the mutable field can be smart-cast after the null
                    // check.
                    val connectFuture = this.connectFuture
                    if (connectFuture != null && connectFuture.isConnected) {
                        val spendTime = System.currentTimeMillis() - startTime
                        Timber.i("即时通讯连接成功耗时：$spendTime")
                        // 处理连接成功后的过程
                        session = connectFuture.session
                        // Must be true before sendLoginPacket, or send returns false and no login
                        // goes out.
                        sessionConnected = session!!.isConnected
                        this.connectFuture = null
                        retryCount = 0
                        // 发送验证信息
                        sendLoginPacket()
                    } else {
                        val spendTime = System.currentTimeMillis() - startTime
                        Timber.i("即时通讯连接失败耗时：$spendTime")
                        // Failure path, e.g. 3 servers and maxRetries 9: each failure moves the
                        // index 0→1→2→0, requests a reconnect and increments retryCount. At 9,
                        // index and count reset, retryCount++ leaves 1, and this path requests no
                        // reconnect.
                        reconnectManager?.resetReconnect()
                        if (retryCount < maxRetries) {
                            serverIndex++
                            if (serverIndex > serverCount - 1) {
                                serverIndex = 0
                            }
                            // Reports -1 to connection listeners, since sessionConnected is false,
                            // and passes true to ReconnectManager if reconnect is enabled.
                            closeWithErrorAndReconnect(-1, true)
                        } else {
                            serverIndex = 0
                            retryCount = 0
                        }
                        retryCount++
                    }
                } catch (e: Exception) {
                    // An exception here only clears the flag and logs; it requests no reconnect.
                    sessionConnected = false
                    Timber.e("socket连接失败！ip:" + serverPortInfo.host + ",端口：" +
                            serverPortInfo.port + ",error:" + e.message, e)
                }

            } finally {
                connecting = false
            }
        }
    }

    /**
     * 停止Socket连接
     */
    fun disconnect() {
        // Reconnect stops first, so the close below schedules nothing. The end packet goes out
        // before the close while the session can still write. Connector and executor are then
        // disposed and nulled, and the next connect rebuilds both through initConnector.
        Timber.d("disconnect")
        stopReconnecting()
        if (isLoggedIn) {
            send(PacketUtil.createEndPacket(loginPacketId))
        }
        packetCollectors.clear()
        closeWithError(0)
        if (connector != null) {
            connector?.dispose()
            connector = null
        }
        listenerExecutor?.shutdown()
        listenerExecutor = null
    }

    /**
     * 返回客户端配置对象
     *
     * @return ClientConfig
     */
    fun getConfig(): ClientConfig {
        return config
    }

    /**
     * 返回连接通知监听集合
     */
    fun getConnectionListeners(): Collection<IConnectionListener> {
        // Returns the live list itself, not a copy.
        return connectionListeners
    }

    /**
     * 返回当前再读包监听
     */
    protected fun getPacketListeners(): MutableMap<IPacketListener, PacketListenerWrapper> {
        return packetListeners
    }

    /**
     * 是否开启Debug模式
     *
     * @return Boolean
     */
    fun isDebug(): Boolean {
        // Gates some debug logging.
        return config.isEnabled
    }

    /**
     * 通知已经连接
     */
    protected fun notifyConnected() {
        // Stops the reconnect manager, then calls each listener; an exception from one is printed
        // and the others still run.
        reconnectManager?.stopReconnect()
        for (listener in connectionListeners) {
            try {
                listener.onConnected()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 启动重连管理
     */
    fun startReconnect() {
        reconnectManager?.connect()
    }

    /**
     * 派发数据包
     *
     * @param packet
     */
    private fun dispatchPacket(packet: ImPacket) {
        // Wraps a single packet so it takes the same route through collectors and listeners.
        val packets = ArrayList<ImPacket>()
        packets.add(packet)
        dispatchPackets(packets)
    }

    /**
     * 处理结束包
     */
    protected fun handleEndPacket(packet: ImPacket) {
        // Ignored unless its loginPacketID matches. Code 2 is dispatched and disables reconnect;
        // any other code re-enables reconnect before the close with state 2.
        if (!matchesLoginId(packet.loginPacketID)) return
        // 代码为2的结束包派发给监听，并且不再重连
        val hasHandleEndPacket = packet.code == 2
        if (hasHandleEndPacket) {
            dispatchPacket(packet)
        }
        setReconnectEnabled(!hasHandleEndPacket)
        closeWithError(2)
    }

    /**
     * 设置是否允许重连
     *
     * @param reconnectEnabled
     */
    private fun setReconnectEnabled(reconnectEnabled: Boolean) {
        this.reconnectEnabled = reconnectEnabled
    }

    /**
     * 消息登录标识判断
     *
     * @param loginId
     * @return
     */
    private fun matchesLoginId(loginId: String?): Boolean {
        // && binds tighter than ||: true for equal non-null ids, or when neither id is set, e.g.
        // an end packet with no id arriving before any login was sent.
        return matchesCurrentLoginId(loginId) || loginPacketId == null &&
                loginId == null
    }

    /**
     * 处理登录回包
     *
     * @param packet
     */
    private fun handleLoginReply(packet: ImPacket?) {
        // notifyConnected runs for any matching reply, but isLoggedIn becomes true only for code
        // 0.
        if (packet != null && matchesCurrentLoginId(packet.loginPacketID)) {
            if (packet.code == 0) {
                isLoggedIn = true
            }

            notifyConnected()
        } else if (isDebug()) {
            Timber.d("无效登陆答复包")
        }
    }

    /**
     * 关闭连接
     *
     * @param state
     */
    fun closeWithError(state: Int) {
        // Always passes false as the reconnect argument.
        closeWithErrorAndReconnect(state, false)
    }

    /**
     * 关闭连接并重新连接
     *
     * @param state
     * @param isReconnct
     */
    protected fun closeWithErrorAndReconnect(state: Int, isReconnct: Boolean) {
        // Skipped while closing. close runs first so sessionConnected is false and the error
        // notification is not suppressed; a reconnect is requested last.
        if (closing) return
        close()
        notifyConnectionError(state)
        requestReconnect(isReconnct)
    }

    /**
     * 派发数据到订阅消息的监听
     *
     * @param packets
     */
    private fun dispatchPackets(packets: List<ImPacket>) {

        // Collectors get the batch at once on the calling thread, while listeners get the same
        // list later on the executor thread.
        for (collector in packetCollectors) {
            collector.addPackets(packets)
        }

        listenerExecutor!!.submit(ListenerNotification(packets))
    }

    /**
     * 关闭连接
     */
    fun close() {
        // Resets the login and connection flags, cancels any pending connect and closes the
        // session at once; closing is cleared at the end.
        if (closing) return
        closing = true
        Timber.d("close")
        isLoggedIn = false
        sessionConnected = false
        if (connectFuture != null) {
            connectFuture!!.cancel()
            connectFuture = null
        }
        if (session != null) {
            session!!.close(true)
        }
        closing = false
    }

    /**
     * 处理数据回包
     *
     * @param packets 需要处理的请求 packet 集合
     */
    fun handlePackets(packets: List<ImPacket>) {
        // Dropped while closing; timed-out collectors are checked before the batch is handled.
        if (closing) return
        clearTimedOutCollectors()
        val cPacketList = ArrayList<ImPacket>()
        val receivedPackets = ArrayList<ImPacket>()
        // 遍历所有需要处理的packet
        for (packet in packets) {
            if (packet == null) continue

            // Ping packets are neither dispatched nor handled, but the check below can still
            // confirm them.
            if (!packet.isPingPacket) {
                // End packets and login replies act immediately and may close the connection
                // mid-loop; the remaining packets are still sorted, but sending then returns
                // false.
                if (packet.isEndPacket) {
                    // 如果是结束包要关闭连接
                    handleEndPacket(packet)
                } else if (packet.isLoginReplyPacket) {
                    // 处理登录回包
                    handleLoginReply(packet)
                } else {
                    receivedPackets.add(packet)
                }
            }

            if (packet.isNeedConfirm) {
                cPacketList.add(packet)
            }
        }

        // 派发收到的数据
        if (receivedPackets.size > 0) {
            dispatchPackets(receivedPackets)
        }
        // 发送确认回包
        if (cPacketList.size > 0) {
            // One confirmation packet covers every packet that asked for one.
            send(PacketUtil.createConfirmPacketFromList(cPacketList))
        }
    }

    /**
     * 是否是当前会话
     *
     * @param currentSession
     * @return boolean
     */
    fun isCurrentSession(currentSession: IoSession?): Boolean {
        // Compares by identity, so an equal but different session does not count.
        return currentSession != null && session === currentSession
    }

    /**
     * 添加连接通知监听
     *
     * @param connectionListener
     */
    fun addConnectionListener(connectionListener: IConnectionListener?) {
        if (connectionListener == null) {
            return
        }
        // Listeners already present by equals are not added again.
        if (!connectionListeners.contains(connectionListener)) {
            connectionListeners.add(connectionListener)
        }
    }

    /**
     * 添加数据通知监听
     *
     * @param packetListener
     */
    fun addPacketListener(packetListener: IPacketListener?) {
        // With no filter, the listener receives every dispatched packet.
        addPacketListenerWithFilter(packetListener, null)
    }

    /**
     * 回包是否为当前登陆ID
     *
     * @param loginPacketId
     * @return boolean
     */
    private fun matchesCurrentLoginId(loginPacketId: String?): Boolean {
        // Both ids must be non-null and equal.
        return this.loginPacketId != null && loginPacketId != null && this.loginPacketId == loginPacketId
    }

    /**
     * 添加数据通知监听
     *
     * @param packetListener
     * @param packetFilter
     */
    fun addPacketListenerWithFilter(packetListener: IPacketListener?, packetFilter: IPacketFilter?) {
        // Unlike addConnectionListener, a null listener throws. Adding the same listener again
        // replaces its wrapper and filter.
        if (packetListener == null) {
            throw NullPointerException("Packet listener is null.")
        }

        val wrapper = PacketListenerWrapper(packetListener, packetFilter)
        packetListeners[packetListener] = wrapper

    }

    /**
     * 发送数据包，如果session没有连接到服务器或者已经被关闭或者在尝试发送期间出现异常 则返回false
     *
     * @param packet
     * @return boolean
     */
    fun send(packet: ImPacket?): Boolean {
        return sendPackets(PacketUtil.wrapInList(packet))
    }

    /**
     * 发送数据
     *
     * @param packets
     * @return Boolean
     */
    fun sendPackets(packets: List<ImPacket>?): Boolean {
        // Returns false without sending when there is nothing to send, a close is in progress or
        // no session is connected.
        if (packets == null || packets.size <= 0 || closing || !sessionConnected) {
            return false
        }

        for (packet in packets) {
            // Each non-ping packet is changed in place to carry config.host as sendID.
            if (!packet.isPingPacket) {
                packet.sendID = config.host
            }
        }

        try {
            if (session != null) {
                // The whole list becomes one JSON string that the codec writes as one text line;
                // true means the write was issued, not that it was delivered.
                session!!.write(PacketUtil.toJson(packets))
                return true
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            Timber.d("发送消息异常" + e.message)
            // A missing session or write error closes with state 3, and false is returned.
            closeWithError(3)
        }

        return false
    }

    /**
     * 移除返回收集器
     *
     * @param packetCollector
     */
    @Suppress("UNCHECKED_CAST")
    fun removePacketCollector(packetCollector: PacketCollector?) {
        (packetCollectors as MutableCollection<PacketCollector?>).remove(packetCollector)
    }

    /**
     * 通知错误
     *
     * @param type
     */
    @Synchronized
    protected fun notifyConnectionError(type: Int) {
        // Synchronized. Silent while sessionConnected is true. Each listener gets the type with
        // ErrorUtil's message, and an exception from a listener is not caught here.
        if (sessionConnected) {
            return
        }

        for (listener in connectionListeners) {
            listener.onError(type, ErrorUtil.getErrorMessage(type))
        }
    }

    /**
     * 请求重连
     *
     * @param isReconnct
     */
    private fun requestReconnect(isReconnct: Boolean) {
        // Runs only when reconnect is enabled; the flag is passed on to ReconnectManager.
        if (reconnectEnabled) {
            reconnectManager?.startReconnect(isReconnct)
        }
    }

    companion object {
        /**
         * Shared by all instances; each instance takes the next value as its serialNumber.
         */
        private val instances = AtomicInteger(0)

        /**
         * Sets the encoder and decoder line limits to at least 1 MB: 4096 gives 1048576, while
         * 2097152 stays as it is.
         */
        fun createCodecFactory(maxLineLength: Int): TextLineCodecFactory {
            val factory = TextLineCodecFactory(Charset.forName("UTF-8"))
            val max = if (maxLineLength < 1024 * 1024) 1024 * 1024 else maxLineLength
            factory.decoderMaxLineLength = max
            factory.encoderMaxLineLength = max
            return factory
        }
    }

    /**
     * Runs on the listener executor and reads the listener map at run time, so a listener added
     * after submission but before the run also receives the batch. An exception from one wrapper
     * is printed and the rest still get the batch.
     */
    private inner class ListenerNotification(private val packets: List<ImPacket>) : Runnable {
        override fun run() {
            for (wrapper in getPacketListeners().values) {
                try {
                    wrapper.deliver(packets)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 数据包装类
     */
    inner class PacketListenerWrapper
    /**
     * 构造器
     *
     * @param packetListener
     * @param filter
     */
    (private val packetListener: IPacketListener, private val filter: IPacketFilter?) {

        /**
         * 派发数据包
         *
         * @param packets 需要派发的数据包集合
         */
        fun deliver(packets: List<ImPacket>) {
            // A null filter accepts everything; the listener is called only when at least one
            // packet passes, and it gets a new list.
            val ps = ArrayList<ImPacket>()
            for (packet in packets) {
                if (filter == null || filter.accept(packet)) {
                    ps.add(packet)
                }
            }
            if (ps.size > 0) {
                packetListener.onPacketsReceived(ps)
            }
        }
    }
}
