/*
 * Keeps one socket connection to an IM server and runs the inbound and outbound message flow
 * around it, as a process-wide singleton. init builds a fresh connection on a background thread
 * from SysConfig values and attaches a packet receiver and a connection listener; reconnect
 * re-runs init only once a connection exists, and disconnect closes it on another thread. Received
 * packets pass through PacketsReceiver, which filters, de-duplicates, stores and broadcasts them,
 * then sends delivery (subtype 7) and read (subtype 8) receipts through sendReceipts, which groups
 * them per original sender. Outgoing packets are saved and IMPushService is started, while
 * sendPackets is the path that writes to the socket and updates send and retry flags. The context
 * field is shared state set by init and cleared by disconnect, and broadcasts and service starts
 * read it.
 */
package cn.com.pelrara.egovamobile.im

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.com.pelrara.egovamobile.im.lib.SocketConnection
import cn.com.pelrara.egovamobile.im.lib.config.ClientConfig
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.im.PelraraMsg
import cn.com.pelrara.publicinspect.lib.im.PacketDBHelper
import cn.com.pelrara.publicinspect.lib.im.ResultInfo
import cn.com.pelrara.publicinspect.lib.im.ServerPortInfo
import cn.com.pelrara.publicinspect.lib.im.itf.IConnectionListener
import cn.com.pelrara.publicinspect.lib.im.itf.IPacketListener
import cn.com.pelrara.publicinspect.lib.utils.isValidString
import cn.com.im.basetlibrary.json.JsonUtil
import cn.com.im.basetlibrary.util.TypeConvert
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.im.socketlibrary.util.PacketUtil
import timber.log.Timber
import java.util.Date

/**
 * 即时通讯管理类
 */
class IMManager private constructor() {
    /**
     * Set by init and set to null by the disconnect thread; after that, service starts, local
     * broadcasts and PacketDBHelper calls from this class receive null.
     */
    private var context: Context? = null
    /**
     * Replaced on every init; it stays null until the first init thread assigns it, so reconnect
     * and disconnect do nothing before then.
     */
    private var connection: SocketConnection? = null
    /**
     * ConnectListener compares its error count to this with ==, so only the fourth consecutive
     * error is logged and later ones are not.
     */
    private val maxRetry = 4

    /**
     * 注册监听
     */
    fun init(context: Context) {
        Timber.d("IM init")
        this.context = context
        // The work runs on a new thread holding the manager's lock, so overlapping init calls
        // rebuild the connection one after another; disconnect does not take this lock.
        val t = Thread({ synchronized(this) {
            try {
                // The previous connection is closed before it is replaced, and the new listeners
                // are attached only to the new object.
                this.connection?.disconnect()
                // 设置client config之后再连接
                val config = createClientConfig(context)
                this.connection = SocketConnection(config)
                this.connection?.apply {
                    // 接收消息监听
                    this.addPacketListener(PacketsReceiver())
                    // Each connection gets its own ConnectListener, so the error count starts at
                    // zero after every init.
                    this.addConnectionListener(ConnectListener())
                    //连接
                    this.connect()
                }
            } catch (e: Exception) {
                // Failures while building or connecting are only logged; the field may already
                // hold the new, unconnected object.
                Timber.d("mSocketConn exception ->> $e")
            }
        } }, "IMManager init")

        t.start()
    }

    /**
     * 设置socket的上下文和启动socket
     */
    fun reconnect(context: Context) {
        // Before the first init has assigned a connection this returns at once; afterwards it
        // behaves exactly like init.
        if (this.connection == null) {
            return
        }
        this.init(context)
    }

    /**
     * 停止socket
     */
    fun disconnect() {
        Timber.d("IM disconnect")
        if (this.connection == null) {
            return
        }

        // Only the socket is closed and the context is cleared; the connection field keeps the
        // closed object, so reconnect still proceeds and getConnection still returns it.
        val t = Thread({
            try {
                // The field is read again inside the thread, and return@Thread leaves the lambda
                // if it has become null.
                val connection = this.connection ?: return@Thread
                connection.disconnect()
                this.context = null
            } catch (e: Exception) {
                Timber.d("mSocketConn exception ->> $e")
            }
        }, "IMManager disconnect")

        t.start()
    }

    /**
     * 获得单例
     */
    companion object {
        /**
         * 单例
         */
        fun getInstance(): IMManager {
            // The holder object is initialised on first access under JVM class-initialisation
            // rules, so every caller gets the same IMManager.
            return SingleImManagerInstance.manager
        }

        /**
         * 获得中心通讯的连接配置
         * @return 通讯的连接配置
         */
        fun createClientConfig(context: Context): ClientConfig {
            // 设置即时通讯的配置
            val config = ClientConfig()
            // The phone number serves as host and the name as device id; token, port and isEnabled
            // get fixed values, and the server endpoints come from serverPorts below.
            config.host = SysConfig.senderPhone // 用人员电话号码作为host
            config.setDeviceId(SysConfig.senderName)
            config.token = ""
            config.port = -1
            config.isEnabled = false

            var ports: ArrayList<ServerPortInfo> = arrayListOf()
            // This list always has one element, so the branch below always runs; a null or empty
            // address just yields an empty port list.
            val serverAddressList = listOf(SysConfig.imServerAddress)
            if (serverAddressList.isNotEmpty()) {
                Timber.d("即时通讯地址使用拼接模式:${JsonUtil.toJson(serverAddressList)}")
                ports = parseServerAddresses(serverAddressList)
            }
            config.serverPorts = ports

            return config
        }

        /**
         * 解析服务端地址数据
         * @param serverAddressList 地址列表
         */
        private fun parseServerAddresses(serverAddressList: List<String?>): ArrayList<ServerPortInfo> {
            val result = arrayListOf<ServerPortInfo>()
            for (serverAddress in serverAddressList) {
                val sPort = ServerPortInfo()
                if (!serverAddress.isNullOrEmpty()) {
                    if (serverAddress.contains(":")) {
                        val items = serverAddress.split(":").toTypedArray()
                        if (items.size == 2) {
                            sPort.host = items[0]
                            sPort.port = TypeConvert.toInt(items[1], 5222)
                            result.add(sPort)
                        } else {
                            Timber.d("即时通讯socket设置错误")
                        }
                    }
                }
            }
            return result
        }
    }

    /**
     * 持有类
     */
    private object SingleImManagerInstance {
        val manager: IMManager = IMManager()
    }

    /**
     * 可用连接
     */
    val socketConnection: SocketConnection?
        get() = this.connection

    /**
     * 可用连接
     */
    fun getConnection(): SocketConnection? {
        return this.connection
    }

    /**
     * 立即重置重连次数
     */
    fun resetConnectListeners() {
        // Only ConnectListener instances on the current connection are reset, which lets the
        // fourth-error log fire again.
        this.connection?.getConnectionListeners()?.let {
            for (i in it) {
                if (i is ConnectListener) {
                    i.resetCloseCount()
                }
            }
        }
    }

    /**
     * 连接监听实现类
     */
    private inner class ConnectListener : IConnectionListener {
        /**
         * Counts errors since the last successful connect or reset.
         */
        private var closeCount: Int = 0

        /**
         * 连接建立失败处理
         */
        override fun onError(code: Int, reason: String) {
            this.closeCount += 1
            if (this.closeCount == this@IMManager.maxRetry) {
                Timber.i("im net connectionClosed")
            }
        }

        /**
         * 重置关闭计数
         */
        fun resetCloseCount() {
            this.closeCount = 0
        }

        /**
         * 建立连接处理
         */
        override fun onConnected() {
            // A successful connect clears the error count and starts the push service with the
            // current context, which is null if disconnect has already run.
            this.closeCount = 0
            IMPushService.start(this@IMManager.context)
            Timber.i("im net connectionCreated")
        }
    }

    /**
     * 回执数据包
     * @param packets 消息包
     */
    private fun notifyPackets(packets: List<ImPacket>) {
        // Subtype 7 marks delivery receipts, and sendReadReceipts uses subtype 8 for read
        // receipts.
        sendReceipts(packets, 7)
    }

    /**
     * 发送已读回执
     */
    fun sendReadReceipts(packets: List<ImPacket>?) {
        sendReceipts(packets, 8)
    }

    /**
     * 发送回执
     * @param packets 消息包
     * @param subType 子类型
     */
    fun sendReceipts(packets: List<ImPacket>?, subType: Int) {
        // A null or empty list does nothing.
        if (packets != null && packets.size > 0) {
            val confirmPackets: MutableList<ImPacket> = ArrayList()

            // 组装回执消息
            var isNeedUpdate: Boolean
            var packetsIds: String?

            for (packet in packets) {
                // 如果消息未存储成功（被过滤），则无需回执通知
                if (!PacketDBHelper.isStorableMessage(packet))
                    continue

                // The receipt goes back to the original sender: its receiveID is the packet's
                // sender and its sendID is the packet's receiver.
                val toJid = packet.sendID

                // 查找该消息的接收方是否已存在回执包
                var finConfirmPacket: ImPacket? = null
                // Only one receipt exists per sender, and its content is a comma-joined id list.
                // For example, packets a and b from X and c from Y give two receipts with contents
                // "a,b" and "c".
                for (confirmPacket in confirmPackets) {
                    if (confirmPacket.receiveID == toJid) {
                        finConfirmPacket = confirmPacket
                        break
                    }
                }
                // 这个才是更新id列表
                packetsIds = packet.id
                if (finConfirmPacket != null) {
                    val strExisted = finConfirmPacket.content
                    // If the existing receipt content is null or empty, it is replaced by the new
                    // id rather than joined.
                    isNeedUpdate = strExisted != null && strExisted != ""
                    if (isNeedUpdate) {
                        // A null packet id leaves the existing content unchanged.
                        if (packetsIds != null) {
                            packetsIds = strExisted + "," + packetsIds
                        } else {
                            packetsIds = strExisted
                        }
                    }
                    finConfirmPacket.content = packetsIds
                } else {
                    // 该消息的接收方不存在回执包，创建一个新的回执包
                    val dispPacket = PacketUtil.createMsgPacket(1, subType)
                    dispPacket.content = packet.id
                    dispPacket.sendID = packet.receiveID
                    dispPacket.receiveID = toJid
                    confirmPackets.add(dispPacket)
                }

            }

            // If every packet was filtered out as not storable, no receipt is saved.
            if (confirmPackets.size <= 0)
                return

            if (subType == 8) {
                Timber.i("发送已读确认消息")
                // Read receipts also mark the matching received messages as read before the
                // receipts are saved.
                PacketDBHelper.markReceiveRead(confirmPackets)
            }

            // Receipts are queued by saving them and starting the push service; they are not
            // written to the socket here.
            this.persistAndNotify(confirmPackets, false)
        }
    }

    /**
     * 发送单条数据包
     * @param packet 数据包
     */
    fun sendPacket(packet: ImPacket) {
        // Wraps the single packet so it takes the same save-and-notify path as a batch.
        val packets: MutableList<ImPacket> = ArrayList()
        packets.add(packet)

        this.saveAndSend(packets)
    }

    /**
     * 保存并且发送
     * @param packets 消息列表
     */
    fun saveAndSend(packets: List<ImPacket>) {
        this.persistAndNotify(packets, true)
    }

    /**
     * 发送一组消息
     * @param packets 消息列表
     */
    fun sendPackets(packets: List<ImPacket>) {
        val packetsReal = mutableListOf<ImPacket>()

        for (pkt in packets) {
            // 转发的消息直接发送
            if (TypeConvert.toInt(pkt.getArgs().get("isForwardMsg"), -1) == 1) {
                PacketDBHelper.updateArgs(pkt)
                packetsReal.add(pkt)
                continue
            }
            // As shown, getLocalPathInfo always returns a successful result, so each non-forwarded
            // packet takes this branch. Media ids are copied only when greater than zero, and the
            // path is copied only when it is not null.
            val ret = this@IMManager.getLocalPathInfo(pkt)
            if (ret != null && ret.isSuccess) {
                applyMediaInfo(pkt, ret)
                val userLibSource = TypeConvert.toLong(ret.getValue("mediaID"), -1) // 用户库的媒体信息
                val picLibSource = TypeConvert.toLong(ret.getValue("thumbMediaID"), -1) // 缩略图的资源ID
                val filePath = TypeConvert.toText(ret.getValue("mediaUrl"))
                if (userLibSource > 0) {
                    pkt.putArg("mediaID", userLibSource)
                }
                if (picLibSource > 0) {
                    pkt.putArg("thumbMediaID", picLibSource)
                }
                if (filePath != null) {
                    pkt.putArg("MediaUploadPath", filePath)
                }
                PacketDBHelper.updateArgs(pkt)
                packetsReal.add(pkt)
                continue
            }
            // 转换报错，无法修正本地路径
            pkt.setRetry(pkt.getRetry() + 1)
            PacketDBHelper.updateFlags(pkt)
        }

        // A connection must already exist, because !! throws if init has not assigned one. The
        // whole batch is sent in one call, and the single result applies to every packet in it.
        if (this.connection!!.sendPackets(packetsReal)) {
            // 发送成功后修改发送状态（后台发送中状态无需修改）
            for (packet in packetsReal) {
                // Packets that need confirmation keep their current send flag for the receipt
                // handling; all others are set to 1 and stored.
                if (!packet.isNeedConfirm()) {
                    packet.setSendFlag(1)
                    PacketDBHelper.updateFlags(packet)
                }
            }
        } else {
            // 发送失败，增加重试次数
            for (packet in packetsReal) {
                // A failed batch raises the retry counter of every packet that was in it.
                packet.setRetry(packet.getRetry() + 1)
                PacketDBHelper.updateFlags(packet)
            }
        }
    }

    /**
     * 数据库保存并通知后台服务
     * @param packets 消息列表
     */
    fun persistAndNotify(packets: List<ImPacket>, isSentOut: Boolean) {
        // 入库
        PacketDBHelper.savePackets(packets)

        // 通知后台服务启动
        IMPushService.start(this.context)
    }

    /**
     * 获得本地路径信息
     */
    private fun getLocalPathInfo(packet: ImPacket): ResultInfo {
        return ResultInfo(true, "本地路径为空")
    }

    /**
     * 媒体信息处理
     * @param packet ImPacket对象
     * @param ri 结果
     */
    private fun applyMediaInfo(packet: ImPacket, ri: ResultInfo) {
        // A value of -1 or below means the id is missing or could not be converted, and such ids
        // are not written.
        val uploadMediaId = TypeConvert.toLong(ri.getValue("mediaID"), -1) // 上传媒体信息的ID
        val thumbnailId = TypeConvert.toLong(ri.getValue("thumbMediaID"), -1) // 缩略图的资源ID
        val filePath = TypeConvert.toText(ri.getValue("mediaUrl"))
        if (uploadMediaId > 0) {
            packet.putArg("mediaID", uploadMediaId)
        }
        if (thumbnailId > 0) {
            packet.putArg("thumbMediaID", thumbnailId)
        }
        if (filePath != null) {
            packet.putArg("MediaUploadPath", filePath)
        }
    }

    /**
     * 转换为EGOVA消息体
     * @param packet ImPacket对象
     * @param isReceive 是否接收端
     */
    fun toPelraraMsg(packet: ImPacket, isReceive: Boolean): PelraraMsg {
        val packetSubType = packet.getMsgSubType()

        val dbMsg = PelraraMsg()
        // This status is overwritten by the read flag below; receivers later set it to 1 for
        // subtype-1 messages.
        dbMsg.setStatus(3)
        // For group messages (type 2) the command comes from the "gt" argument, with 0 as the
        // default; otherwise it is the packet subtype.
        if (packet.getMsgType() == 2) {
            // 群聊使用gt作为子类型
            dbMsg.setCmd(TypeConvert.toInt(packet.getArg("gt"), 0))
        } else {
            // 单聊使用子类型
            dbMsg.setCmd(packetSubType)
        }
        dbMsg.setVersion(packet.getMsgType())
        dbMsg.setParams(packet.getArgs())
        dbMsg.setTime(packet.getSendTime())

        // 阅读状态
        dbMsg.setStatus(packet.getReadFlag())

        val sendId = packet.getSendID()
        val sendName = packet.getSendName()
        val receiveId = packet.getReceiveID()
        val receiveName = packet.getReceiveName()
        // Subject always holds the other party's id in both directions, and remark holds the local
        // side's id.
        if (isReceive) {
            dbMsg.setSubject(sendId)
            dbMsg.setBody(sendName)
            dbMsg.setRemark(receiveId)
            dbMsg.setTitle(receiveName)
            var finalBrief = sendName
            var finalContent = packet.getContent()
            when {
                packet.getMsgType() == 2 -> { // 群聊的时候，需加上发送人
                    // In group chats the content gets the real sender's name in front, for example
                    // "<sender>:hi".
                    finalContent = "${packet.getSendNameReal()}:$finalContent"
                }
            }
            // The count in the brief is the literal 1, so every summary says one message from
            // sendName.
            finalBrief = "${finalBrief}发来${1}条消息"
            // The target and content fields carry the same text.
            dbMsg.setTo(finalContent)
            dbMsg.setFrom(finalBrief)
            dbMsg.setContent(finalContent)
        } else {
            dbMsg.setSubject(receiveId)
            dbMsg.setBody(receiveName) // 以接收端名称为holder
            dbMsg.setRemark(sendId)
            dbMsg.setTitle(sendName)
            dbMsg.setContent(packet.getContent())
            if (packet.getMsgType() == 1) {
                // Only single-chat messages (type 1) get download state 0 on the sending side.
                dbMsg.setDownloadState(0)// 下载状态单独为已下载
            }
        }
        dbMsg.setMsgId(packet.getID())
        dbMsg.setSessionId(dbMsg.buildSessionId())
        return dbMsg
    }

    /**
     * 广播通知数据包事件
     */
    private fun broadcastNewPacket(packet: ImPacket) {
        // No broadcast is sent once disconnect has cleared the context.
        if (this.context == null)
            return

        // A local broadcast reaches only receivers in this process, and the packet travels as the
        // "IM_Msg_Packet" extra.
        val intent = Intent("cn.com.pelrara.egovamobile.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_RECEIVE")
        intent.putExtra("IM_Msg_Packet", packet)
        LocalBroadcastManager.getInstance(this.context!!).sendBroadcast(intent)
    }

    /**
     * 包接收者
     */
    private inner class PacketsReceiver : IPacketListener {
        /**
         * Ids accepted by this receiver instance; a new instance is made on each init, and the
         * database check below covers earlier sessions.
         */
        private val receivedIds = mutableSetOf<String>()

        override fun onPacketsReceived(packets: List<ImPacket>) {
            if (packets == null)
                return

            val realMsgList = arrayListOf<ImPacket>()

            // 首先处理回执的消息
            val refreshList = arrayListOf<ImPacket>()
            val confirmPackets = arrayListOf<ImPacket>()
            val readProcList = arrayListOf<ImPacket>()
            val readedList = arrayListOf<ImPacket>()
            val unReadList = arrayListOf<ImPacket>()
            // Incoming messages count as ours when their receiveID equals the sender phone as a
            // string.
            val loginHumanID = SysConfig.senderPhone.toString()


            for (packet in packets) {

                // A null packet ends the whole batch: packets collected earlier are not saved,
                // receipted or broadcast.
                if (packet == null) {
                    // 空则直接中断往下走
                    return
                }

                try {
                    // 只保留聊天消息，回执消息，自动回复消息，结束消息，数据更新消息
                    val msgPacket = packet.isMsgPacket() // 是否聊天消息
                    val confirmPacket = packet.isConfirmPacket() // 是否是回执消息
                    val autoReplyPacket = packet.isReplyPacket() // 是否是自动回复消息
                    val endPacket = packet.isEndPacket() // 是否是结束消息
                    val avatarPacket = packet.isUpdateDataPacket() // 是否是数据更新消息

                    val msgSubType = packet.getMsgSubType()

                    val validTypes = msgPacket
                            || confirmPacket
                            || autoReplyPacket
                            || endPacket
                            || avatarPacket

                    if (!validTypes) {
                        // 如果没有任何消息类型则过滤
                        Timber.d("非接收的包：$packet")
                        continue
                    }

                    // Receipt packets win over every other type flag and are handled only after
                    // the loop.
                    if (confirmPacket) {
                        // 回执消息，放在后面处理
                        confirmPackets.add(packet)
                        continue
                    } else if (endPacket) {
                        packet.getCode()
                        continue
                    } else if (avatarPacket) {
                        // 不做后续处理
                        continue
                    } else {
                        val packetID = packet.getID()
                        val toSendId = packet.getReceiveID()

                        // 只接受发给自己的消息
                        if (packetID == null || toSendId == null || toSendId != loginHumanID) {
                            Timber.d("非自己的消息")
                            continue
                        }
                        // Subtypes 7 and 8 are peers' delivery and read receipts for our messages;
                        // they are collected here and applied to stored messages after the loop.
                        var dbMsg: PelraraMsg?
                        if (packet.isMsgPacket() && packet.getMsgSubType() == 7) {
                            //接到已送达报文
                            readProcList.add(packet)
                            continue
                        } else if (packet.isMsgPacket() && packet.getMsgSubType() == 8) {
                            //接到已读报文
                            readedList.add(packet)
                            continue
                        } else if (receivedIds.contains(packetID) || PacketDBHelper.hasPacket(packetID)) {
                            Timber.i("消息id = ${packetID}已经接收过，丢弃")
                        } else {
                            // The id is recorded before the auto-reply and subtype filters, so
                            // packets dropped by those filters also count as seen.
                            receivedIds.add(packetID)

                            // 自动回复包不做后续处理
                            if (autoReplyPacket) {
                                continue
                            }

                            // These subtypes and Pelrara type 10 are marked as seen but are not
                            // stored, receipted or broadcast.
                            if (msgSubType == 18 || msgSubType == 21 || msgSubType == 24 || msgSubType == 25
                                    || msgSubType == 23 || packet.getPelraraMsgType() == 10) {
                                continue
                            }

                            // 标记为已读
                            packet.setReadFlag(1)
                            packet.setReceiveReadFlag(1)

                            // 需要更新阅读状态
                            if (PacketDBHelper.isStorableMessage(packet)) {
                                refreshList.add(packet)
                                unReadList.add(packet)
                            }

                            // Group messages whose "gt" argument is 7 are receipted but are not
                            // stored or broadcast.
                            if (packet.isMsgPacket()
                                    && packet.getMsgType() == 2
                                    && 7 == TypeConvert.toInt(packet.getArg("gt"), 0)
                            ) {
                                continue
                            }

                            val toSendName = packet.getReceiveName()
                            // 接收端名称为空时使用本人的名称
                            if (toSendName.isNullOrEmpty()) {
                                packet.setReceiveName(SysConfig.senderName)
                            }

                            // 支持查询消息有的时候取不到发送名称，因此需要置换为本人的
                            val sendName = packet.getSendName()
                            // A missing sender name is filled in only when the sender id equals
                            // the local human id.
                            if (sendName.isNullOrEmpty() && packet.getSendID().equals(SysConfig.humanId?.toString())
                            ) {
                                packet.setSendName(SysConfig.humanName)
                            }

                            dbMsg = null

                            // 转成EGOVA消息
                            when (msgSubType) {
                                1 -> {
                                    Timber.e(packet.toString())
                                    dbMsg = this@IMManager.toPelraraMsg(packet, true)
                                    dbMsg?.setStatus(1)
                                }
                            }

                            // Every packet that reaches this point is saved in the batch and
                            // broadcast, whether or not a PelraraMsg was built.
                            realMsgList.add(packet)
                            // 保存到数据库
                            if (dbMsg != null) {
                                // If the message has no valid time, the current time is used.
                                if (!isValidString(dbMsg.getTime()))
                                    dbMsg.setTime(Date())
                                dbMsg.save()
                            }

                            broadcastNewPacket(packet)
                        }
                    }

                } catch (ex: Exception) {
                    // 记录异常信息
                    Timber.e(ex, "解析消息异常:$packet")
                }
            }

            // 收到消息要马上存库，供信息中心显示
            PacketDBHelper.savePackets(realMsgList)

            // 发送通知回执
            notifyPackets(refreshList)
            // 发送已读回执
            sendReadReceipts(unReadList)


            // 收到回执要更新本地消息的状态
            for (confirmPacket in confirmPackets) {
                // Each call receives the current context, which may be null after disconnect.
                PacketDBHelper.confirmPacket(this@IMManager.context, confirmPacket)
            }
            // 设置为已送达状态
            PacketDBHelper.markSent(this@IMManager.context, readProcList)
            // 设置为已送达和已读状态
            PacketDBHelper.markSentAndRead(this@IMManager.context, readedList)
        }

    }
}
