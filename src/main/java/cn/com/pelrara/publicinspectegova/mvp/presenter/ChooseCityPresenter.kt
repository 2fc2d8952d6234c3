/*
 * Runs a city-picking screen. It finds the device through the Baidu location SDK, loads the list
 * of cities from the model and fetches the chosen city's settings, then hands that city back to
 * the view through selectCity. Every network call uses the same RxJava chain: the request runs on
 * the io scheduler with retries, the loading calls run on the main thread, results arrive on the
 * main thread and the chain is bound to the view's lifecycle. An integration flag picks one of two
 * list and config endpoints. Call initLocation before startLocation. After onDestroy, application
 * is null, so any later method that reads application!! throws.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Application
import android.os.Build
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean
import cn.com.pelrara.publicinspect.lib.bean.CityZYBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.cityConfigIntegrationBean
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CityFirstLetterComparator
import cn.com.pelrara.publicinspectlinyi.R
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay
import timber.log.Timber

/**
 * Presenter that ChooseCityContract.View drives. Only errorHandler and application are kept from
 * the constructor arguments beyond the model and view that BasePresenter receives.
 */
class ChooseCityPresenter
    constructor(model: ChooseCityContract.Model,
                rootView: ChooseCityContract.View,
                errorHandler: RxErrorHandler?,
                application: Application?,
                loader: ImageLoader?,
                manager: AppManager?) : BasePresenter<ChooseCityContract.Model, ChooseCityContract.View>(model, rootView) {
    // Created only by initLocation and set back to null by onDestroy. Callers outside can read it
    // but not assign it.
    var locationClient: LocationClient? = null
        private set
    // Handed to PermissionUtil in initLocation so that errors from the permission request are
    // routed through it. Cleared in onDestroy.
    private var errorHandler: RxErrorHandler? = errorHandler
    private var application: Application? = application

    // The SDK calls this with each fix. Because the scan span is 1000 ms, callbacks keep coming
    // about once a second while the client runs. A GPS, network or offline fix goes to the view
    // and stops the client, so only the first good fix is delivered. Any other locType reports
    // failure but leaves the client running, so later callbacks may still come in.
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {

            //获取定位类型、定位错误返回码
            val errorCode = location.locType
            when (errorCode) {
            //GPS定位结果
                BDLocation.TypeGpsLocation,
            //网络定位结果
                BDLocation.TypeNetWorkLocation,
            //离线位置
                BDLocation.TypeOffLineLocation -> {
                    mRootView.onLocationReceived(location)
                    // Stopping here turns the repeating scan into a one-shot request.
                    // startLocation can run it again.
                    locationClient!!.stop()
                }
                else -> mRootView.onLocateFailed()
            }
        }
    }

    // Each call builds a new LocationClient and registers a new listener. It then configures the
    // client and starts it, either right away or once permissions are granted.
    fun initLocation() {
        locationClient = LocationClient(application)
        locationClient!!.registerLocationListener(MyLocationListener())
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) //可选，设置定位模式

        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll") //可选，设置返回经纬度坐标类型

        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；

        option.setScanSpan(1000) //可选，设置发起定位请求的间隔，int类型，单位ms

        option.setOpenGps(true) //可选，设置是否使用gps

        option.setLocationNotify(true) //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false)

        //可选，设置是否在stop的时候杀死定位SDK所在的进程

        option.SetIgnoreCacheException(false) //可选，设置是否收集Crash信息

        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000) //可选，设置WiFi缓存的有效期，单位ms

        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

        option.setEnableSimulateGps(false) //可选，设置是否需要过滤GPS仿真结果

        // Address details are requested so the BDLocation passed to onLocationReceived can carry
        // address data along with the coordinates.
        option.setIsNeedAddress(true)

        //可选，设置是否需要地址信息

        locationClient!!.setLocOption(option)

        // The view enters its locating state before permissions are asked for. A denial is then
        // always followed by onLocateFailed, so the view leaves that state.
        mRootView.onLocating()
        // Runtime permissions start at API 23 (M). On older versions they are granted at install
        // time, so the client starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the success callback starts the client. Both failure callbacks, including
            // "never ask again", show the same message and report failure.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    locationClient!!.start()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                    mRootView.onLocateFailed()
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                    mRootView.onLocateFailed()
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else locationClient!!.start()
    }

    // Restarts a client that initLocation already set up, for example after a failure or after the
    // listener stopped it. If initLocation never ran, the view still enters its locating state but
    // nothing starts.
    fun startLocation() {
        mRootView.onLocating()
        locationClient?.start()
    }

    // Stopping the client after the base cleanup keeps location callbacks from reaching a view
    // that is being torn down.
    override fun onDestroy() {
        super.onDestroy()
        this.locationClient?.stop()
        this.locationClient = null
        this.errorHandler = null
        this.application = null

        if (this.locationClient != null) {
            this.locationClient!!.stop()
            this.locationClient = null
        }
    }

    // Sends the city code to the model. When errorCode is 0, it parses dataList as a JSON array of
    // CityBean and copies the server-side fields from element 0 onto the city that was passed in.
    // The caller's object is changed in place, and any field not copied keeps its old value. The
    // city is then passed to selectCity with false.
    fun getCityInfo(city: CityBean) {
        // The first subscribeOn puts the request on io. The later subscribeOn(mainThread) only
        // decides where the doOnSubscribe hook runs. Its hook here is empty, as is doFinally.
        mModel.submitCityChoice(city.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe { disposable -> }
                .subscribeOn(AndroidSchedulers.mainThread()) //切换回主线程 处理UI
                .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                .doFinally { }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer{result:CommonResult ->
                    if (result.errorCode != 0) {
                        // A non-zero errorCode and a thrown error both end in the same message.
                        // The view is not given a city in either case.
                        mRootView.showMessage("获取城市信息失败")
                    } else {
                        Timber.d(result.dataList)
                        // Element 0 is treated as the record for the requested city.
                        val cb = mModel.fromJson(result.dataList, Array<CityBean>::class.java)
                        val newCity = cb[0]
                        city.serverUrl = newCity.serverUrl
                        city.isZY = newCity.isZY
                        city.fileVersion = newCity.fileVersion
                        city.isVue = newCity.isVue
                        city.apkPath = newCity.apkPath
                        city.isForce = newCity.isForce
                        city.apkVersion = newCity.apkVersion
                        city.packageName = newCity.packageName
                        city.loadingPic = newCity.loadingPic
                        mRootView.selectCity(city, false)
                    }

                },Consumer{t:Throwable->
                    mRootView.showMessage("获取城市信息失败")
                })

    }

    /**
     * 请求城市列表
     */
    fun callNotIntegrationInterface(showLoading: Boolean) {

        // The try block catches only exceptions thrown while the chain is built or subscribed to.
        // Errors during the request reach the error Consumer instead.
        try {
            // Because doOnSubscribe sits above subscribeOn(mainThread), showLoading runs on the
            // main thread. doFinally calls hideLoading after success, error or disposal.
            mModel.fetchCachedCityList()
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1))
                    .doOnSubscribe(Consumer { disposable -> mRootView.showLoading(showLoading, application!!.getString(R.string.loading_cityList)) })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { mRootView.hideLoading() })
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(Consumer{info:ResultInfo<CityListResult> ->
                        if (!info.success) {
                            // return@Consumer leaves only this lambda, so the conversion below is
                            // skipped.
                            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                            return@Consumer
                        }
                        // Cities come from citylist here. The integration path reads
                        // integrationCityList instead.
                        val cityListtmp = info.data.citylist


                        if (cityListtmp.isNotEmpty()) {
                            val cities = ArrayList<CityBean>()
                            val cityZYList = ArrayList<CityZYBean>()
                            for (cityZY in cityListtmp) {
                                // Entries with a cityCode of zero or less are dropped before
                                // conversion. For example, codes 0, 371300 and -1 keep only
                                // 371300.
                                if (cityZY.cityCode > 0)
                                    cityZYList.add(cityZY)
                            }

                            for (cityZY in cityZYList) {
                                // The name is turned into toneless pinyin with no separator, and
                                // its first character is uppercased to give the index letter. For
                                // example, 北京 becomes "beijing", which gives "B". The letter is
                                // written back onto the source entry as well as the new CityBean.
                                val s = PinyinHelper.convertToPinyinString(cityZY.cityName, "", PinyinFormat.WITHOUT_TONE)
                                cityZY.firstLetter = s.substring(0, 1).toUpperCase()
                                var temp: CityBean
                                // Only name, code, isVue, senior name and code, first letter and
                                // level are carried over. Server URL and version fields are filled
                                // in later by the city-info calls.
                                temp = CityBean()

                                temp.cityName = cityZY.cityName
                                temp.cityCode = cityZY.cityCode
                                temp.isVue = cityZY.isVue
                                temp.seniorName = cityZY.seniorName
                                temp.seniorCode = cityZY.seniorCode
                                temp.firstLetter = cityZY.firstLetter
                                temp.level = cityZY.level
                                cities.add(temp)
                            }
                            // sortedWith returns a new list ordered by CityFirstLetterComparator.
                            // The unsorted cities list is left as it is.
                            val cnS = cities.sortedWith(CityFirstLetterComparator())

                            mRootView.showSortedCities(cnS)
                        } else {
                            // An empty list is shown as the same load failure as an unsuccessful
                            // response.
                            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                        }
                    },Consumer{t:Throwable->
                        mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
        }

    }

    /**
     * 请求城市列表
     */
    fun getCityList(showLoading: Boolean) {
        // Same flow as callNotIntegrationInterface, but the cities are parsed from the JSON
        // dataList of a CommonResult. The parsed beans are filtered and given their first letters
        // in place, with no copying.
        mModel.fetchCommonResult()
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(Consumer { disposable -> mRootView.showLoading(showLoading, application!!.getString(R.string.loading_cityList)) })
                .subscribeOn(AndroidSchedulers.mainThread()) //切换回主线程 处理UI
                .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                .doFinally(Action { mRootView.hideLoading() })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer{result:CommonResult ->
                    if (result.errorCode == 0) {
                        // fromJson returns an array. toList makes it iterable as a List before the
                        // cityCode filter.
                        var cb = mModel.fromJson(result.dataList, Array<CityBean>::class.java)
                        var cityList = cb.toList()
                        var cityListtmp = ArrayList<CityBean>()
                        for (city in cityList) {
                            if (city.cityCode > 0)
                                cityListtmp.add(city)
                        }

                        for (city in cityListtmp) {
                            val s = PinyinHelper.convertToPinyinString(city.cityName, "", PinyinFormat.WITHOUT_TONE)
                            city.firstLetter = s.substring(0, 1).toUpperCase()
                        }
                        val cnS = cityListtmp.sortedWith(CityFirstLetterComparator())
                        mRootView.showSortedCities( cnS)
                    } else {
                        mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                    }
                },Consumer{t:Throwable->
                    mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                })
    }

    // Dispatches on the integration flag. true selects callIntegrationInterface and false selects
    // callNotIntegrationInterface, with showLoading passed through.
    fun loadCityList(showLoading: Boolean, integration: Boolean) {
        if (integration)
            callIntegrationInterface(showLoading)
        else
            callNotIntegrationInterface(showLoading)
    }

    /**
     * 获取城市信息
     */
    fun getCityInfoNotIntegrationInterface(city: CityBean) {
        // Non-integration config lookup. The response holds separate cityVersions and cityConfigs
        // arrays, and the first entry of each is used.
        try {

            mModel.loadCityConfigResult(city.cityCode)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                    .doOnSubscribe { disposable -> }
                    .subscribeOn(AndroidSchedulers.mainThread()) //切换回主线程 处理UI
                    .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                    .doFinally {  }
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(Consumer{result:ResultInfo<CityConfigResult> ->
                        if (!result.success) {
                            mRootView.showMessage("获取城市信息失败")
                        } else {
                            // An empty array leaves a fresh CityConfigZYBean in place. The city
                            // then receives that bean's default field values instead of keeping
                            // its old ones.
                            var cityVersionZY = CityConfigZYBean()
                            if (result.data.cityVersions.isNotEmpty())
                                cityVersionZY = result.data.cityVersions[0]

                            var cityConfigsZY = CityConfigZYBean()
                            if (result.data.cityConfigs.isNotEmpty())
                                cityConfigsZY = result.data.cityConfigs[0]

                            // Server URL, isZY, file version, isVue, package name and loading
                            // picture come from cityConfigs. APK path, force flag and APK version
                            // come from cityVersions.
                            city.serverUrl = cityConfigsZY.serverUrl
                            city.isZY = cityConfigsZY.isZY
                            city.fileVersion = cityConfigsZY.fileVersion
                            city.isVue = cityConfigsZY.isVue
                            city.apkPath = cityVersionZY.apkPath
                            city.isForce = cityVersionZY.isForce
                            city.apkVersion = cityVersionZY.apkVersion
                            city.packageName = cityConfigsZY.packageName
                            city.loadingPic = cityConfigsZY.loadingPic

                            // false marks the city as coming from the non-integration path,
                            // matching getCityInfo.
                            mRootView.selectCity(city, false)
                        }
                    },Consumer{t:Throwable->
                        mRootView.showMessage("获取城市信息失败")
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView.showMessage("获取城市信息失败")
        }

    }


    /**
     * 获取城市信息
     */
    fun getCityInfoByMode(city: CityBean, isIntegration: Boolean) {
        // Picks the config endpoint with the same flag that loadCityList uses. Each branch passes
        // a different second argument to selectCity.
        if (isIntegration)
            getCityInfoIntegrationInterface(city)
        else
            getCityInfoNotIntegrationInterface(city)
    }

    /**
     * 获取城市信息
     */
    fun getCityInfoIntegrationInterface(city: CityBean) {
        // Integration config lookup. result.data is a single cityConfigIntegrationBean, not a
        // list.
        try {
            mModel.loadCityConfig(city.cityCode)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                    .doOnSubscribe { disposable -> }
                    .subscribeOn(AndroidSchedulers.mainThread()) //切换回主线程 处理UI
                    .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                    .doFinally {  }
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(Consumer{result:ResultInfo<cityConfigIntegrationBean>->
                        if (!result.success) {
                            mRootView.showMessage("获取城市信息失败")
                        } else {
                            // Six fields are copied. isZY, fileVersion and isVue are not touched
                            // and keep whatever values the city already had.
                            val cityConfigIntegrationBean = result.data
                            city.serverUrl = cityConfigIntegrationBean.serverUrl
                            city.apkPath = cityConfigIntegrationBean.apkPath
                            city.isForce = cityConfigIntegrationBean.isForce
                            city.apkVersion = cityConfigIntegrationBean.apkVersion
                            city.packageName = cityConfigIntegrationBean.packageName
                            city.loadingPic = cityConfigIntegrationBean.loadingPic

                            // true tells the view that the configuration came from the integration
                            // endpoint.
                            mRootView.selectCity(city, true)
                        }
                    },Consumer{t:Throwable->
                        mRootView.showMessage("获取城市信息失败")
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView.showMessage("获取城市信息失败")
        }

    }


    /**
     * 请求城市列表【整合版】
     */
    fun callIntegrationInterface(showLoading: Boolean) {
        // The try block covers building the chain. Request errors reach the error Consumer and
        // show the same load-failure text.
        try {

            mModel.fetchCachedCityList()

            // The loading, retry and threading steps here match callNotIntegrationInterface,
            // including showLoading on the main thread and hideLoading in doFinally.
            mModel.fetchCityList()
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1)) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                    .doOnSubscribe(Consumer { disposable -> mRootView.showLoading(showLoading, application!!.getString(R.string.loading_cityList)) })
                    .subscribeOn(AndroidSchedulers.mainThread()) //切换回主线程 处理UI
                    .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                    .doFinally(Action { mRootView.hideLoading() })
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(Consumer{info:ResultInfo<CityListResult>   ->
                        if (!info.success) {
                            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                            return@Consumer
                        }

                        // Unlike the other list loads, there is no cityCode filter and no pinyin
                        // step. firstLetter is copied as the server sent it, and the list is
                        // passed on unsorted.
                        val cityListtmp = info.data.integrationCityList


                        if (cityListtmp.isNotEmpty()) {
                            val cities = ArrayList<CityBean>()

                            for (cityZY in cityListtmp) {
                                var temp: CityBean
                                // Only name, code and first letter are set. All other CityBean
                                // fields stay at their defaults until
                                // getCityInfoIntegrationInterface fills them.
                                temp = CityBean()

                                temp.cityName = cityZY.cityName
                                temp.cityCode = cityZY.cityCode
                                temp.firstLetter = cityZY.firstLetter

                                cities.add(temp)
                            }

                            // The view gets these cities through showIntegrationCities, not
                            // showSortedCities.
                            mRootView.showIntegrationCities(cities)
                        } else {
                            // An empty integrationCityList is reported as a load failure, the same
                            // as an unsuccessful response.
                            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                        }
                    },Consumer{t:Throwable->
                        mRootView.showError(application!!.getString(R.string.load_cityList_failed))
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView.showError(application!!.getString(R.string.load_cityList_failed))
        }

    }

}
