package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.CommonService
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import java.net.URLEncoder
import javax.inject.Inject

/**
 * 选择城市
 */
@ActivityScope
class ChooseCityModel @Inject constructor(repositoryManager: IRepositoryManager, private val gson: Gson, application: Application)
    : BaseModel(repositoryManager), ChooseCityContract.Model {

    private val service get() = mRepositoryManager.obtainRetrofitService(CommonService::class.java)

    override fun loadCityConfig(cityId: Int): Observable<ResultInfo<cityConfigIntegrationBean>> =
            service.getCityConfigIntegration(cityId.toString())

    override fun loadCityConfigResult(cityId: Int): Observable<ResultInfo<CityConfigResult>> =
            service.getCityInfo(cityId.toString())

    override fun fetchCachedCityList(): Observable<ResultInfo<CityListResult>> = service.getCityList(SysConfig.token ?: "")

    override fun <T> fromJson(data: String?, clazz: Class<T>?): T = gson.fromJson(data, clazz)

    override fun fetchCommonResult(): Observable<CommonResult> =
            service.httpProcess("getCityList", URLEncoder.encode("{}", "UTF-8"))

    override fun submitCityChoice(cityId: Int): Observable<CommonResult> =
            service.httpProcess("getCityInfo", URLEncoder.encode(gson.toJson(mapOf("cityCode" to cityId)), "UTF-8"))

    override fun fetchCityList(): Observable<ResultInfo<CityListResult>> = service.getCityList(SysConfig.token ?: "")
}
