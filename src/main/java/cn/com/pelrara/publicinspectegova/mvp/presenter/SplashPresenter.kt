/*
 * Drives the splash screen's startup decisions: the storage permission request, the first-launch
 * and privacy-agreement flags, and resolving the chosen city's server and update settings.
 * fetchCityInfo is the usual entry point. It may first probe the public server synchronously, then
 * hands off to one of two config loaders depending on isIntegration. getCityInfo follows the same
 * pattern but probes apiBaseUrl instead. Each loader copies fetched fields onto the caller's
 * CityBean in place and ends by telling the view to open another city app, install a downloaded
 * APK, offer an update or show the city. Probe failures and thrown exceptions go through
 * fallbackToDefaultServer.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Build

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.AppUtils
import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.CommonService
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import timber.log.Timber

/**
 * Presenter scoped to the splash activity. errorHandler and application are nullable vars so
 * onDestroy can release them; every later use of application goes through !! and throws once they
 * are cleared.
 */
@ActivityScope
class SplashPresenter
@Inject constructor(model: SplashContract.Model, rootView: SplashContract.View, private var errorHandler: RxErrorHandler?, private var application: Application?, loader: ImageLoader, manager: AppManager)
    : BasePresenter<SplashContract.Model, SplashContract.View>(model, rootView)
{
    // Returns whatever the model yields, possibly null; fallbackToDefaultServer treats null as "no
    // configs" and leaves the server URL unchanged.
    public fun getCityConfigList() :ArrayList<CityConfigBean>? = mModel.getCityConfigs()

    // The city cached by the model, or null when none is stored.
    public fun getCachedCity() : CityBean? = mModel.getDefaultCity()

    /**
     * 请求访问外部存储权限
     */
    fun requestStoragePermission() {
        // Below Android M no request is made and no onStoragePermissionResult callback is
        // delivered, so the view must not wait for one on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each of the three outcomes reports one boolean to the view: only the success path
            // reports true, and both denial variants report false.
            val result = object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    //request permission success
                    mRootView.onStoragePermissionResult(true)
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    //request permission failed
                    mRootView.onStoragePermissionResult(false)
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    //request permission failed with ask never again
                    mRootView.onStoragePermissionResult(false)
                }
            }
            // mRootView is cast to Activity to build RxPermissions, so the view implementation
            // must be an Activity or this throws ClassCastException. Read and write storage are
            // requested together in one call.
            PermissionUtil.requestPermission(result, RxPermissions((mRootView as Activity)), errorHandler, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    // Defaults to true when nothing is stored under the key, so a fresh install counts as a first
    // launch until false is saved there.
    fun isFirstEnterApp(): Boolean {
        return PreferencesUtils.getBoolean(application!!, "IS_FIRST_ENTER_APP", true)
    }

    // Same default-true rule as isFirstEnterApp, under a separate key.
    fun isShowPrivacyAgreement(): Boolean {
        return PreferencesUtils.getBoolean(application!!, "IS_SHOW_PRIVACY_AGREEMENT", true)
    }
    // super.onDestroy runs first, then the references are dropped; any application!! call after
    // this point, including one in a late consumer, throws.
    override fun onDestroy() {
        super.onDestroy()
        this.errorHandler = null
        this.application = null
    }

    // Points the city at the config whose flavor is "linyi", taking the first match. If the list
    // is null or has no match, serverUrl keeps its current value.
    private fun fallbackToDefaultServer(currentCity: CityBean) {
        val list = getCityConfigList()
        if (list != null) {
            for (bean in list) {
                if ("linyi" == bean.flavor) {
                    currentCity.serverUrl = bean.serverUrl
                    break
                }
            }
        }
        (mRootView as Activity).runOnUiThread {
            mRootView.showMessage("连接服务器失败，将连接默认服务地址")
            mRootView.showCityWithFlag(currentCity, false)
        }
    }

    // Checks the API server first with a blocking call, so it must run off the main thread. A
    // non-2xx reply or any exception switches to the default server instead of loading the city
    // config.
    fun getCityInfo(currentCity:CityBean) {
        try {
            // No converter factory is added, so the probe can only return a raw ResponseBody; only
            // its success status is used.
            val connRetrofit = Retrofit.Builder()
                .baseUrl(SysConfig.apiBaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            val service = connRetrofit.create(CommonService::class.java)
            val call: retrofit2.Call<ResponseBody> = service.checkIsConnSuccess()
            val res: Response<ResponseBody> = call.execute()
            if (!res.isSuccessful) {
                fallbackToDefaultServer(currentCity)
                return
            }
            // The first subscribeOn(io) decides where the request runs; observeOn(main) delivers
            // both consumers on the main thread. The lifecycle binding disposes the subscription
            // when the view ends. RetryWithDelay(2, 1) retries a failing request up to twice, a
            // second apart, before the error consumer runs.
            mModel.submitCityChoice(currentCity.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))
                .doOnSubscribe{}
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally{}
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer {result->
                    if(result.errorCode != 0) {
                        // A non-zero errorCode keeps the fields currentCity already has and shows
                        // it with a notice that cached data is used.
                        mRootView.showMessage("获取城市信息失败，将自动加载缓存信息")
                        mRootView.showCityWithFlag(currentCity, false)
                    }
                    else {
                        Timber.d(result.dataList)
                        // dataList is a JSON array of cities; only its first element is read.
                        val cityCache = mModel.fromJson(result.dataList, Array<CityBean>::class.java)
                        // The comparison uses the old value before it is overwritten below. For
                        // example, a stored fileVersion of 3 and a server value of 4 flags the
                        // cache for clearing, and currentCity then holds 4.
                        if (currentCity.fileVersion != cityCache[0].fileVersion) {//比较文件版本号是否相等
                            mRootView.setClearCache(true)
                        }
                        currentCity.serverUrl = cityCache[0].serverUrl
                        currentCity.isZY = cityCache[0].isZY
                        currentCity.fileVersion = cityCache[0].fileVersion
                        currentCity.isVue = cityCache[0].isVue
                        currentCity.apkPath = cityCache[0].apkPath
                        currentCity.isForce = cityCache[0].isForce
                        currentCity.apkVersion = cityCache[0].apkVersion
                        currentCity.packageName = cityCache[0].packageName
                        currentCity.loadingPic = cityCache[0].loadingPic
                        currentCity.apkUpdateInfo = cityCache[0].apkUpdateInfo

                        // A different city app is opened only when three things hold: packageName
                        // is non-empty, it is not this app's own package, and that app is
                        // installed. This check wins over every update check below.
                        if (!currentCity.packageName.isNullOrEmpty() && !currentCity.packageName.equals(application!!.packageName)
                            && AppUtils.isAppInstalled(application!!, currentCity.packageName!!)) {
                            mRootView.showOpenCityApp(currentCity)
                            return@Consumer
                        }

                        // Update prompts appear only once enterTimes has reached
                        // SysConfig.retryCount. Below that, the city is shown even if a newer APK
                        // exists.
                        if (currentCity.enterTimes >= SysConfig.retryCount) {
                            // An update is considered only when the server's apkVersion is
                            // non-empty and differs from the installed versionName.
                            if (!currentCity.apkVersion.isNullOrEmpty()
                                && !currentCity.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                var apkPath = currentCity.apkPath
                                var baseDir = Directory.baseDir
                                // Normalises the server path to the local layout. For example,
                                // "pkg\city.ZIP" becomes baseDir + "/pkg/city.apk", because
                                // backslashes turn into slashes and the .zip suffix is replaced
                                // ignoring case.
                                apkPath = apkPath?.replace("\\","/")
                                var file = File(baseDir + File.separator + apkPath?.replace(".zip", ".apk", ignoreCase = true))
                                // A local file is offered for install only if it exists, is larger
                                // than 1,000,000 bytes and its archive versionName equals
                                // apkVersion. Otherwise the user is sent to the update screen.
                                if (file.exists() && file.length() > 1000000) {
                                    var apkVersionName = application!!.packageManager.getPackageArchiveInfo(file.absolutePath, 1)?.versionName
                                    if (apkVersionName.equals(currentCity.apkVersion)) {
                                        mRootView.showInstallApk(file, currentCity)
                                        return@Consumer
                                    }
                                }

                                mRootView.showApkUpdate(currentCity)
                                return@Consumer
                            }
                        }
                        mRootView.showCityWithFlag(currentCity, false)
                    }
                }, Consumer {error->
                    Timber.e(error)
                    // Reached after the retries are used up; the city is shown with whatever
                    // fields it already had.
                    mRootView.showCityWithFlag(currentCity, false)
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
            fallbackToDefaultServer(currentCity)
        }
    }

    // Integration variant of the config load. serverUrl is always set to SysConfig.publicBaseUrl,
    // not taken from the response. fileVersion, isZY, isVue and apkUpdateInfo are left untouched,
    // so no cache clearing is ever requested. Every normal outcome passes true as the flag.
    fun getCityInfoIntegration(currentCity:CityBean) {
        try {
            mModel.loadCityConfig(currentCity.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))
                .doOnSubscribe{}
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally{}
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer {it->
                    if(!it.success) {
                        mRootView.showMessage("获取城市信息失败，将自动加载缓存信息")
                        mRootView.showCityWithFlag(currentCity, true)
                    }
                    else {
                        val cityCache = it.data
                        currentCity.serverUrl = SysConfig.publicBaseUrl
                        currentCity.apkPath = cityCache.apkPath
                        currentCity.isForce = cityCache.isForce
                        currentCity.apkVersion = cityCache.apkVersion
                        currentCity.packageName = cityCache.packageName
                        currentCity.loadingPic = cityCache.loadingPic

                        if (!currentCity.packageName.isNullOrEmpty() && !currentCity.packageName.equals(application!!.packageName)
                            && AppUtils.isAppInstalled(application!!, currentCity.packageName!!)) {
                            mRootView.showOpenCityApp(currentCity)
                            return@Consumer
                        }

                        if (currentCity.enterTimes >= SysConfig.retryCount) {
                            if (!currentCity.apkVersion.isNullOrEmpty()
                                && !currentCity.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                var apkPath = currentCity.apkPath
                                var baseDir = Directory.baseDir
                                apkPath = apkPath?.replace("\\","/")
                                var file = File(baseDir + File.separator + apkPath?.replace(".zip", ".apk", ignoreCase = true))
                                if (file.exists() && file.length() > 1000000) {
                                    var apkVersionName = application!!.packageManager.getPackageArchiveInfo(file.absolutePath, 1)?.versionName
                                    if (apkVersionName.equals(currentCity.apkVersion)) {
                                        mRootView.showInstallApk(file, currentCity)
                                        return@Consumer
                                    }
                                }

                                mRootView.showApkUpdate(currentCity)
                                return@Consumer
                            }
                        }
                        mRootView.showCityWithFlag(currentCity,true)
                    }
                }, Consumer {error->
                    Timber.e(error)
                    mRootView.showCityWithFlag(currentCity, true)
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Only exceptions thrown while building the chain reach this catch. The fallback then
            // shows the city with flag false, unlike the true used on the other paths here.
            mRootView.showMessage("获取城市信息失败")
            fallbackToDefaultServer(currentCity)
        }
    }

    override fun useEventBus(): Boolean {
        return super.useEventBus()
    }

    // Non-integration variant. The response carries two lists: APK fields come from the first
    // cityVersions entry, while server, file and branding fields come from the first cityConfigs
    // entry.
    fun getCityInfoNotIntegration(currentCity:CityBean) {
        try {
            mModel.loadCityConfigResult(currentCity.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))
                .doOnSubscribe{}
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally{}
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer {it->
                    if(!it.success) {
                        mRootView.showMessage("获取城市信息失败，将自动加载缓存信息")
                        mRootView.showCityWithFlag(currentCity, false)
                    }
                    else {
                        val cityVersions = it.data
                        // An empty list is replaced by a default CityConfigZYBean, so the copied
                        // fields take that bean's defaults instead of the loader failing on index
                        // 0.
                        val cityVersionZY = if(cityVersions.cityVersions.isNotEmpty()) cityVersions.cityVersions[0] else CityConfigZYBean()
                        val cityCache = if(cityVersions.cityConfigs.isNotEmpty()) cityVersions.cityConfigs[0] else CityConfigZYBean()

                        // As in getCityInfo, the old fileVersion is compared before being
                        // overwritten, and a mismatch makes the view clear its cache.
                        if (currentCity.fileVersion != cityCache.fileVersion) {//比较文件版本号是否相等
                            mRootView.setClearCache(true)
                        }
                        currentCity.serverUrl = cityCache.serverUrl
                        currentCity.isZY = cityCache.isZY
                        currentCity.fileVersion = cityCache.fileVersion
                        currentCity.isVue = cityCache.isVue
                        currentCity.apkPath = cityVersionZY.apkPath
                        currentCity.isForce = cityVersionZY.isForce
                        currentCity.apkVersion = cityVersionZY.apkVersion
                        currentCity.packageName = cityCache.packageName
                        currentCity.loadingPic = cityCache.loadingPic
                        currentCity.apkUpdateInfo = cityCache.apkUpdateInfo

                        if (!currentCity.packageName.isNullOrEmpty() && !currentCity.packageName.equals(application!!.packageName)
                            && AppUtils.isAppInstalled(application!!, currentCity.packageName!!)) {
                            mRootView.showOpenCityApp(currentCity)
                            return@Consumer
                        }

                        if (currentCity.enterTimes >= SysConfig.retryCount) {
                            if (!currentCity.apkVersion.isNullOrEmpty()
                                && !currentCity.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                var apkPath = currentCity.apkPath
                                var baseDir = Directory.baseDir
                                apkPath = apkPath?.replace("\\","/")
                                var file = File(baseDir + File.separator + apkPath?.replace(".zip", ".apk", ignoreCase = true))
                                if (file.exists() && file.length() > 1000000) {
                                    var apkVersionName = application!!.packageManager.getPackageArchiveInfo(file.absolutePath, 1)?.versionName
                                    if (apkVersionName.equals(currentCity.apkVersion)) {
                                        mRootView.showInstallApk(file, currentCity)
                                        return@Consumer
                                    }
                                }

                                mRootView.showApkUpdate(currentCity)
                                return@Consumer
                            }
                        }
                        mRootView.showCityWithFlag(currentCity, false)
                    }
                }, Consumer {error->
                    Timber.e(error)
                    // Stream errors, after retries, still show the city using its previous fields.
                    mRootView.showCityWithFlag(currentCity, false)
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
            mRootView.showMessage("获取城市信息失败")
            fallbackToDefaultServer(currentCity)
        }
    }


    // Only the emptiness of selfServerUrl is checked. When it is non-empty, the probe is skipped
    // and the loader is called directly.
    fun fetchCityInfo(currentCity: CityBean, selfServerUrl:String, isIntegration:Boolean){
        try {
            if (selfServerUrl.isNotEmpty()) {
                if (isIntegration) {
                    getCityInfoIntegration(currentCity)
                } else {
                    getCityInfoNotIntegration(currentCity)
                }
            } else {
                // Without a self server, the public base URL is probed with a blocking getMainPage
                // call, so this method must run off the main thread.
                val publicBaseUrl = SysConfig.publicBaseUrl
                val httpRetrofit = Retrofit.Builder()
                    .baseUrl(publicBaseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                val service = httpRetrofit.create(CommonService::class.java)
                val callHttp: retrofit2.Call<ResponseBody> = service.getMainPage()
                val resHttp: Response<ResponseBody> = callHttp.execute()
                // Only a 2xx reply lets the chosen loader run; any other status switches to the
                // default server.
                if (resHttp.isSuccessful) {
                    if (isIntegration) {
                        getCityInfoIntegration(currentCity)
                    } else {
                        getCityInfoNotIntegration(currentCity)
                    }
                } else {
                    fallbackToDefaultServer(currentCity)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            fallbackToDefaultServer(currentCity)
        }
    }
}
