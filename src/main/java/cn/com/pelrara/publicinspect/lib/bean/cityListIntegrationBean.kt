/*
 * Holds one city list entry as Gson maps it from JSON, with the key "headChar" filling
 * firstLetter. Any missing key leaves 0 or null.
 */
package cn.com.pelrara.publicinspect.lib.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class cityListIntegrationBean(
    @SerializedName("cityCode")
    var cityCode: Int = 0,
    @SerializedName("cityName")
    var cityName: String?=null,
    @SerializedName("headChar")
    var firstLetter: String?=null
): Serializable
