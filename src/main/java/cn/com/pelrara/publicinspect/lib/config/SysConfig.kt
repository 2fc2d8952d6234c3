/*
 * Holds process-wide configuration and session state as a singleton: service base URLs, feature
 * switches, login tokens, the selected city and the chat sender and receiver identity. The init
 * block fills in defaults once, on first access. init(city) later overrides the city fields and
 * points the Retrofit URL manager at that city's server, and cityBean() packs the same fields back
 * into a CityBean. setAnychatUser supplies the identity fields that the IM code reads when it
 * builds and stores packets.
 */
package cn.com.pelrara.publicinspect.lib.config

import cn.com.pelrara.publicinspect.lib.bean.AnychatUserBean
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

object SysConfig {
    var imServerAddress: String? = null
    var apiBaseUrl: String? = null
        private set
    var publicBaseUrl: String? = null
        private set
    // 分组图片根目录
    var mediaBaseUrl: String? = null
        private set
    var version: Int = 0
        private set
    var indexPath: String? = null
        private set
    var offline = false
        private set
    var zyEnabled = false
        private set
    private var vueEnabled = false
    var loggedIn = false
    var token: String? = null
    var retryCount: Int = 0
    var cityName: String? = null
        private set
    private var cityCode: Int = 0
    private var seniorCode: Int = 0
    var serverUrl: String? = null
        private set
    var wxAppId: String? = null
    var wxSecret: String? = null
    var deviceId: String? = null
    var weiboAppKey: String? = null
    var logEnabled = false
    // 是否可以切换城市(首选项 hasChooseCity)
    var isCitySwitchable = true
    // 城市页面加载完成后是否保留启动页
    var isKeepSplashOnLoad = false
    var qqAppId: String? = null
    var account: String? = null
    var refreshToken: String? = null
    var userCode: String? = null
    var humanId: Int? = null
    var humanName: String? = null
    var senderPhone: String? = null
    var senderName: String? = null
    var imMessage: String? = null

    /**
     * Runs once, when the object is first touched, so a system property set before that moment
     * replaces the built-in default URL; changes to the property after that are not seen.
     */
    init {
        // 服务地址可由同名系统属性指定(如本机的城市服务)
        apiBaseUrl = System.getProperty("apiBaseUrl", "http://inspect.example/MobileInspectServer/")// API接口根目录
        publicBaseUrl = System.getProperty("publicBaseUrl", "http://192.168.0.141/PublicServer/")// 多媒体文件上传服务器根目录
        mediaBaseUrl = System.getProperty("mediaBaseUrl", "http://192.168.0.141/MediaRoot/");// 分组图片，文件根目录

        zyEnabled = true
        vueEnabled = true
        indexPath = "/view/mobileapp/publicinspect/index.html"
        version = 11
        retryCount = 3

        logEnabled = true
    }

    /**
     * Besides copying the city fields, this makes serverUrl the global domain of the Retrofit URL
     * manager, so requests routed through it after this call go to that server.
     */
    fun init(city: CityBean) {
        cityName = city.cityName
        cityCode = city.cityCode
        serverUrl = city.serverUrl
        seniorCode = city.seniorCode
        zyEnabled = city.isZY
        vueEnabled = city.isVue
        RetrofitUrlManager.getInstance().setGlobalDomain(serverUrl);
    }

    /**
     * Mirrors init: a CityBean built here and passed back to init restores the same six fields.
     */
    fun cityBean(): CityBean {
        val city = CityBean()
        city.cityName = cityName
        city.cityCode = cityCode
        city.serverUrl = serverUrl
        city.seniorCode = seniorCode
        city.isZY = zyEnabled
        city.isVue = vueEnabled
        return city
    }

    fun setAnychatUser(anychatUserBean: AnychatUserBean) {
        humanId = anychatUserBean.humanID
        humanName = anychatUserBean.humanName
        senderPhone = anychatUserBean.senderPhone
        senderName = anychatUserBean.senderName
        imMessage = anychatUserBean.imMessage
    }

}
