/*
 * Collects incoming packets that pass an optional filter into a bounded queue of 5000 entries.
 */
package cn.com.pelrara.publicinspect.lib.im

import cn.com.pelrara.egovamobile.im.lib.SocketConnection
import cn.com.pelrara.publicinspect.lib.im.itf.IPacketFilter
import cn.com.im.socketlibrary.packet.ImPacket
import java.util.concurrent.ArrayBlockingQueue

class PacketCollector(private val connection: SocketConnection) {
    private var filter: IPacketFilter? = null
    private val queue = ArrayBlockingQueue<ImPacket>(5000)
    var timestamp: Long = 0
        private set
    private var started = false

    fun start() {
        if (!started) {
            started = true
            connection.removePacketCollector(this)
        }
    }

    fun addPackets(packets: List<ImPacket>?) {
        if (packets == null) return
        for (packet in packets) {
            //如果为空 那就是说不需要过滤，或者其可以接受当前的这个packet
            if (filter == null || filter!!.accept(packet)) {
                // When the queue is full, the oldest packets are dropped one at a time until the
                // new one fits, so the newest 5000 accepted packets are kept.
                while (!queue.offer(packet)) {
                    queue.poll()
                }
            }
        }
    }
}
