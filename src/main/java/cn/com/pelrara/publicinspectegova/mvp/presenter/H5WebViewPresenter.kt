/*
 * Bridges an H5 web page in an activity to native features: device id, location, camera and video,
 * image picking, calls, QQ, WeChat and Weibo login, app updates and APK installs. Most public
 * methods first request runtime permissions through PermissionUtil on Android M and later, then
 * act on success. On older versions they act directly. Results go back to the page through view
 * callbacks such as sendDeviceId, sendQqLoginResult, onLocationReceived and sendUpdateCheckResult.
 * The location client and the Tencent instance are shared state that must be set up by
 * initLocation and createTencent before the methods that use them run.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.AppUtils
import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.FileUtil
import cn.com.pelrara.publicinspect.lib.utils.getUUID
import cn.com.pelrara.publicinspect.lib.utils.toJson
import cn.com.pelrara.publicinspectegova.app.utils.openVideoRecorder
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.soltetra.callcenter.CallingActivity
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay

import org.json.JSONObject

import timber.log.Timber

/**
 * Activity-scoped presenter. The injected errorHandler and mApplication are nulled in onDestroy,
 * so any method that dereferences mApplication with !! throws if it is called after destruction.
 */
@ActivityScope
class H5WebViewPresenter @Inject
constructor(model: H5WebViewContract.Model, rootView: H5WebViewContract.View,
            private var errorHandler: RxErrorHandler?,
            internal var mApplication: Application?,
            imageLoader: ImageLoader?,
            appManager: AppManager?) : BasePresenter<H5WebViewContract.Model, H5WebViewContract.View>(model, rootView) {
    // Created by initLocation; startLocation and MyLocationListener both dereference it with !!,
    // so initLocation must run first.
    var locationClient: LocationClient? = null
    // Read from the model on every access rather than cached here, so it reflects whatever the
    // model holds at call time.
    val cityBean: CityBean? get() = mModel.cachedCity
    // Accessing this before createTencent runs throws UninitializedPropertyAccessException, so
    // createTencent must precede checkQqLogin, fetchQqUserInfo and saveLoginToken.
    lateinit var mTencent: Tencent //需要初始化

    // Sends the value of getUUID to the view once READ_PHONE_STATE is granted, or at once below M.
    // A denial only shows a warning and sends no id.
    fun requestDeviceInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                @SuppressLint("MissingPermission")
                override fun onRequestPermissionSuccess() {
                    mRootView.sendDeviceId(mApplication!!.getUUID())
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了获取设备信息的请求可能会导致登录失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了获取设备信息的请求可能会导致登录失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler, Manifest.permission.READ_PHONE_STATE)
        } else {
            mRootView.sendDeviceId(mApplication!!.getUUID())
        }

    }


    // The callee's employee id and name come from SysConfig at the moment of the call, so they
    // must already be set, such as after login.
    fun startCallingActivity() {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 必须加这句话不然开启不了新的Activity
        intent.putExtra("AccepterID", SysConfig.humanId)//填入拨打方的职工id
        intent.putExtra("AccepterName", SysConfig.humanName)//填入拨打方的职工名称（用于呈现在话单列表中）
        intent.setClass(mRootView.getActivity(), CallingActivity::class.java)
        mRootView.getActivity().startActivity(intent)
    }

    // Copies the bundled database only after both storage permissions are granted. Both denial
    // callbacks are empty, so a refusal leaves no database and shows nothing.
    fun prepareDatabase() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    copyDatabase()
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {

                }
            }, mRootView.getRxPermissions(), errorHandler, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            copyDatabase()
        }
    }

    // Creates baseDir first so the copy target's parent exists. The asset is copied only when no
    // file is at databasePath, so an existing database is never overwritten.
    private fun copyDatabase() {
        val file = File(Directory.baseDir)
        if (!file.exists() || !file.isDirectory) {
            file.mkdirs()
        }
        val databasePath = File(Directory.databasePath)
        if (!databasePath.exists()) {
            val assets = mRootView.getActivity().assets
            FileUtil.copyAssetToFile(assets, "database.db", Directory.databasePath)
        }
    }


    // Builds a fresh client on each call, registers MyLocationListener and applies the options
    // before start, so the first fix already uses them. On M and later, start waits until phone
    // state, both location permissions and both storage permissions are all granted.
    fun initLocation() {

        locationClient = LocationClient(mApplication)

        //声明LocationClient类实例并配置定位参数
        locationClient!!.registerLocationListener(MyLocationListener())
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.coorType = "bd09ll"//可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // Per the SDK comment, a span of 0 requests a single fix. MyLocationListener also stops
        // the client after any result.
        option.setScanSpan(0)//可选，设置发起定位请求的间隔，int类型，单位ms,如果设置为0，则代表单次定位，即仅定位一次
        option.isOpenGps = true//可选，设置是否使用gps，默认false
        option.setLocationNotify(true)//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false)//可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false)//可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setWifiCacheTimeOut(5 * 60 * 1000)//可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false)//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setIsNeedLocationDescribe(true)//可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedAddress(true)
        locationClient!!.locOption = option//mLocationClient为第二步初始化过的LocationClient对象

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    locationClient!!.start()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else locationClient!!.start()
    }

    // Must run before any QQ method, since mTencent is lateinit and SysConfig.qqAppId must already
    // hold the app id.
    fun createTencent() {
        mTencent = Tencent.createInstance(SysConfig.qqAppId, mApplication)
    }

    // Scans every installed package name and returns true if either of the two Tencent client
    // packages is present. A null package list yields false.
    fun isQqInstalled(): Boolean {
        //获取packagemanager
        val packageManager = mApplication!!.packageManager
        //获取所有的安装程序
        val packageInfos = packageManager.getInstalledPackages(0)
        //用于存储所有已安装程序的包名
        val packageNames = ArrayList<String>()
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (packageInfo in packageInfos) {
                val packName = packageInfo.packageName
                packageNames.add(packName)
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains("com.tencent.mobileqq") or packageNames.contains("com.tencent.tim")
    }

    // When the stored session for the app id is valid, it is restored into the SDK and user info
    // is fetched at once. Otherwise an interactive login is started. If the in-memory session
    // still reports valid, it is logged out first, so login begins from a clean state.
    fun checkQqLogin() {
        if (mTencent.checkSessionValid(SysConfig.qqAppId)) {
            val jsonObject = mTencent.loadSession(SysConfig.qqAppId)
            mTencent.initSessionCache(jsonObject)
            fetchQqUserInfo()
        } else {
            Timber.i("token过期，请调用登录接口拉起手Q授权登录")
            if (!mTencent.isSessionValid()) {
                mTencent.login(mRootView.getActivity(), "all", loginListener)
            } else {
                mTencent.logout(mApplication)
                mTencent.login(mRootView.getActivity(), "all", loginListener)
            }
        }
    }

    // Created once with this presenter and passed to every mTencent.login call from checkQqLogin.
    val loginListener: IUiListener = QqLoginListener(this)

    // Does nothing unless the session is valid. All outcomes send the page the same JSON shape,
    // with errorCode 0 on success, 1 on cancel and 2 on error, plus errorMsg.
    internal fun fetchQqUserInfo() {
        if (mTencent.isSessionValid()) {
            val listener = object : IUiListener {
                override fun onError(e: UiError) {
                    Timber.e("onError: ${e.errorDetail}")
                    val map = HashMap<String, Any>().apply {
                        this["errorCode"] = 2
                        this["errorMsg"] = "QQ授权登录异常"
                    }
                    val dataToH5 = toJson(map)!!
                    mRootView.sendQqLoginResult(dataToH5)
                }

                override fun onCancel() {
                    Timber.i("onCancel: 获取用户信息")
                    val map = HashMap<String, Any>().apply {
                        this["errorCode"] = 1
                        this["errorMsg"] = "QQ授权登录取消"
                    }
                    val dataToH5 = toJson(map)!!
                    mRootView.sendQqLoginResult(dataToH5)
                }

                // Fields absent from the response default to empty strings. For example, a
                // response with only nickname sends that nickname with an empty gender and
                // imageUrl. A response that is not a JSONObject sends nothing.
                override fun onComplete(response: Any) {
                    Timber.i(response.toString())
                    var nickname = ""
                    var gender = ""
                    var imageUrl = ""
                    val jsonObject = response as? JSONObject
                    if (jsonObject != null) {
                        try {
                            nickname = if (jsonObject.has("nickname")) jsonObject.getString("nickname") else ""
                            gender = if (jsonObject.has("gender")) jsonObject.getString("gender") else ""
                            if (jsonObject.has("figureurl_qq_2")) {
                                imageUrl = jsonObject.getString("figureurl_qq_2")
                            }
                            // openId is read from the SDK session rather than from the response,
                            // so it matches the token used for this request.
                            val openId = mTencent.getOpenId()
                            val map = HashMap<String, Any>().apply {
                                this["nickName"] = nickname
                                this["gender"] = gender
                                this["imageUrl"] = imageUrl
                                this["openId"] = openId
                                this["errorCode"] = 0
                                this["errorMsg"] = ""
                            }
                            val dataToH5 = toJson(map)!!
                            mRootView.sendQqLoginResult(dataToH5)
                        } catch (e: Exception) {
                            mRootView.sendQqLoginResult(toJson(hashMapOf<String, Any>("errorCode" to 2, "errorMsg" to "QQ授权登录异常"))!!)
                        }
                    }
                }
            }
            // The request uses the current QQ token, so it must follow a successful login or a
            // restored session.
            val userInfo = UserInfo(mApplication, mTencent.getQQToken())
            userInfo.getUserInfo(listener)
        }

    }

    // Restarts the client that initLocation configured, without asking for permissions again.
    fun startLocation() {
        locationClient!!.start()  //开始定位
    }

    // An inner class, so it can reach the presenter's locationClient and mRootView.
    inner class MyLocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {
            val errorCode = location.locType

            // Only these three location types count as a usable fix. Any other value sends the
            // view back instead. Both branches stop the client, so each start yields at most one
            // delivered result.
            if (errorCode == 61 || errorCode == 161 || errorCode == 66) {
                mRootView.onLocationReceived(location)
                locationClient!!.stop()
            } else {
                mRootView.goBack()
                locationClient!!.stop()
            }
        }
    }

    // Stops location updates and drops the references to the client, error handler and application
    // after the base presenter is torn down.
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stop()
        this.locationClient =null
        this.errorHandler = null
        this.mApplication = null
        locationClient?.stop()
        locationClient = null
    }

    // Only requests permissions. A grant does nothing here, so the caller goes on with recording
    // itself; a denial shows a warning.
    fun requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO)
        }

    }

    // On denial, answers the view's pending file-path callback with null before warning; a grant
    // does nothing further here.
    fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.notifyFilePathCallback(null)
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.notifyFilePathCallback(null)
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
        }

    }

    // Only requests VIBRATE and reports a denial. The two denial paths show different messages.
    fun requestVibratePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("手机震动请求失败")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了手机震动请求")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.VIBRATE)
        }

    }

    // If PublicApp.wxApi is null, no request is sent and nothing is reported.
    fun sendWechatAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_publicinsepct_pelrara"
        val wxApi = PublicApp.wxApi
        wxApi?.sendReq(req)
    }

    // The path is set only when it is non-null and non-empty. The release build of the mini
    // program is always targeted.
    fun launchWechatMiniProgram(miniprogramCode: String, path: String?) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniprogramCode // 填小程序原始id
        if (null != path && path != "") {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        val wxApi = PublicApp.wxApi
        wxApi?.sendReq(req)
    }

    // Runs the model's request with RetryWithDelay(2, 1) between failed attempts and delivers on
    // the main thread. doFinally hides loading on success, error or disposal. The lifecycle
    // binding disposes the request when the view goes away.
    fun getWeiboUserInfo(accessToken: String, uid: String) {
        mModel.fetchWeiboUserInfo(accessToken, uid)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(object : Action {
                    override fun run() {
                        mRootView.hideLoading()
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Consumer<WeiboUserInfo?> {
                    // A null user is ignored silently. Errors are logged and shown as a message
                    // instead.
                    override fun accept(weiboUserInfo: WeiboUserInfo?) {
                        if (weiboUserInfo != null) {
                            mRootView.showWeiboUser(weiboUserInfo)
                        }
                    }

                }, Consumer<Throwable> {
                    Timber.i(it)
                    mRootView.showMessage("获取微博用户信息失败")
                }
                )
    }

    // Installs the named asset once write permission is granted, or at once below M. A denial only
    // warns.
    fun checkStorageAndInstall(context: Context, filename: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    installApkFromAssets(context, filename)
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("文件读写请求失败，安装可能会失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了文件读写请求，将会安装失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            installApkFromAssets(context, filename)
        }
    }

    // With isGpsOnly true, only the GPS provider counts. Otherwise either GPS or the network
    // provider being on returns true.
    fun isLocationEnabled(context: Context,isGpsOnly:Boolean): Boolean {
        val locationManager =context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return  if (isGpsOnly){
            gpsEnable
        }else{
            gpsEnable || networkEnable
        }
    }



    // Maps one package name, matched without regard to case, to its bundled APK asset. Any other
    // name yields an empty filename passed on as is.
    fun installRobotApk(context: Context, packageName: String) {
        var filename: String
        if ("com.xiaoi.gy.robot.mobile.plugin.android".equals(packageName, ignoreCase = true)) {
            filename = "intelligencexiaohe.apk"
        } else {
            filename = ""
        }
        checkStorageAndInstall(context, filename)
    }

    // Only actions 2 and 4 ask for camera and microphone first. Actions 1 and 3 run at once on
    // every version. Any other number does nothing. For example, action 2 with videoMaxDuration 15
    // opens the recorder with 15 after permission is granted.
    fun dispatchAction(action: Int, videoMaxDuration: Int = 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (action == 2 || action == 4)) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    when (action) {
                        4 ->
                            startCallingActivity()
                        3 ->
                            mRootView.closePage()
                        2 ->
                            mRootView.getActivity().openVideoRecorder(videoMaxDuration)
                        1 ->
                            mRootView.refreshPage()
                    }
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了相机请求导致不能拍照和视频！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了相机请求导致不能拍照和视频！")
                }
            }, mRootView.getRxPermissions(), errorHandler,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            )
        } else {
            when (action) {
                4 ->
                    startCallingActivity()
                3 ->
                    mRootView.closePage()
                2 ->
                    mRootView.getActivity().openVideoRecorder(videoMaxDuration)
                1 ->
                    mRootView.refreshPage()
            }
        }
    }

    // Launches the picker after read permission. On denial, null is passed to the view's file-path
    // callback so the page's chooser request ends without a file.
    fun requestImagePick(camera: Boolean, crop: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    mRootView.launchImagePicker(camera, crop)
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.notifyFilePathCallback(null)
                    mRootView.showMessage("文件读取请求失败，图片拍照可能会失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.notifyFilePathCallback(null)
                    mRootView.showMessage("您拒绝了文件读取请求，图片拍照将会失败！")
                }
            }, mRootView.getRxPermissions(), errorHandler, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            mRootView.launchImagePicker(camera, crop)
        }
    }

    // Sends the page an empty result, meaning no update, when the city was entered fewer than
    // SysConfig.retryCount times or it carries no apkVersion. cachedCity must be non-null here,
    // because enterTimes is forced with !!.
    fun checkAppUpdate(code: Int) {
        val cityBean = this.cityBean
        val timesEnter = cityBean?.enterTimes!!

        val retryCount = SysConfig.retryCount
        if (timesEnter < retryCount || cityBean.apkVersion.isNullOrEmpty()) {
            mRootView.sendUpdateCheckResult("")
            return
        }
        val packageManager = mApplication!!.packageManager

        val packageInfo = packageManager.getPackageInfo(mApplication!!.packageName, 0)
        val oldVersion = packageInfo.versionName
        // This is a substring test. An installed version of 2.1 counts as current against a server
        // apkVersion of 2.1.0.
        if (!cityBean.apkVersion!!.contains(oldVersion)) {
            val apkPath = cityBean.apkPath
            // 服务端路径可能使用反斜杠
            val formatApkFile = apkPath?.replace("\\", "/")
            val apkFile = File(Directory.baseDir + File.separator + formatApkFile?.replace(".zip", ".apk", true))
            // Files of 1,000,000 bytes or less are treated as not downloaded, and their archive
            // info is never read.
            val packageArchiveInfo = if (apkFile.exists() && apkFile.length() > 1000000L) mApplication!!.packageManager.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_ACTIVITIES) else null
            // A local APK whose version equals the server version is offered for install at once.
            // Otherwise the page gets the version, path and update notes as JSON so it can start
            // the download.
            if (packageArchiveInfo?.versionName.equals(cityBean.apkVersion)) {
                mRootView.showInstallApk(apkFile, cityBean)
            } else {
                val retMsg = JSONObject().put("apkVersion", cityBean.apkVersion)
                        .put("apkPath", cityBean.apkPath)
                        .put("apkUpdateInfo", cityBean.apkUpdateInfo).toString()
                mRootView.sendUpdateCheckResult(retMsg)
            }
        } else {
            mRootView.sendUpdateCheckResult("")
        }
    }

    // Expects the access_token, expires_in and openid keys. A missing key makes getString throw,
    // which is caught and logged, leaving the Tencent session unchanged.
    fun saveLoginToken(jsonObject: JSONObject) {
        try {
            val token = jsonObject.getString("access_token")
            val expires = jsonObject.getString("expires_in")
            val openId = jsonObject.getString("openid")
            if (!token.isNullOrEmpty() && !expires.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                mTencent.setAccessToken(token, expires)
                mTencent.setOpenId(openId)
            }
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    fun isAppInstalled(packageName: String): Boolean {
        return AppUtils.isAppInstalled(mApplication!!, packageName)
    }

    // Copies the asset to external storage under a name prefixed with the current millisecond
    // time, so repeated installs do not reuse a file. It then opens the package installer.
    // IOException from the asset or the write is only logged.
    fun installApkFromAssets(context: Context, filename: String) {
        val assets = context.assets
        try {
            val inputStream = assets.open(filename)

            val filePath = Environment.getExternalStorageDirectory().absolutePath
            val fname = System.currentTimeMillis().toString() + "temp.apk"
            val outputStream = FileOutputStream(File(filePath, fname))

            // Nested use closes both streams even if the copy throws, before the installer reads
            // the file.
            inputStream.use { outputStream.use { copyStream(inputStream, outputStream) } }

            val file = File(filePath, fname)
            val intent = Intent(Intent.ACTION_VIEW)

            // Below N a file URI is passed directly. From N on, the file goes through the
            // FileProvider with authority packageName plus .provider, with read permission
            // granted, so that provider must be declared for the file's location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                context.startActivity(intent)
            } else {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val contentUri = FileProvider.getUriForFile(context,
                        "${mApplication!!.packageName}.provider", File(filePath, fname))
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                context.startActivity(intent)
            }
        } catch (e: IOException) {
            Timber.i(e)
        }
    }

    // Copies in chunks of up to 1024 bytes until read returns -1. A 2500-byte stream is written as
    // 1024, 1024 and 452 bytes. Neither stream is closed here.
    fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
        val buffer = ByteArray(1024)
        var len: Int = inputStream.read(buffer)
        while (len != -1) {
            outputStream.write(buffer, 0, len)
            len = inputStream.read(buffer)
        }
    }

    // Base QQ login callback that reports cancel and error to the page as errorCode 1 and 2. It
    // hands a non-empty JSON result to onLoginParsed.
    open class BaseUiListener(private val outer: H5WebViewPresenter) : IUiListener {
        /**
         * A null or empty response is only logged, and the page gets no result. A non-JSONObject
         * response throws a ClassCastException at the cast.
         */
        override fun onComplete(o: Any?) {
            if (o == null) {
                Timber.i("返回为空 登录失败")
                return
            }
            val jsonObject = o as JSONObject
            if (jsonObject.length() == 0) {
                Timber.i("返回为空 登录失败")
                return
            }
            Timber.i(o.toString())
            outer.mRootView.showMessage("登录成功")
            onLoginParsed(jsonObject)
        }

        override fun onCancel() {
            Timber.i("onCancel: 取消授权")
            outer.mRootView.sendQqLoginResult(toJson(hashMapOf<String, Any>("errorCode" to 1, "errorMsg" to "QQ授权登录取消"))!!)
        }


        override fun onError(e: UiError) {
            Timber.e("onError: ${e.errorDetail}")
            outer.mRootView.sendQqLoginResult(toJson(hashMapOf<String, Any>("errorCode" to 2, "errorMsg" to "QQ授权登录异常"))!!)
        }

        /**
         * A hook for subclasses to handle the login JSON; the base class ignores it.
         */
        protected open fun onLoginParsed(jsonObject: JSONObject) {

        }
    }
}
