package cn.com.pelrara.publicinspect.lib.im.itf

import cn.com.im.socketlibrary.packet.ImPacket

/**
 * packet消息过滤
 */
interface IPacketFilter {

    /**
     * 是否接收
     */
    fun accept(packet: ImPacket): Boolean
}
