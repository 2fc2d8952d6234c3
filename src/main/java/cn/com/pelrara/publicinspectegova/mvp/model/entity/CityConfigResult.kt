/*
 * Gson target for getCityInfo results, pairing a list of city versions with a list of city
 * configs, both held as CityConfigZYBean.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep

import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean

import com.google.gson.annotations.SerializedName

@Keep
data class CityConfigResult(@SerializedName("cityVersions") var cityVersions: List<CityConfigZYBean>,
                            @SerializedName("cityConfigs") var cityConfigs: List<CityConfigZYBean>)
