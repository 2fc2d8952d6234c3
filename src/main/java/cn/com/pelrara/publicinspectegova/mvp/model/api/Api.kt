/*
 * Holds the main and public server base URLs, read from SysConfig on first access.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.api

import cn.com.pelrara.publicinspect.lib.config.SysConfig

object Api {
    var mainUrl = "http://server.example/MobileInspectServer/"
        private set
    var publicUrl = "http://203.0.113.141/PublicServer/"
        private set

    init {
        // Throws on first access if either config value is null.
        mainUrl = SysConfig.apiBaseUrl!!
        publicUrl = SysConfig.publicBaseUrl!!
    }
}
