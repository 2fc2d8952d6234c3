/*
 * Holds one city's flavor, name, code and server addresses as parsed by Gson, with every field
 * nullable.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CityConfigBean(@SerializedName("flavor") val flavor: String?,
                          @SerializedName("cityName") val cityName: String?,
                          @SerializedName("cityCode") val cityCode: Int?,
                          @SerializedName("serverUrl") val serverUrl: String?,
                          @SerializedName("pelraraParkServer") val pelraraParkServer: String?) : Serializable {
    /**
     * No-argument constructor that sets every field to null, for callers that need an empty
     * instance.
     */
    constructor() : this(null, null, null, null, null)
}
