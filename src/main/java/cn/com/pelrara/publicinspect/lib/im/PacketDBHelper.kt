/*
 * Persists chat packets in the IMPacket table and updates their delivery and read flags, always
 * scoped to the current user through SysConfig.senderPhone in the userID column. savePackets
 * writes rows, cursorProcessor turns rows back into ImPacket objects for the query methods, and
 * the mark and confirm methods flip sendFlag, confirmFlag, readFlag or receiveReadFlag by ID. The
 * mark methods take the IDs to update from each packet's comma-separated content rather than from
 * its id, and joinQuotedIds turns them into an IN list. When a context is given and rows change, a
 * local broadcast asks listeners to refresh.
 */
package cn.com.pelrara.publicinspect.lib.im

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.im.dbaccess.DBHelper
import cn.com.pelrara.publicinspect.lib.im.dbaccess.DBOpenHelper
import cn.com.pelrara.publicinspect.lib.im.itf.ICursorProcessor
import cn.com.pelrara.publicinspect.lib.utils.isToday
import cn.com.pelrara.publicinspect.lib.utils.parseJsonMap
import cn.com.pelrara.publicinspect.lib.utils.toJson
import cn.com.im.basetlibrary.util.TypeConvert
import cn.com.im.socketlibrary.packet.ImPacket
import cn.com.im.socketlibrary.util.PacketUtil
import java.text.SimpleDateFormat
import timber.log.Timber

object PacketDBHelper {

    private val TAG = "[PacketDBHelper]"

    //列名数组
    private val columns = arrayOf(
        "_id",
        "ID",
        "userID",
        "type",
        "msgType",
        "msgSubType",
        "sendID",
        "receiveID",
        "sendName",
        "receiveName",
        "content",
        "time",
        "args",
        "confirmFlag",
        "sendFlag",
        "readFlag",
        "receiveReadFlag",
        "retry",
        "relateID"
    )

    private val sdfDateTimeNoSplitSec = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 校验packet是否可以落库
     *
     * @return 规则1：设置为one才落库；否则，不落库
     *         规则2：消息子类型不在排除列表中才落库
     */
    fun isStorableMessage(packet: ImPacket?): Boolean {
        // The packet must be non-null, or the !! throws. Only message packets with msgType 1 and
        // isOne set qualify, and among those every subtype except 4, 18, 6, 7 and 8 is stored.
        return if (packet!!.isMsgPacket && packet.msgType == 1 && packet.isOne) {
            when (packet.msgSubType) {
                4, 18,
                6,
                7, 8 -> false
                else -> true
            }
        } else false
    }

    /**
     * 创建一个适用于IMPacket表的游标处理器
     */
    val cursorProcessor: ICursorProcessor<ImPacket>
        get() = object : ICursorProcessor<ImPacket> {
            // A new processor object is created on each access of cursorProcessor. Each column is
            // looked up by name, so the query's projection must include all of them; otherwise
            // getColumnIndex returns -1 and the read throws.
            override fun convert(cursor: Cursor): ImPacket {
                val packet = PacketUtil.createDefaultMsgPacket()
                packet.rowID = cursor.getInt(cursor.getColumnIndex("_id"))
                packet.id = cursor.getString(cursor.getColumnIndex("ID"))
                packet.type = cursor.getInt(cursor.getColumnIndex("type"))
                packet.msgType = cursor.getInt(cursor.getColumnIndex("msgType"))
                packet.msgSubType = cursor.getInt(cursor.getColumnIndex("msgSubtype"))
                packet.sendID = cursor.getString(cursor.getColumnIndex("sendID"))
                packet.receiveID = cursor.getString(cursor.getColumnIndex("receiveID"))
                packet.sendName = cursor.getString(cursor.getColumnIndex("sendName"))
                packet.receiveName = cursor.getString(cursor.getColumnIndex("receiveName"))
                packet.sendTime = cursor.getLong(cursor.getColumnIndex("time"))
                packet.content = cursor.getString(cursor.getColumnIndex("content"))
                val argsJson =
                    cursor.getString(cursor.getColumnIndex("args"))
                packet.args = parseJsonMap(argsJson)
                packet.sendFlag = cursor.getInt(cursor.getColumnIndex("sendFlag"))
                packet.confirmFlag = cursor.getInt(cursor.getColumnIndex("confirmFlag"))
                packet.readFlag = cursor.getInt(cursor.getColumnIndex("readFlag"))
                packet.receiveReadFlag =
                    cursor.getInt(cursor.getColumnIndex("receiveReadFlag"))
                packet.retry = cursor.getInt(cursor.getColumnIndex("retry"))
                packet.relateID = cursor.getString(cursor.getColumnIndex("relateID"))

                //如果是群聊，则单独处理一下
                if (packet.msgType == 2) {
                    packet.groupSendID = TypeConvert.toText(packet.getArg("SendID"), null)
                    packet.groupSendName = TypeConvert.toText(packet.getArg("SendName"), null)
                }
                return packet
            }
        }

    /**
     * 获取当前用户发送的、未发送成功且重试次数小于4的消息
     */
    val unsentPackets: List<ImPacket>
        get() {
            // Matches rows the current user both owns and sent, with sendFlag 0 and retry below 4,
            // returned oldest first by _id.
            val params =
                arrayOf(SysConfig.senderPhone, SysConfig.senderPhone, 0.toString(), "4")
            return DBHelper.queryList(
                "IMPacket",
                columns,
                "userID = ? and sendID= ? and sendFlag = ? and retry < ? ",
                params,
                cursorProcessor, " _id asc "
            )
        }

    /**
     * 更新args字段
     */
    fun updateArgs(packet: ImPacket): Boolean {
        // Serializes the whole args map to JSON and overwrites that column on this user's row with
        // the packet's id. It returns true unless updateColumns reports a negative count, so zero
        // matched rows still counts as success.
        return DBHelper.updateColumns(
            "IMPacket",
            arrayOf("args"),
            arrayOf(toJson(packet.args)),
            "UserID = ? AND ID=?",
            arrayOf(SysConfig.senderPhone, packet.id)
        ) >= 0
    }

    /**
     * 更新状态
     */
    fun updateFlags(packet: ImPacket): Boolean {
        // Writes confirmFlag, sendFlag and retry as strings and rewrites userID with its current
        // value; the result is true unless the count is negative, as in updateArgs.
        return DBHelper.updateColumns(
            "IMPacket",
            arrayOf("userID", "confirmFlag", "sendFlag", "retry"),
            arrayOf(
                SysConfig.senderPhone,
                "" + packet.confirmFlag,
                "" + packet.sendFlag,
                "" + packet.retry
            ),
            "UserID = ? AND ID=?",
            arrayOf(SysConfig.senderPhone, packet.id)
        ) >= 0
    }

    /**
     * 根据uniqueID查找数据库中是否有这条记录
     */
    fun hasPacket(uniqueID: String?): Boolean {
        // Counts only rows with this ID for the current user, so the same ID stored under another
        // user does not match.
        val sql = "Select * From IMPacket Where ID = ? AND userID = ? "
        val params = arrayOf(uniqueID, SysConfig.senderPhone)

        return DBHelper.count(sql, params) > 0
    }

    /**
     * 把消息包加入到数据库中
     */
    fun savePackets(packets: List<ImPacket>) {
        // If opening the database fails, db stays null and each insert then throws inside the
        // per-packet try, so every packet is logged and skipped instead of ending the loop.
        var db: SQLiteDatabase? = null
        try {
            db = DBOpenHelper.getDatabase()
        } catch (e: Exception) {
            Timber.e(e, TAG + "获取db异常")
        }

        for (packet in packets) {
            try {
                // Mutates the caller's packet, so the group sender fields are in args when
                // cursorProcessor reads the row back.
                if (packet.msgType == 2) {
                    //群发消息应该将SendID和SendName保存到args中
                    packet.putArg("SendID", packet.groupSendID)
                    packet.putArg("SendName", packet.groupSendName)
                }

                // Packets without isOne are stored with confirmFlag 1, whatever value they
                // carried.
                if (!packet.isOne) {
                    packet.confirmFlag = 1
                }

                val values = ContentValues()
                values.put("ID", packet.id)
                values.put("userID", SysConfig.senderPhone)
                values.put("type", packet.type)
                values.put("msgType", packet.msgType)
                values.put("msgSubtype", packet.msgSubType)
                values.put("sendID", packet.sendID)
                values.put("sendName", packet.sendName)
                values.put("receiveID", packet.receiveID)
                values.put("receiveName", packet.receiveName)
                values.put("content", packet.content)
                values.put("time", packet.sendTime)

                values.put("confirmFlag", packet.confirmFlag)
                values.put("sendFlag", packet.sendFlag)
                values.put("readFlag", packet.readFlag)
                values.put("receiveReadFlag", packet.receiveReadFlag)

                values.put("retry", packet.retry)
                values.put("relateID", packet.relateID)

                val args = packet.args
                // With null args the column is left out of the insert, and a later read passes
                // that null to parseJsonMap.
                if (args != null) {
                    values.put("args", toJson(args))
                }

                db!!.insert("IMPacket", null, values)
            } catch (e: Exception) {
                Timber.e(e, TAG + "savePacket失败;ImPacket:$packet")
            }
        }
    }

    /**
     * Marks this user's rows whose IDs are listed in the packets' content as sent, confirmed and
     * read. It then sets ReceiveReadFlag on PelraraMsg rows the user sent or received whose
     * RelateID is in the same list. REFRESH_PELRARA_MSG is broadcast only if that second update
     * changed rows and a context was given.
     */
    fun markSentAndRead(context: Context?, list: List<ImPacket>?) {
        if (list != null && list.size > 0) {
            val properties = arrayOf("sendFlag", "confirmFlag", "readFlag")
            val values = arrayOf(1.toString(), 1.toString(), 1.toString())
            updatePacketFlags(context, list, properties, values)


            //更新消息表对应的记录为已读
            val strRelateIDs = joinQuotedIds(list)
            val userId = SysConfig.senderPhone
            if (strRelateIDs != null && strRelateIDs!!.isNotEmpty()) {
                val pelraraMsgWhere = "(SendID = ? or ReceiveID =?) AND RelateID IN ($strRelateIDs) "
                val rowPelraraStore = DBHelper.updateColumns(
                    "PelraraMsg",
                    arrayOf("ReceiveReadFlag"),
                    arrayOf("1"),
                    pelraraMsgWhere,
                    arrayOf(userId, userId)
                )
                if (context != null && rowPelraraStore > 0) {
                    val msgRefreshIntent = Intent("cn.com.pelrara.publicinspect.REFRESH_PELRARA_MSG")
                    val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                    localBroadcastManager.sendBroadcast(msgRefreshIntent)
                }
            }
        }
    }

    /**
     * Joins each packet's comma-separated content into one quoted SQL list and skips packets with
     * null or empty content. Items are not trimmed. For example, contents "a,b", "" and "o'k" give
     * 'a','b','o''k'. A null or empty list gives an empty string, which callers treat as nothing
     * to update.
     */
    private fun joinQuotedIds(packets: List<ImPacket>?): String {
        val ids = StringBuilder()
        val size = packets?.size ?: 0
        for (i in 0 until size) {
            val paRelatedIDs = packets!![i].content
            if (paRelatedIDs == null || paRelatedIDs == "")
                continue
            if (ids.isNotEmpty()) {
                ids.append(",")
            }
            val relateIDs = paRelatedIDs.split(",")
            val len = relateIDs.size
            for (j in 0 until len) {
                // 转义单引号，避免拼接进SQL时被注入
                val relateID = relateIDs[j].replace("'", "''")
                ids.append("'")
                ids.append(relateID)
                ids.append("'")
                if (j != len - 1) {
                    ids.append(",")
                }
            }
        }
        return ids.toString()
    }

    /**
     * 标记已读
     */
    fun markReceiveRead(list: List<ImPacket>?) {
        // Sets only receiveReadFlag and passes no context, so no refresh broadcast is sent.
        if (list != null && list.size > 0) {
            val properties = arrayOf("receiveReadFlag")
            val values = arrayOf(1.toString())
            updatePacketFlags(null, list, properties, values)
        }
    }

    /**
     * Finds the newest row, by time, that the current user sent to receiveID. It is returned only
     * if its sendTime is positive and today; otherwise the result is null.
     */
    fun findLatestPacketTo(receiveID: Int): ImPacket? {
        val params =
            arrayOf(receiveID.toString(), SysConfig.senderPhone)
        val packets = DBHelper.queryList(
            "IMPacket",
            columns,
            "receiveID = ? and sendID= ? ",
            params,
            cursorProcessor,
            "time DESC",
            "1"
        )
        var packet: ImPacket? = null
        if (packets.size > 0) {
            val latest = packets[0]
            if (latest!!.sendTime.isToday() && latest.sendTime > 0) {
                packet = packets[0]
            }
        }
        return packet
    }

    /**
     * 清除数据库中已确认并已发送的回执
     */
    fun deleteReadReceipts() {
        // All four filter values are bound as strings, and only rows of the current user are
        // removed.
        val params = arrayOf(
            SysConfig.senderPhone,
            1.toString(),
            1.toString(),
            4.toString()
        )
        DBHelper.delete2(
            "IMPacket",
            "userID = ? AND confirmFlag=? AND sendFlag = ? AND msgSubtype=?",
            params
        )
    }

    /**
     * 处理服务端的确认消息，标记对应消息为已发送
     */
    fun confirmPacket(context: Context?, confirmMsgBO: ImPacket) {
        val confirmIDs = confirmMsgBO.confirmIDs
        if (TextUtils.isEmpty(confirmIDs))
            return
        val properties = arrayOf("sendFlag")
        val values = arrayOf(1.toString())
        // Each comma-separated ID gets its own update, and the changed-row counts are summed. Each
        // update also matches this user's rows whose ID is NULL, so those are marked sent as well.
        // A positive total sends the refresh broadcast, and the context!! there throws if no
        // context was given.
        val strConfirmIDs = confirmIDs.split(",")
        var rowStore = 0
        for (strItem in strConfirmIDs) {
            rowStore +=
                DBHelper.updateColumns("IMPacket", properties, values, "UserID = ? AND (ID  = ? OR ID IS NULL)", arrayOf(SysConfig.senderPhone, strItem));
        }
        if (rowStore > 0) {
            Timber.i(TAG, "收到消息uniqueID= ${confirmIDs}服务端的确认")
            //所有消息刷新
            val msgRefreshIntent =
                Intent("cn.com.pelrara.egovamobile.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH")
            val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
            localBroadcastManager.sendBroadcast(msgRefreshIntent)

        }

    }

    /**
     * 标记已发送
     */
    fun markSent(context: Context?, list: List<ImPacket>?) {
        // Sets sendFlag and confirmFlag but leaves readFlag unchanged, unlike markSentAndRead.
        if (list != null && list.size > 0) {
            val properties = arrayOf("sendFlag", "confirmFlag")
            val values = arrayOf(1.toString(), 1.toString())
            updatePacketFlags(context, list, properties, values)
        }
    }

    private fun updatePacketFlags(
        context: Context?,
        list: List<ImPacket>?,
        properties: Array<String>,
        values: Array<String>
    ) {
        // Runs one UPDATE for all IDs: the quoted list from joinQuotedIds is inlined into the IN
        // clause, while the user ID stays a bound parameter. Rows of this user with a NULL ID are
        // updated too. The broadcast is sent only when a context is given and at least one row
        // changed.
        val ids = joinQuotedIds(list)
        val userId = SysConfig.senderPhone
        if (ids != null && ids.length > 0) {
            Timber.i(TAG, "更新消息" + ids + "状态")
            val rowStore = DBHelper.updateColumns(
                "IMPacket",
                properties,
                values,
                "UserID = ? AND (ID IN ($ids) OR ID IS NULL)",
                arrayOf(userId)
            )
            if (context != null && rowStore > 0) {
                Timber.i(TAG, "收到消息" + ids + "接收方的确认")
                //所有消息刷新
                val msgRefreshIntent =
                    Intent("cn.com.pelrara.egovamobile.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH")
                val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                localBroadcastManager.sendBroadcast(msgRefreshIntent)
            }
        }
    }

    /**
     * Works like findLatestPacketTo with the roles swapped: it finds the newest row from sendID to
     * the current user and keeps it only if sendTime is today, with no check that it is positive.
     */
    fun findLatestPacketFrom(sendID: Int): ImPacket? {
        val params =
            arrayOf(SysConfig.senderPhone, sendID.toString())
        var packet: ImPacket? = null
        val packets = DBHelper.queryList(
            "IMPacket",
            columns,
            "receiveID = ? and sendID= ? ",
            params,
            cursorProcessor,
            "time DESC",
            "1"
        )

        if (packets.size > 0) {
            val latest = packets[0]

            if (latest!!.sendTime.isToday()) {
                packet = packets[0]
            }
        }
        return packet
    }
}
