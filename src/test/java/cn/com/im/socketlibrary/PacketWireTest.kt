package cn.com.im.socketlibrary

import cn.com.im.basetlibrary.util.DateUtil
import cn.com.im.basetlibrary.util.TypeConvert
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.im.socketlibrary.util.PacketUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/** The IM wire format: a list of packets written by the project's JsonUtil and read back. */
class PacketWireTest {
    @Test
    fun packetsSurviveTheWireAndNoJsonFieldsStayOff() {
        val msg = PacketUtil.createMsgPacket(2, 5)
        msg.setReceiveName("receiver")
        msg.putArg("content", "hello")
        val json = PacketUtil.toJson(listOf(msg, PacketUtil.createLoginPacket("secret")))

        assertFalse(json.contains("receiver"))
        val back = PacketUtil.fromJson(json)
        assertEquals(2, back.size)
        assertTrue(back[0].isMsgPacket)
        assertEquals(msg.getID(), back[0].getID())
        assertEquals(2, back[0].msgType)
        assertEquals(5, back[0].msgSubType)
        assertTrue(back[0].isNeedConfirm)
        assertEquals("hello", back[0].getArg("content"))
        assertNull(back[0].receiveName)
        assertTrue(back[1].isLoginPacket)
        assertEquals("secret", back[1].psw)
    }

    @Test
    fun confirmPacketNamesEveryReceivedPacket() {
        val packets = listOf(ImPacket(4), ImPacket(4), ImPacket(4))
        val confirm = PacketUtil.createConfirmPacketFromList(packets)!!
        assertTrue(confirm.isConfirmPacket)
        assertEquals(packets.joinToString(",") { it.getID() }, confirm.confirmIDs)
        assertNull(PacketUtil.createConfirmPacketFromList(emptyList()))
        assertNull(PacketUtil.toJson(emptyList()))
    }

    @Test
    fun equalPacketsAreOneInASet() {
        assertEquals(1, hashSetOf(ImPacket(4, "a"), ImPacket(4, "a")).size)
    }

    @Test
    fun messageTimesFormatRightOnManyThreads() {
        val dates = (0 until 8).map { Date(it * 400 * 86_400_000L + it * 3_723_000L) }
        val expected = dates.map { SimpleDateFormat(DateUtil.dateTimePattern).format(it) }
        val wrong = AtomicInteger()
        (0 until 8).map { i ->
            Thread { repeat(5000) { if (TypeConvert.formatDate(dates[i]) != expected[i]) wrong.incrementAndGet() } }
        }.onEach { it.start() }.forEach { it.join() }
        assertEquals(0, wrong.get())
    }
}
