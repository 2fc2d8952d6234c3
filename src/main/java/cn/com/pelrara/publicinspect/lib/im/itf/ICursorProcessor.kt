/*
 * Turns an Android Cursor into a value of type T through IConvert.
 */
package cn.com.pelrara.publicinspect.lib.im.itf

import android.database.Cursor

interface ICursorProcessor<T> : IConvert<Cursor, T>
