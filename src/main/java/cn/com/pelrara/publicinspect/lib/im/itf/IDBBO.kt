/*
 * Defines a database record that builds its own ContentValues, table name, and row selection, and
 * reports whether it is synced.
 */
package cn.com.pelrara.publicinspect.lib.im.itf

import android.content.ContentValues

interface IDBBO {
    fun toContentValues(isUpdate: Boolean): ContentValues

    /**
     * 返回本条记录的查询条件
     */
    fun getWhereClause(): String

    /**
     * 返回表名
     */
    fun getTableName(): String

    /**
     * 是否已经同步到服务器
     */
    fun isSynced(): Boolean
}
