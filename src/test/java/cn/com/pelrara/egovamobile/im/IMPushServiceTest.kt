package cn.com.pelrara.egovamobile.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.pelrara.egovamobile.im.lib.SocketConnection
import cn.com.pelrara.imserver.ImServer
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.im.IMMessage
import cn.com.pelrara.publicinspect.lib.im.PacketDBHelper
import cn.com.pelrara.publicinspect.lib.im.dbaccess.DBOpenHelper
import com.google.gson.JsonObject
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IMPushServiceTest {
    private val server = ImServer(0)
    private val me = "u" + System.nanoTime()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<IMPushService>
    private var destroyed = false
    private val pushed = mutableListOf<ImPacket>()

    @Before
    fun start() {
        SysConfig.senderPhone = me
        SysConfig.senderName = "我"
        SysConfig.humanId = 2002
        SysConfig.humanName = "Peer"
        SysConfig.imServerAddress = server.address()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                pushed.add(intent.getSerializableExtra("IM_Msg_Packet") as ImPacket)
            }
        }, IntentFilter("cn.com.pelrara.egovamobile.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_RECEIVE"))
        service = Robolectric.buildService(IMPushService::class.java).create()
    }

    @After
    fun stop() {
        if (!destroyed) service.destroy()
        await { !server.isOnline(me) }
        Thread.sleep(300)
        server.close()
    }

    private fun await(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** the next packet of that type (and sub-type) the client sent */
    private fun next(tp: Int, sbMt: String? = null, seconds: Long = 10): JsonObject {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val p = server.received.poll(50, TimeUnit.MILLISECONDS) ?: continue
            if (p.get("tp").asInt == tp && (sbMt == null || p.get("sbMt")?.asString == sbMt)) return p
        }
        throw AssertionError("no packet tp $tp $sbMt")
    }

    private fun connection(): SocketConnection = IMManager.getInstance().socketConnection!!

    private fun loggedIn() {
        next(7)
        await { IMManager.getInstance().socketConnection?.isLoggedIn == true }
        Thread.sleep(200)
        senderWaiting()
    }

    /** the send thread waits for its next wake-up */
    private fun senderWaiting() = await {
        Thread.getAllStackTraces().keys.any { it.name == "PushService Thread" && it.state == Thread.State.WAITING }
    }

    private fun column(table: String, column: String, where: String): String? =
        DBOpenHelper.getDatabase().rawQuery("SELECT $column FROM $table WHERE $where", null).use {
            if (it.moveToNext()) it.getString(0) else null
        }

    private fun message(id: String, sbMt: Int = 1, content: String = "hello") =
        "[{\"id\":\"$id\",\"sdID\":\"2002\",\"sdNM\":\"Peer\",\"rsvID\":\"$me\",\"st\":\"${System.currentTimeMillis()}\"," +
                "\"isNC\":\"\",\"ct\":\"$content\",\"mt\":\"1\",\"sbMt\":\"$sbMt\",\"tp\":4}]"

    @Test
    fun startsAndLogsIn() {
        val login = next(7)
        assertEquals(me, login.get("sdID").asString)
        assertEquals("", login.get("psw").asString)
        await { connection().isLoggedIn }
        assertTrue(server.isOnline(me))
    }

    @Test
    fun refusedLoginStaysLoggedOut() {
        server.refused.add(me)
        next(7)
        Thread.sleep(500)
        assertFalse(connection().isLoggedIn)
    }

    @Test
    fun pingsWhenIdleAndClosesWhenServerStaysSilent() {
        loggedIn()
        val session = SocketConnection::class.java.getDeclaredField("session").apply { isAccessible = true }
            .get(connection()) as IoSession
        session.config.setIdleTime(IdleStatus.READER_IDLE, 1)
        assertTrue(next(2).entrySet().size == 1)
        next(2)
        assertTrue(server.isOnline(me))
        server.answersPings = false
        await { !server.isOnline(me) }
    }

    @Test
    fun pushedMessageIsConfirmedStoredBroadcastAndRead() {
        loggedIn()
        server.push(me, message("S-1"))
        assertEquals("S-1", next(3).get("cd").asString)
        val receipt = next(4, "8")
        assertEquals("S-1", receipt.get("ct").asString)
        assertEquals("2002", receipt.get("rsvID").asString)
        assertEquals("hello", pushed.single().content)
        assertEquals("hello", column("IMPacket", "content", "ID='S-1' AND userID='$me'"))
        assertEquals("2002", column("PelraraMsg", "SendID", "UniqueID='S-1' AND ReceiveID='$me'"))
        assertEquals("hello", column("PelraraMsg", "Content", "UniqueID='S-1'"))
        // the receipt is confirmed by the server and not sent again
        await { PacketDBHelper.unsentPackets.isEmpty() }
        // a packet from the user's own id without a sender name takes the user's name
        server.push(me, message("S-5").replace("\"sdNM\":\"Peer\",", ""))
        await { pushed.size == 2 }
        assertEquals(SysConfig.humanName, pushed[1].sendName)
    }

    @Test
    fun samePacketTwiceIsConfirmedTwiceAndKeptOnce() {
        loggedIn()
        server.push(me, message("S-2"))
        next(3)
        server.push(me, message("S-2"))
        next(3)
        next(4, "8")
        assertEquals(1, pushed.size)
        assertEquals("1", column("IMPacket", "count(*)", "ID='S-2' AND userID='$me'"))
    }

    @Test
    fun sentMessageGoesOutAndIsResentUntilConfirmed() {
        loggedIn()
        server.confirms = false
        IMMessage.sendMessageWithArgs("hi", hashMapOf("k" to "v"), 1)
        val sent = next(4, "1")
        assertEquals("hi", sent.get("ct").asString)
        assertEquals("v", sent.getAsJsonObject("args")?.get("k")?.asString)
        assertEquals("2002", sent.get("rsvID").asString)
        assertEquals(me, sent.get("sdID").asString)
        server.confirms = true
        senderWaiting()
        IMPushService.sendBroadcastMessage(context)
        assertEquals(sent.get("id"), next(4, "1").get("id"))
        await { PacketDBHelper.unsentPackets.isEmpty() }
    }

    @Test
    fun receiptsFromThePeerMarkTheSentMessage() {
        loggedIn()
        IMMessage.sendMessage("hi", 1)
        val id = next(4, "1").get("id").asString
        server.push(me, message("S-3", 7, id))
        await { column("IMPacket", "confirmFlag", "ID='$id'") == "1" }
        assertEquals("0", column("IMPacket", "readFlag", "ID='$id'"))
        server.push(me, message("S-4", 8, id))
        await { column("IMPacket", "readFlag", "ID='$id'") == "1" }
        assertTrue(pushed.isEmpty())
        // a batch of receipts whose last one names no packet still marks the others
        IMMessage.sendMessage("hi again", 1)
        val id2 = next(4, "1").get("id").asString
        server.push(me, "[" + message("S-6", 8, id2).trim('[', ']') + "," + message("S-7", 8, "").trim('[', ']') + "]")
        await { column("IMPacket", "readFlag", "ID='$id2'") == "1" }
    }

    @Test
    fun sendRequestWhileTheSenderWorksIsKept() {
        loggedIn()
        fun senderBlockedIn(cls: Class<*>) = await {
            Thread.getAllStackTraces().any { (t, stack) ->
                t.name == "PushService Thread" && t.state == Thread.State.BLOCKED && stack.firstOrNull()?.className?.startsWith(cls.name) == true
            }
        }
        val dbHeld = CountDownLatch(1)
        val release = CountDownLatch(1)
        Thread { synchronized(DBOpenHelper::class.java) { dbHeld.countDown(); release.await() } }.start()
        dbHeld.await()
        IMPushService.sendBroadcastMessage(context)
        senderBlockedIn(DBOpenHelper::class.java)
        // the sender reads the database, then a new message and its request come before it waits again
        synchronized(IMPushService.lock) {
            release.countDown()
            senderBlockedIn(IMPushService::class.java)
            IMMessage.sendMessage("late", 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("late", next(4, "1", seconds = 3).get("ct").asString)
    }

    @Test
    fun latestPacketsToAndFromThePeerInTheCallersTransaction() {
        loggedIn()
        server.push(me, message("S-8"))
        next(4, "8")
        IMMessage.sendMessage("hi", 1)
        next(4, "1")
        val db = DBOpenHelper.getDatabase()
        db.beginTransaction()
        val found = listOf(PacketDBHelper.findLatestPacketTo(2002)?.content,
                PacketDBHelper.findLatestPacketFrom(2002)?.content, db.inTransaction())
        if (db.inTransaction()) db.endTransaction()
        assertEquals(listOf("hi", "hello", true), found)
    }

    @Test
    fun endWithCode2ClosesForGood() {
        loggedIn()
        server.end(me, 2)
        await { !server.isOnline(me) }
        Thread.sleep(9000)
        assertTrue(server.received.none { it.get("tp").asInt == 7 })
    }

    @Test
    fun endWithOtherCodeReconnects() {
        loggedIn()
        server.end(me, 5)
        await { !server.isOnline(me) }
        next(7, seconds = 12)
    }

    @Test
    fun reconnectsAfterTheServerCloses() {
        loggedIn()
        server.drop(me)
        next(7, seconds = 12)
        await { connection().isLoggedIn }
    }

    @Test
    fun destroyDisconnects() {
        loggedIn()
        service.destroy()
        destroyed = true
        await { !server.isOnline(me) }
        assertFalse(IMPushService.isServiceStarted)
    }

    @Test
    fun networkBackReconnects() {
        loggedIn()
        val cm = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        fun network(state: NetworkInfo.State) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state))
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        network(NetworkInfo.State.DISCONNECTED)
        assertFalse(connection().isNetOn)
        network(NetworkInfo.State.CONNECTED)
        next(7)
        await { connection().isLoggedIn }
        // reconnecting is enabled again: a server close is followed by a new login
        server.drop(me)
        next(7, seconds = 12)
    }
}
