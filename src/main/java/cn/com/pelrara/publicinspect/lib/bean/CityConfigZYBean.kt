package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep
import cn.com.pelrara.publicinspect.lib.utils.BooleanTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @description : 中原版新使用的实体
 */
@Keep
data class CityConfigZYBean(
    @SerializedName("vueFlag") @JsonAdapter(BooleanTypeAdapter::class) var isVue: Boolean = false,//是否VUE版本
    @SerializedName("funcVer") var fileVersion: Int = 0,// 文件版本
    @SerializedName("zyFlag") @JsonAdapter(BooleanTypeAdapter::class) var isZY: Boolean = true,// 是否是中原定制
    @SerializedName("versionName") var apkVersion: String? = null,
    @SerializedName("itemPath") var apkPath: String? = null,
    @SerializedName("forceFlag") @JsonAdapter(BooleanTypeAdapter::class) var isForce: Boolean = false,// 是否是强更
    @SerializedName("pn") var packageName: String? = null,// 包名
    @SerializedName("lp") var loadingPic: String? = null,// 城市开屏页图片url
    @SerializedName("lastUpdateDesc") var apkUpdateInfo: String? = null,
    @SerializedName("cityServer") var serverUrl: String? = null,// 城市服务地址
    var enterTimes: Int = 0
) : Serializable
