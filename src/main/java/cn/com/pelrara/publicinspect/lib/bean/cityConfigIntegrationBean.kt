/*
 * Holds one city's configuration as Gson maps it from JSON. @SerializedName binds keys such as
 * "areaGrade", "lp" or "isf" to the readable property names, and both flag fields are parsed
 * through BooleanTypeAdapter rather than by Gson's default handling. Every constructor parameter
 * has a default, so a key missing from the JSON leaves 0, false or null.
 */
package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep

import cn.com.pelrara.publicinspect.lib.utils.BooleanTypeAdapter

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class cityConfigIntegrationBean(
    @SerializedName("cityCode")
    var cityCode: Int = 0,
    @SerializedName("cityName")
    var cityName: String?=null,
    @SerializedName("seniorCode")
    var seniorCode: Int = 0,
    @SerializedName("areaGrade")
    var level: Int = 0,
    @SerializedName("hotCityFlag")
    @JsonAdapter(BooleanTypeAdapter::class)
    var isHotCity: Boolean = false,
    @SerializedName("cityServer")
    var serverUrl: String?=null,
    @SerializedName("lp")
    var loadingPic: String?=null,
    @SerializedName("seniorName")
    var seniorName: String?=null,
    var firstLetter: String?=null,
    @SerializedName("av")
    var apkVersion: String?=null,
    @SerializedName("ap")
    var apkPath: String?=null,
    @SerializedName("isf")
    @JsonAdapter(BooleanTypeAdapter::class)
    var isForce:Boolean=false,
    @SerializedName("pn")
    var packageName:String?=null,
    @SerializedName("ir")
    var apkUpdateInfo:String?=null,
    var enterTimes:Int=0
): Serializable
