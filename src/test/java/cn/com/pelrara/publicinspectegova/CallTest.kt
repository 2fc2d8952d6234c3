package cn.com.pelrara.publicinspectegova

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.com.pelrara.publicinspect.lib.R
import cn.com.pelrara.publicinspect.lib.bean.AnychatUserBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import com.soltetra.anychat.AnyChatCoreSDK
import com.soltetra.bgservice.AnyChatService
import com.soltetra.bussinesscenter.BussinessCenter
import com.soltetra.callcenter.CallingActivity
import com.soltetra.callcenter.VideoCallActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sdk get() = AnyChatCoreSDK.getInstance(app)
    /** the IM server's wake-up request on this machine: the queries it got */
    private val wakes = mutableListOf<String>()
    private val imServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var service: ServiceController<AnyChatService>? = null

    @Before
    fun setUp() {
        sdk.sent.clear()
        sdk.users.clear()
        BussinessCenter.setLoggedIn(false)
        SysConfig.setAnychatUser(AnychatUserBean(humanID = 5, humanName = "张三", senderPhone = "13800000000"))
        imServer.createContext("/chat/videoCall") { exchange ->
            wakes.add(exchange.requestURI.query)
            val body = """{"resultInfo":{"code":0,"success":true,"message":""}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        imServer.start()
        PreferencesUtils.putString(app, "imserverurl", "http://127.0.0.1:${imServer.address.port}")
    }

    @After
    fun tearDown() {
        service?.destroy()
        imServer.stop(0)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    /** The service, logged in by its heartbeat, with the callee (user 9) among the friends. */
    private fun startService(): AnyChatService {
        sdk.users[9] = "anychat_5"
        service = Robolectric.buildService(AnyChatService::class.java).create()
        idleUntil { synchronized(sdk.sent) { "Login anychat_13800000000" in sdk.sent } }
        sdk.baseEvent!!.OnAnyChatLoginMessage(3, 0)
        sdk.userInfoEvent!!.OnAnyChatUserInfoUpdate(0, 0)
        return service!!.get()
    }

    private fun call() = Robolectric.buildActivity(CallingActivity::class.java, Intent(app, CallingActivity::class.java)
            .putExtra("AccepterID", 5).putExtra("AccepterName", "张三")).setup().get()

    @Test
    fun offlineCalleeIsWokenThenCalledWhenOnline() {
        val activity = call()
        idleUntil { "Login anychat_13800000000" in sdk.sent }
        assertEquals(listOf("sendID=13800000000&receiveID=5"), wakes)
        assertEquals("张三", activity.requireViewById<android.widget.TextView>(R.id.video_accepter_name).text)

        sdk.baseEvent!!.OnAnyChatLoginMessage(3, 0)
        sdk.users[9] = "anychat_5"
        sdk.userInfoEvent!!.OnAnyChatFriendStatus(9, 1)
        assertEquals("VideoCallControl 1 9 0", sdk.sent.last())
    }

    @Test
    fun knownCalleeIsCalledAtOnceAndTheStartOpensTheCallScreen() {
        startService()
        val activity = call()
        idleUntil { "VideoCallControl 1 9 0" in sdk.sent }
        assertTrue(wakes.isEmpty())

        sdk.videoCallEvent!!.OnAnyChatVideoCallEvent(3, 9, 0, 0, 0, "")
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name, next.component!!.className)
        assertEquals(9 to true, next.getIntExtra("userID", 0) to next.getBooleanExtra("started", false))
    }

    @Test
    fun replyWithErrorRestartsTheServiceAndCloses() {
        val service = startService()
        val activity = call()
        idleUntil { "VideoCallControl 1 9 0" in sdk.sent }

        sdk.videoCallEvent!!.OnAnyChatVideoCallEvent(2, 9, 100104, 0, 0, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertFalse(BussinessCenter.isLoggedIn())
        assertEquals("Release", sdk.sent.last())
        assertSame(service, sdk.videoCallEvent)
    }

    @Test
    fun hangUpBeforeTheStartQuitsTheSession() {
        startService()
        val controller = Robolectric.buildActivity(CallingActivity::class.java, Intent(app, CallingActivity::class.java)
                .putExtra("AccepterID", 5)).setup()
        idleUntil { "VideoCallControl 1 9 0" in sdk.sent }

        controller.get().requireViewById<android.view.View>(R.id.refause_view).performClick()
        assertEquals("VideoCallControl 2 9 100101", sdk.sent.last())
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("Logout", "Release"), sdk.sent.takeLast(2))
    }

    @Test
    fun serviceLogsInOnRequestOpensIncomingCallsAndEndsThem() {
        val service = startService()
        val logins = sdk.sent.count { it.startsWith("Login") }
        BussinessCenter.setLoggedIn(false)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("cn.com.pelrara.egovamobile.anychat_start_videocall").putExtra("roomid", -1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(logins + 1, sdk.sent.count { it.startsWith("Login") })
        sdk.baseEvent!!.OnAnyChatLoginMessage(3, 0)

        sdk.videoCallEvent!!.OnAnyChatVideoCallEvent(1, 9, 0, 7, 0, "")
        val incoming = shadowOf(service).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name to 9, incoming.component!!.className to incoming.getIntExtra("userID", 0))
        assertEquals(7 to 9, BussinessCenter.sessionItem.sessionId to BussinessCenter.sessionItem.getPeerId(3))

        sdk.videoCallEvent!!.OnAnyChatVideoCallEvent(4, 9, 0, 0, 0, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BussinessCenter.isLoggedIn())
        assertEquals("Release", sdk.sent.last())
    }

    @Test
    fun serviceCancelsNotifications() {
        startService()
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        val notification = Notification.Builder(app, "call").setSmallIcon(R.drawable.g_default_contact).build()
        notifications.notify(9 + 2184, notification)
        notifications.notify(1, notification)
        val broadcasts = LocalBroadcastManager.getInstance(app)
        broadcasts.sendBroadcast(Intent("com.soltetra.callcenter.backcancelsession").putExtra("USERID", 9))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(notifications).size())
        broadcasts.sendBroadcast(Intent("com.soltetra.callcenter.backcancelnotifytion"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shadowOf(notifications).size())
    }

    @Test
    fun callScreenAcceptsEndsAndClosesOnFinishBroadcast() {
        sdk.users[9] = "anychat_5"
        BussinessCenter.context = app
        fun screen(started: Boolean) = Robolectric.buildActivity(VideoCallActivity::class.java,
                Intent(app, VideoCallActivity::class.java).putExtra("userID", 9).putExtra("started", started)).setup().get()

        val incoming = screen(false)
        assertEquals("anychat_5", incoming.requireViewById<android.widget.TextView>(R.id.video_caller_name).text)
        incoming.requireViewById<android.view.View>(R.id.btn_accept).performClick()
        assertEquals("VideoCallControl 2 9 0" to true, sdk.sent.last() to incoming.isFinishing)

        val session = screen(true)
        session.requireViewById<android.view.View>(R.id.btn_endsession).performClick()
        assertEquals("VideoCallControl 4 9 0" to true, sdk.sent.last() to session.isFinishing)

        val other = screen(true)
        VideoCallActivity.sendFinishBroadcast(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
    }
}
