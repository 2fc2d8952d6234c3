/*
 * Builds fixed paths under a publicinspect folder at the external storage root; each value is
 * computed once, when the object is first used.
 */
package cn.com.pelrara.publicinspect.lib.utils

import android.os.Environment
import java.io.File

object Directory {
    val baseDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "publicinspect"
    private val downloadDir = baseDir + File.separator + "download"

    val compressDir = baseDir + File.separator + "compressResult"
    val videoDir = baseDir + File.separator + "video"
    val databasePath = baseDir + File.separator + "database.db"

}
