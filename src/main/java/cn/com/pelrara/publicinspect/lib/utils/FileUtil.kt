package cn.com.pelrara.publicinspect.lib.utils

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile
import timber.log.Timber

object FileUtil {
    /**
     * 复制 assets 中的文件到指定路径
     */
    fun copyAssetToFile(assets: AssetManager, assetName: String, path: String) {
        try {
            assets.open(assetName).use { input -> File(path).outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            Timber.e(e, "复制 $assetName 失败")
        }
    }

    /**
     * 解压zip文件到指定目录
     */
    fun unzip(zipPath: String?, destDir: String) {
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val file = File(destDir, entry.name)
                if (!file.canonicalPath.startsWith(File(destDir).canonicalPath + File.separator)) continue // 不解压到目录之外
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }

    /**
     * 保存数据到文件
     */
    fun saveFile(data: ByteArray?, path: String?) {
        File(path).apply { parentFile?.mkdirs() }.writeBytes(data!!)
    }

    /**
     * 照片的旋转角度（EXIF），读不到时为 0
     */
    fun readPictureDegree(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 旋转图片
     */
    fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 删除目录及其中的文件
     */
    fun deleteDir(dir: File) {
        dir.deleteRecursively()
    }
}
