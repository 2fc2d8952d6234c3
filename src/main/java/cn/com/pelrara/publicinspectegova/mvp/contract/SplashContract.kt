/*
 * Declares the MVP contract for the launch screen. The View reacts to APK updates, the storage
 * permission result, cache clearing and city selection. The Model loads city configuration as
 * RxJava Observables, posts the chosen city, decodes JSON, and reads the locally held city configs
 * and a default city.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

/**
 * 启动页面
 */
interface SplashContract {
    interface View : IView {
        fun showApkUpdate(city: CityBean)
        /**
         * Reports the storage permission outcome, where false means it was denied.
         */
        fun onStoragePermissionResult(granted: Boolean)
        fun setClearCache(clearCache: Boolean)
        fun showInstallApk(file: File, city: CityBean)
        fun showCityWithFlag(city: CityBean, isIntegration: Boolean)
        fun showOpenCityApp(city: CityBean)
    }
    interface Model : IModel {
        fun loadCityConfig(cityId: Int): Observable<ResultInfo<cityConfigIntegrationBean>>
        fun loadCityConfigResult(cityId: Int): Observable<ResultInfo<CityConfigResult>>
        fun submitCityChoice(cityId: Int): Observable<CommonResult>
        fun <T : Any?> fromJson(data: String?, clazz: Class<T>?): T
        /**
         * This method and getDefaultCity may both return null, so callers must cope with no stored
         * configs or no default city.
         */
        fun getCityConfigs(): ArrayList<CityConfigBean>?
        fun getDefaultCity(): CityBean?
    }
}
