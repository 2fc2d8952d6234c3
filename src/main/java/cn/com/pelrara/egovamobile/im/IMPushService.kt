/*
 * Runs a background service that sets up the IM connection and sends queued packets on its own
 * thread. In-process broadcasts either wake the sender or ask IMManager to reconnect. System
 * connectivity broadcasts update the socket's network flag and restart the connection when the
 * network type changes. Each pass of the send thread runs only while the connection is logged in:
 * it loads unsent packets from the database, sends them, clears the list and deletes read
 * receipts, then waits on the shared lock. onCreate registers receivers, initializes IM and starts
 * the thread; onDestroy undoes these steps.
 */
package cn.com.pelrara.egovamobile.im

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.im.PacketDBHelper
import cn.com.im.socketlibrary.packet.ImPacket

import com.soltetra.bgservice.AnyChatService

import timber.log.Timber

class IMPushService : Service() {
    private var connectivityReceiver: BroadcastReceiver? = null
    private var sendMessageReceiver: BroadcastReceiver? = null

    private var running = false
    private var sendThread: Thread? = null
    private val packets = ArrayList<ImPacket>()

    /**
     * onNetworkChanged acts only once this is false, and onCreate sets it false only after
     * receivers, IM and the send thread are set up.
     */
    private var ready = true
    // 发送请求在发送线程忙时到达，下次等待前先处理
    private var sendRequested = false

    // 当前网络状态，true 为有网 false 为没有网
    private var networkConnected = true
    /**
     * -1 means no type has been recorded yet, so the first real type is stored without triggering
     * a reconnect.
     */
    private var lastNetType = -1
    //注册系统广播接收器
    private fun registerReceivers() {
        //注册消息发送广播
        val filter = IntentFilter()
        filter.addAction("cn.com.egovamobile.IMPushService.SENDMESSAGE")
        filter.addAction("cn.com.pelrara.egovamobile.util.config;.BC_REFRSH_CONFIG")

        sendMessageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action

                if ("cn.com.egovamobile.IMPushService.SENDMESSAGE" == action) {
                    notifySender()
                } else if ("cn.com.pelrara.egovamobile.util.config;.BC_REFRSH_CONFIG" == action) {
                    reconnect()
                }
            }
        }

        // Registered with LocalBroadcastManager, so only in-process senders such as
        // sendBroadcastMessage reach it; onDestroy unregisters it through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageReceiver!!, filter)

        //注册网络变化广播
        val filter1 = IntentFilter()
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                    onNetworkChanged()
                }
            }
        }
        // Registered on the service context for the system broadcast; onDestroy unregisters it
        // with unregisterReceiver.
        registerReceiver(connectivityReceiver!!, filter1)
    }

    //启动消息发送线程
    private fun startSendThread() {
        running = true
        // Guards against starting a second thread, though running is set to true either way.
        if (sendThread == null) {
            sendThread = Thread(SendTaskRunnable())
            sendThread!!.name = "PushService Thread"
            sendThread!!.start()
        }
    }

    //停止消息发送线程
    private fun stopSendThread() {
        running = false
        try {
            // Interrupting breaks the thread out of lock.wait(); with running now false, the loop
            // ends at its next check.
            sendThread!!.interrupt()
        } catch (e: Exception) {
        }

        // Clearing the field lets a later startSendThread create a fresh thread.
        sendThread = null
    }

    override fun onBind(intent: Intent): IBinder? {
       Timber.i( "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
       Timber.i( "onCreate")
        //注册广播接收器
        registerReceivers()
        //初始化IM
        initIM()
        //启动IM消息发送器
        startSendThread()
        ready = false
        // While this is true, start() only sends a wake-up broadcast instead of calling
        // startService again.
        isServiceStarted = true
    }

    override fun onDestroy() {
        Timber.d( "onDestroy")
        isServiceStarted = false
        //取消注册广播接收器
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver!!)
        }
        if (sendMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sendMessageReceiver!!)
        }
        //停止IM消息发送器
        try {
            stopSendThread()
        } catch (e: Exception) {
            Timber.e( "onDestroy异常！", e)
        }

        //断开IM连接
        if (IMManager.getInstance().socketConnection != null) {
            IMManager.getInstance().disconnect()
        }
        //关闭anyChat服务
        try {
            stopService(Intent(this, AnyChatService::class.java))
        } catch (e: Exception) {
           Timber.e( "关闭AnyChat服务异常！", e)
        } catch (e: Error) {
          Timber.e( "关闭AnyChat服务异常！", e)
        }

        super.onDestroy()
    }

    /**
     * 执行重连动作
     */
    private fun reconnect() {
        val instance = IMManager.getInstance()
        instance.reconnect(applicationContext)
    }

    /**
     * 网络状态更新的处理
     */
    private fun onNetworkChanged() {
        if (!ready) {
            // 每次检测网络状态，需要重置连接的网络状态
            val netOn = (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
            if (IMManager.getInstance().socketConnection != null) {
                IMManager.getInstance().socketConnection?.setNetOn(netOn)
            }
            //更新网络
            handleNetworkState(netOn)
        }
    }

    private fun initIM() {
        try {
            IMManager.getInstance().init(applicationContext)
        } catch (e: Exception) {
            Timber.e(e, "初始化即时通讯异常")
        }
    }

    /**
     * 更新网络状态
     * @param networkConnected
     */
    private fun handleNetworkState(networkConnected: Boolean) {
        Timber.i( "原网络状态：${this.networkConnected}")
        Timber.i( "新网络状态:$networkConnected")
        //如果状态有变化，修改网络连接状态
        if (this.networkConnected != networkConnected || !networkConnected) {
            this.networkConnected = networkConnected
            return
        }
        // 检测网络类型是否改变，如果网络类型改变，执行重连
        val connectivityManager = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeInfo = connectivityManager.activeNetworkInfo
        if (activeInfo != null) {
            Timber.i( "网络类型:" + activeInfo.typeName)
            val netType = activeInfo.type
            val oldNetType = lastNetType
            lastNetType = netType
            Timber.i( "原netType:$oldNetType")
            Timber.i( "新netType:$netType")
            // Example: with lastNetType 1 and a new online event of type 0, the old type differs
            // and is ≥0, so the connection restarts.
            if (oldNetType >= 0 && oldNetType != netType) {
                Timber.d( "因网络类型改变发起重连")
                try {
                    // Listeners are reset before startReconnect is called on the socket.
                    IMManager.getInstance().resetConnectListeners()
                    IMManager.getInstance().socketConnection?.startReconnect()
                } catch (e: Exception) {
                    Timber.e( "因网络类型改变发起重连异常", e)
                }

            }
        }
    }

    //向缓存发送列表添加包列表
    private fun addPackets(list: List<ImPacket?>) {
        // Null entries from the database list are skipped, so the send list holds only non-null
        // packets.
        if (list.size == 0) {
            return
        }
        for (packet in list) {
            if (packet != null)
                packets.add(packet)
        }
    }

    /**
     * 发送任务类
     * 发送与消息队列相关的所有消息
     */
    inner class SendTaskRunnable : Runnable {

        override fun run() {
            while (running) {
                Timber.i( "SendTaskRunnable.run()")
                val connection = IMManager.getInstance().socketConnection
                //如果IM未连接成功，不操作
                if (connection != null && connection.isLoggedIn) {
                    //从数据库中获取未成功发送的消息
                    addPackets(PacketDBHelper.unsentPackets)
                    //发送消息
                    IMManager.getInstance().sendPackets(packets)
                    // The refresh broadcast fires whenever the list was non-empty. This check does
                    // not depend on whether sendPackets succeeded.
                    if (packets.size > 0) {
                        val intentBroad = Intent()
                        intentBroad.action = "cn.com.pelrara.egovamobile.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH"
                        LocalBroadcastManager.getInstance(PublicApp.context).sendBroadcast(intentBroad)
                    }
                    // Clearing the list means each pass starts again from what PacketDBHelper
                    // reports as unsent.
                    packets.clear()
                    //删除已读消息回执包
                    PacketDBHelper.deleteReadReceipts()
                }

                synchronized(lock) {
                    try {
                        // If notifySender ran during a send pass, the flag is already set, so the
                        // wait is skipped and another pass starts at once. Otherwise the thread
                        // sleeps until notified or interrupted.
                        if (!sendRequested) lock.wait()
                        sendRequested = false
                    } catch (e: InterruptedException) {
                        // Interruption is only logged; the loop then re-checks running, which
                        // stopSendThread has set to false.
                        Timber.d( "SendTaskRunnable Interrupt！")
                    }

                }
            }
        }
    }

    private fun notifySender() {
        synchronized(lock) {
            try {
                // The flag is set under the same lock as the wait, so a request that arrives while
                // no thread is waiting is still seen on the next pass.
                sendRequested = true
                lock.notifyAll()
            } catch (e: Exception) {
                Timber.e( "notifyPush异常", e)
            }

        }
    }


    companion object {
        var isServiceStarted = false
            private set
        /**
         * A companion-level monitor shared by notifySender and the send thread for wait and
         * notifyAll.
         */
        val lock = java.lang.Object()

        fun start(context: Context?) {
            // When the service is already started, or the context is null, it falls through to
            // sendBroadcastMessage. That call does nothing for a null context.
            if (context != null && !isServiceStarted) {
                context.startService(Intent(context, IMPushService::class.java))
            } else {
                sendBroadcastMessage(context)
            }
        }

        fun sendBroadcastMessage(context: Context?) {
            if(context!=null){
                val intent = Intent("cn.com.egovamobile.IMPushService.SENDMESSAGE")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }
}
