package cn.com.pelrara.publicinspect.lib.utils

import java.io.File
import java.util.zip.ZipFile

object FileUtil {
    /**
     * 解压zip文件到指定目录
     */
    fun unzip(zipPath: String?, destDir: String) {
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val file = File(destDir, entry.name)
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
