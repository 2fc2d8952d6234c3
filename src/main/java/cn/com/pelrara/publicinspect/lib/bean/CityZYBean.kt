/*
 * Holds one city entry read by Gson: its place in the region hierarchy (code, parent code and
 * name, grade), display data, and the app update and server settings for that city. Flag fields go
 * through BooleanTypeAdapter. Every constructor parameter has a default, so Gson can build the
 * object through the no-arg constructor, and a missing izy key leaves isZY true.
 */
package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep
import cn.com.pelrara.publicinspect.lib.utils.BooleanTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Stops shrinking from renaming the fields, which matters because firstLetter and enterTimes have
 * no SerializedName and Gson matches them by their field names.
 */
@Keep
data class CityZYBean(
    @SerializedName("CITYCODE") var cityCode: Int = 0, //城市编号
    @SerializedName("HOTFLAG") @JsonAdapter(BooleanTypeAdapter::class) var isHotCity: Boolean = false,// true是,false否
    @SerializedName("CITYNAME") var cityName: String ?= null,// "永安"
    @SerializedName("VUEFLAG") @JsonAdapter(BooleanTypeAdapter::class) var isVue: Boolean = false, //是否是VUE
    @SerializedName("SENIORCODE") var seniorCode: Int = 0,// 上级编号 eg:"350400"
    @SerializedName("AREAGRADE") var level: Int = 0,// 区域等级
    @SerializedName("SENIORNAME") var seniorName:String ?= null,// 上级名称
    var firstLetter: String ?= null,// 城市名称第一个字母 eg:"X"
    @SerializedName("fv")var fileVersion: Int = 0,// 文件版本
    @SerializedName("izy") @JsonAdapter(BooleanTypeAdapter::class)var isZY : Boolean= true, //  是否是中原定制
    @SerializedName("av")var apkVersion:String?= null, // 新版本,如[1.0.5]
    @SerializedName("ap")var apkPath:String?= null, // 安装包地址
    @SerializedName("isf") @JsonAdapter(BooleanTypeAdapter::class)var isForce:Boolean = false,// 是否是强更
    @SerializedName("pn")var packageName:String?=null,// 包名
    @SerializedName("lp")var loadingPic:String?=null,// 城市开屏页图片url
    @SerializedName("ir") var apkUpdateInfo:String?= null, // 更新说明
    var enterTimes:Int=0,
    @SerializedName("cs") var serverUrl: String ?= null,// 城市服务地址
) : Serializable
