/*
 * Builds outgoing chat packets from the sender and receiver identity kept in SysConfig and hands
 * them to IMManager. The send helpers form a chain: sendDefaultMessage, sendMessage,
 * sendMessageWithArgs, then sendPacket. Each step fills in a default (no args, needSave true)
 * before buildPacket creates the packet.
 */
package cn.com.pelrara.publicinspect.lib.im

import android.text.TextUtils
import cn.com.pelrara.egovamobile.im.IMManager
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.im.socketlibrary.util.PacketUtil

/**
 * IM消息发送
 */
class IMMessage {
    companion object {
//发送默认消息
        fun sendDefaultMessage() {
            sendMessage(SysConfig.imMessage, 1)
        }

        fun buildPacket(
            content: String?,
            args: HashMap<String,Any>?,
            subType: Int,
            needSave: Boolean
        ): ImPacket? {
            // Null or empty content yields no packet, so sendPacket sends nothing and reports
            // nothing.
            if (TextUtils.isEmpty(content)) {
                return null
            }
            var packet = PacketUtil.createDefaultMsgPacket()
            packet.sendID = SysConfig.senderPhone
            packet.sendName = SysConfig.senderName
            // If setAnychatUser has not run, humanId is null, and Kotlin's toString then gives the
            // text "null" here.
            packet.receiveID = SysConfig.humanId.toString()
            packet.receiveName = SysConfig.humanName
            packet.msgType = 1
            packet.msgSubType = subType
            packet.content = content
            packet.args = args
            packet.sendTime = System.currentTimeMillis()
            //设置三个属性
            packet.receiveReadFlag = 1

            // Packets not meant to be saved are marked sent and confirmed up front; with needSave
            // true these two flags keep whatever createDefaultMsgPacket set.
            if (!needSave) {
                packet.sendFlag = 1
                packet.confirmFlag = 1
            }

            return packet
        }

        fun sendMessage(content: String?, subType: Int) {
            sendMessageWithArgs(content, null, subType)
        }

        fun sendMessageWithArgs(
            content: String?,
            args: HashMap<String,Any>?,
            subType: Int
        ) {
            sendPacket(content, args, subType, true)
        }

        fun sendPacket(
            content: String?,
            args: HashMap<String,Any>?,
            subType: Int,
            needSave: Boolean,
        ) {
            val packet = buildPacket(content, args, subType, needSave)
            if (packet != null) {
                IMManager.getInstance().sendPacket(packet)
            }
        }
    }
}
