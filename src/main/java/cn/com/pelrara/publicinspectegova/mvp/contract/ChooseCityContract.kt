/*
 * Declares the MVP contract for choosing a city. The View shows city lists, loading state, errors
 * and device-location progress. The Model returns RxJava Observables for city lists and per-city
 * configuration, and it posts the chosen city.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult

import com.baidu.location.BDLocation
import com.github.stuxuhai.jpinyin.PinyinException
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

/**
 *  选择城市
 */
interface ChooseCityContract {
    interface View : IView {

        fun getActivity(): Activity

        /**
         * Returns the RxPermissions instance this screen uses to request runtime permissions.
         */
        fun getRxPermissions(): RxPermissions

        fun showIntegrationCities(cities: List<CityBean>)

        /**
         * Implementations may throw the jpinyin PinyinException while handling the sorted list.
         */
        @Throws(PinyinException::class)
        fun showSortedCities(sortedCities: List<CityBean>)

        fun showError(error: String?)

        fun showLoading(isHidden: Boolean, message: String?)

        /**
         * 选择城市
         *
         * @param cityBean 被选中的城市
         * @param isIntegration 是否一体化
         */
        fun selectCity(cityBean: CityBean, isIntegration: Boolean)

        fun onLocateFailed()

        fun onLocating()

        /**
         * Receives a location fix from the Baidu location SDK.
         */
        fun onLocationReceived(location: BDLocation)
    }
    interface Model : IModel {
        fun loadCityConfig(cityId: Int): Observable<ResultInfo<cityConfigIntegrationBean>>
        fun loadCityConfigResult(cityId: Int): Observable<ResultInfo<CityConfigResult>>
        /**
         * The cached and remote city list calls return the same ResultInfo<CityListResult> shape,
         * so callers can handle both results with the same code.
         */
        fun fetchCachedCityList(): Observable<ResultInfo<CityListResult>>
        /**
         * Generic JSON decoding in which both arguments accept null and T may itself be nullable.
         */
        fun <T : Any?> fromJson(data: String?, clazz: Class<T>?): T
        fun fetchCommonResult(): Observable<CommonResult>
        fun submitCityChoice(cityId: Int): Observable<CommonResult>
        fun fetchCityList(): Observable<ResultInfo<CityListResult>>
    }
}
