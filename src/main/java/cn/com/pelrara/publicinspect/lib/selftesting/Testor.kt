/*
 * Base for self-tests. runTest returns a label-to-value map, and the companion holds shared keys
 * and status values.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

import java.util.HashMap

abstract class Testor {
    abstract fun runTest(): HashMap<String, String>

    companion object {
        val objectKey = "检测对象"
        val statusKey = "状态"
        val serverKey = "服务器地址"
        val normalValue = "正常"
        val abnormalValue = "异常"
    }
}
