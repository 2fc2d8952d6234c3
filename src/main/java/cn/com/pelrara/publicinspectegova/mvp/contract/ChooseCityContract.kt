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

        fun getRxPermissions(): RxPermissions

        fun showHotCities(hotCities: List<CityBean>)

        @Throws(PinyinException::class)
        fun showSortedCities(sortedCities: List<CityBean>)

        fun showCityName(cityName: String?)

        fun showLocateResult(isLocateSuccess: Boolean, message: String?)

        /**
         * 选择城市
         *
         * @param cityBean 被选中的城市
         * @param isAutoCheck 是否是自动选中
         */
        fun selectCity(cityBean: CityBean, isAutoCheck: Boolean)

        fun showCityPicker()

        fun hideCityPicker()

        fun onLocationReceived(location: BDLocation)
    }
    interface Model : IModel {
        fun loadCityConfig(cityId: Int): Observable<ResultInfo<cityConfigIntegrationBean>>
        fun loadCityConfigResult(cityId: Int): Observable<ResultInfo<CityConfigResult>>
        fun fetchCachedCityList(): Observable<ResultInfo<CityListResult>>
        fun <T : Any?> fromJson(data: String?, clazz: Class<T>?): T
        fun fetchCommonResult(): Observable<CommonResult>
        fun submitCityChoice(cityId: Int): Observable<CommonResult>
        fun fetchCityList(): Observable<ResultInfo<CityListResult>>
    }
}
