/*
 * Holds a host and port. The setters throw IllegalArgumentException for a null or empty host, or
 * for a port of zero or less.
 */
package cn.com.pelrara.publicinspect.lib.im

/**
 * Description  服务器参数端口配置
 */
class ServerPortInfo {
    var host: String? = null
        set(value) {
            require(!(value == null || "" == value))
            field = value
        }
    var port: Int = 5222
        set(value) {
            require(value > 0)
            field = value
        }
}
