/*
 * Wraps the list of CityConfigBean entries found under the JSON key cityList; the list may be
 * null.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class CityConfigList(@SerializedName("cityList") val cityList: ArrayList<CityConfigBean>?) : Serializable {
}
