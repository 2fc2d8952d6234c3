package cn.com.pelrara.publicinspect.lib.im.itf

interface IConnectionListener {
    /**
     * 连接建立
     */
    fun onConnected()

    /**
     * 连接出错
     * @param code
     * @param message
     */
    fun onError(code: Int, message: String)
}
