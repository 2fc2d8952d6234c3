package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.CommonService
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigList
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import java.net.URLEncoder
import java.util.ArrayList
import javax.inject.Inject

/**
 * 启动页面
 */
@ActivityScope
class SplashModel @Inject constructor(repositoryManager: IRepositoryManager, private val gson: Gson, private val application: Application)
    : BaseModel(repositoryManager), SplashContract.Model {

    private val service get() = mRepositoryManager.obtainRetrofitService(CommonService::class.java)

    override fun loadCityConfig(cityId: Int): Observable<ResultInfo<cityConfigIntegrationBean>> =
            service.getCityConfigIntegration(cityId.toString())

    override fun loadCityConfigResult(cityId: Int): Observable<ResultInfo<CityConfigResult>> =
            service.getCityInfo(cityId.toString())

    override fun submitCityChoice(cityId: Int): Observable<CommonResult> =
            service.httpProcess("getCityInfo", URLEncoder.encode(gson.toJson(mapOf("cityCode" to cityId)), "UTF-8"))

    override fun <T> fromJson(data: String?, clazz: Class<T>?): T = gson.fromJson(data, clazz)

    /**
     * 各渠道的默认城市配置(assets/city_config.json)
     */
    override fun getCityConfigs(): ArrayList<CityConfigBean>? =
            application.assets.open("city_config.json").reader().use { gson.fromJson(it, CityConfigList::class.java) }.cityList

    /**
     * 缓存的当前城市
     */
    override fun getDefaultCity(): CityBean? =
            gson.fromJson(PreferencesUtils.getString(application, "CURRENT_CITY_BEAN", ""), CityBean::class.java)
}
