package cn.com.pelrara.publicinspect.lib.im.itf

import android.content.ContentValues

interface IDBBO {
    fun toContentValues(includeId: Boolean): ContentValues

    /**
     * 返回表名
     */
    fun getTableName(): String

    /**
     * 返回主键
     */
    fun getPrimaryKey(): String

    /**
     * 是否已经同步到服务器
     */
    fun isSynced(): Boolean
}
