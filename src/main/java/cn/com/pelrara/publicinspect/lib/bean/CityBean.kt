/*
 * Describes one city entry parsed by Gson from short JSON keys such as cn and cc. It carries the
 * server address, APK update details and display flags. The boolean flags are read through
 * BooleanTypeAdapter. firstLetter and enterTimes lack @SerializedName, so under Gson's default
 * naming they match keys spelled like the properties.
 */
package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep
import cn.com.pelrara.publicinspect.lib.utils.BooleanTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use. Keys
 * absent from the JSON then keep their defaults; for example, isZY stays true when izy is missing.
 * Data-class equality compares every property, enterTimes included.
 */
@Keep
data class CityBean(
    @SerializedName("cn")
    var cityName: String? = null,//城市名称
    @SerializedName("cc")
    var cityCode: Int = 0,//城市编码
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("izy")
    var isZY: Boolean = true,
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("iv")
    var isVue: Boolean = false,//true:使用vue界面 false:native界面
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("it")
    var isDebug: Boolean = false,//是否使用测试地址
    @SerializedName("cs")
    var serverUrl: String? = null,//服务器地址
    var firstLetter: String? = null,//城市字母
    @SerializedName("sc")
    var seniorCode: Int = 0,//上级城市编码
    @SerializedName("fv")
    var fileVersion: Int = 0,//文件版本
    @SerializedName("av")
    var apkVersion: String? = null,//最新版本的apk版本编号
    @SerializedName("ap")
    var apkPath: String? = null,//最新版本的apk下载地址
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isf")
    var isForce: Boolean = false,//强制更新
    @SerializedName("pn")
    var packageName: String? = null,//城市子APP包名
    @SerializedName("lp")
    var loadingPic: String? = null,//城市子APP启动图片
    @SerializedName("gd")
    var level: Int = 0,//城市等级
    @SerializedName("ln")
    var seniorName: String? = null,
    @SerializedName("ir")
    var apkUpdateInfo: String? = null,//升级说明
    var enterTimes: Int = 0 //进入次数
) : Serializable {


}
