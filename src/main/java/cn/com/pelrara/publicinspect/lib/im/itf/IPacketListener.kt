/*
 * Callback that gets received ImPacket objects in batches.
 */
package cn.com.pelrara.publicinspect.lib.im.itf

import cn.com.im.socketlibrary.packet.ImPacket

interface IPacketListener {

    /**
     * 批量处理消息，尽量在单个线程内调用独立的数据处理逻辑
     * @param packets
     */
    fun onPacketsReceived(packets: List<ImPacket>)
}
