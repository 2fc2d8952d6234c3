/*
 * Gson target for getCityList and loginPelrara results: the JSON key citylist maps to citylist,
 * and the key list maps to integrationCityList.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.entity

import androidx.annotation.Keep

import cn.com.pelrara.publicinspect.lib.bean.CityZYBean
import cn.com.pelrara.publicinspect.lib.bean.cityListIntegrationBean

import com.google.gson.annotations.SerializedName

@Keep
data class CityListResult(@SerializedName("citylist") var citylist: List<CityZYBean>,
                          @SerializedName("list") var integrationCityList: List<cityListIntegrationBean>)
