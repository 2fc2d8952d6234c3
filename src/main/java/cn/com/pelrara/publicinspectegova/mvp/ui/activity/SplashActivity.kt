/*
 * Runs the app's launch screen: it shows a privacy dialog or goes straight to a storage permission
 * check, then loadConfigAndNavigate reads the cached city and the manifest meta-data into
 * SysConfig and into this activity's fields. After splashDelay it either asks the presenter for
 * city info or routes to city selection, with a four-page guide pager shown instead on first
 * launch. The presenter answers through the contract callbacks (showApkUpdate, showInstallApk,
 * showOpenCityApp, showCityWithFlag), and showCityWithFlag saves the city and opens the H5 route.
 * The H5_LOAD_FINISH event then closes the loading tip and either finishes the activity or offers
 * a retry. isFromZy, selfServerUrl, shareServerUrl and isIntegrationEnabled are set in
 * loadConfigAndNavigate and must be set before downloadApk or the "next time" actions read them.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.DialogFragment
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.privacy.BasePrivacyDialogFragment
import cn.com.pelrara.publicinspect.lib.utils.AppUtils
import cn.com.pelrara.publicinspect.lib.utils.CrashExceptionHandler
import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.FileUtil
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspect.lib.utils.areAllPermissionsGranted
import cn.com.pelrara.publicinspectegova.PelraraPrivacyDialogFragment
import cn.com.pelrara.publicinspectegova.app.utils.initUmengSdk
import cn.com.pelrara.publicinspectegova.di.component.DaggerSplashComponent
import cn.com.pelrara.publicinspectegova.di.module.SplashModule
import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.SplashPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.ViewPagerAdapter
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.videorecoder.DeviceUtils
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.ImageConfigImpl
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.Preconditions
import com.lijunhuayc.downloader.downloader.DownloadProgressListener
import com.lijunhuayc.downloader.downloader.DownloaderConfig
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import timber.log.Timber

/**
 * 闪屏页面
 */
class SplashActivity: BaseActivity<SplashPresenter>(),SplashContract.View,BasePrivacyDialogFragment.OnDialogButtonClickListener {
    /**
     * The four guide dots stay null until addDotViews runs, which happens only when the guide page
     * is shown, so the click binding uses safe calls.
     */
    private var firstDot: ImageView? = null
    private var secondDot: ImageView? = null
    private var thirdDot: ImageView? = null
    private var fourthDot: ImageView? = null
    /**
     * Set by the presenter through setClearCache and passed to the H5 route as isClearCache. It is
     * false unless the presenter sets it.
     */
    private var clearCache:Boolean = false
    /**
     * The same tag is used to show the privacy dialog and, in onPrivacyDialogButtonClick, to match
     * the click and find the fragment again.
     */
    private val privacyDialogTag = "tag_privacy_dialog"
    /**
     * 是否从政银获取城市信息
     */
    var isFromZy = false
        /**
         * Set from the "getInfoFromZY" meta-data flag, which defaults to false. It picks the
         * presenter fetch method and the base of the APK download URL.
         */
        private set
    /**
     * The pixel gap between the first two dots, measured once after layout. While it is 0, the
     * highlight dot stays at the left edge whatever the page.
     */
    private var dotOffset = 0
    //政银获取城市信息的URL
    var selfServerUrl = ""
        /**
         * Read from the "selfServerUrl" meta-data, defaulting to empty. When it is not empty it is
         * registered as the "zy" domain and passed to fetchCityInfo.
         */
        private set
    //共享获取城市信息的URL
    private var shareServerUrl = ""
    /**
     * 是否一体化
     */
    var isIntegrationEnabled = false
        /**
         * The field starts as false, but the "isIntegration" meta-data defaults to true when
         * absent. It chooses which base URL showCityWithFlag builds the page address from.
         */
        private set
    /**
     * Only one loading tip is tracked. h5LoadFinish (through dismissLoadingTip) and onDestroy
     * dismiss it and clear the reference.
     */
    private var loadingTipDialog: QMUITipDialog? = null
    /**
     * Kept so onDestroy can dismiss the install prompt and it does not outlive the activity
     * window.
     */
    private var installDialog: QMUIDialog? = null
    override fun initView(bundle:Bundle?):Int{
        return R.layout.activity_splash
    }
    /**
     * Builds the Dagger component with a SplashModule bound to this view and injects the presenter
     * before initData uses it.
     */
    override fun setupActivityComponent(appComponent:AppComponent) {
        DaggerSplashComponent.builder()
                .appComponent(appComponent)
                .splashModule(SplashModule(this))
                .build()
                .inject(this)
    }

    /**
     * Runs the privacy check first. When the dialog is shown, the storage check waits until
     * onPrivacyDialogButtonClick.
     */
    override fun initData(bundle:Bundle?) {
        //隐私声明通过后申请权限
        if (presenter!!.isShowPrivacyAgreement()) {
            // Uses the framework fragment manager, the same one onPrivacyDialogButtonClick
            // searches by tag.
            PelraraPrivacyDialogFragment.newInstance().show(fragmentManager, privacyDialogTag)
        } else {
            checkStoragePermission()
        }
    }



    /**
     * "OK" launches the city's own package and closes the splash. "Choose city" deletes the cached
     * city so the next launch does not reuse it.
     */
    override fun showOpenCityApp(currentCity:CityBean) {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.go_city_apk_tips))
                .addAction(R.string.btn_ok) { _, _ ->
                    AppUtils.startApp(this, currentCity.packageName!!)
                    finish()
                }
                .addAction(R.string.btn_choose_city) { dialog, _ ->
                    dialog.dismiss()
                    //删除缓存的城市信息
                    PreferencesUtils.remove(this, "CURRENT_CITY_BEAN")
                    //跳转到选择城市页面
                    navigateToChooseCity()
                }
                .show().apply {
                    // Not cancelable, so the user must pick one of the two actions.
                    setCancelable(false)
                }

    }

    override fun setClearCache(clearCache:Boolean) {
        this.clearCache = clearCache
    }

    /**
     * The message is ignored; any error just closes the splash.
     */
    fun onFinishWithError(message: String?) {
        finish()
    }

    /**
     * Both outcomes continue to loadConfigAndNavigate. The crash handler is installed only when
     * storage access was granted.
     */
    override fun onStoragePermissionResult(granted:Boolean) {
        if (granted) {
            //初始化异常捕获模块
            initCrashHandler()
            loadConfigAndNavigate()
        } else {
            loadConfigAndNavigate()
        }
    }


    /**
     * When apkUpdateInfo is null or empty nothing is appended. Otherwise a heading line and the
     * update text follow the standard prompt.
     */
    override fun showApkUpdate(currentCity:CityBean) {
        //有更新内容时展示提示文字
        var updateInfo = if (currentCity.apkUpdateInfo.isNullOrEmpty())
            ""
        else
            "\n更新内容:\n" + currentCity.apkUpdateInfo
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.update_apk_tips) + updateInfo)
                .addAction(R.string.btn_download) { dialog, _ ->
                    dialog.dismiss()
                    // apkPath must be non-null here, because the !! throws otherwise.
                    downloadApk(currentCity.apkPath!!)
                }
                .apply {
                    // A forced update offers only download or exit. Otherwise "next time" goes on
                    // into the city using the integration flag read at startup.
                    if (currentCity.isForce)
                        addAction(R.string.btn_exit_app) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                    else
                        addAction(R.string.btn_update_next_time) { dialog, _ ->
                            dialog.dismiss()
                            showCityWithFlag(currentCity, isIntegrationEnabled)
                        }
                }.show().apply {
                    setCancelable(false)
                }

    }

    /**
     * Offers to install an APK file that is already on disk through the app's file provider
     * authority. The dialog is stored for onDestroy.
     */
    override fun showInstallApk(apkFile:File, currentCity:CityBean) {
        installDialog = QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.install_exsit_apk_tips))
                .addAction(R.string.btn_install) { _, _ ->
                    //安装城市对应的APK文件
                    DeviceUtils.installApk(this, apkFile, "cn.com.pelrara.publicinspectlinyi.provider")
                    // Closes the splash once the installer has been handed the file.
                    finish()
                }.apply {
                    // Same choice as in showApkUpdate: when the update is forced, declining means
                    // leaving the app.
                    if (currentCity.isForce) {
                        addAction(R.string.btn_exit_app) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                    } else {
                        addAction(R.string.btn_install_next_time) { dialog, _ ->
                            dialog.dismiss()
                            showCityWithFlag(currentCity, isIntegrationEnabled)
                        }
                    }
                }.show()
        // Applied after show(), through the stored reference, so only the buttons close the
        // prompt.
        installDialog?.setCancelable(false)
    }

    /**
     * Builds the page URL and enters the city. With integration on, the first character of
     * indexPath is dropped: base "B/" with path "/index.html" gives "B/index.html". Otherwise it
     * is city.serverUrl + indexPath. Then "?cityCode=…&cityName=…" is appended with the name
     * URL-encoded as UTF-8, so cityCode 370 and a name become
     * "B/index.html?cityCode=370&cityName=<encoded>". indexPath must be non-null when integration
     * is on.
     */
    override fun showCityWithFlag(city:CityBean,isIntegration:Boolean) {
        // The tip stays up until the H5 page reports through h5LoadFinish.
        showLoadingTip("正在加载" + city.cityName + "城市配置")
        var url = ""
        if (isIntegration) {
            //一体化城市
            url = SysConfig.publicBaseUrl + SysConfig.indexPath!!.substring(1)
        } else {
            //其他类型城市
            url = city.serverUrl + SysConfig.indexPath
        }

        //拼接城市代码和城市名称
        url = (url + "?cityCode=" + city.cityCode
                + "&cityName=" + URLEncoder.encode(city.cityName, "utf-8"))

        Timber.i("城市页面地址:" + url)
        //城市进入次数加一并缓存到本地
        city.enterTimes = city.enterTimes + 1
        // enterTimes is incremented before serialising, so the saved JSON under CURRENT_CITY_BEAN
        // already counts this entry.
        val json = Gson().toJson(city)
        PreferencesUtils.putString(this, "CURRENT_CITY_BEAN", json)
        //友盟初始化
        initUmengSdk(this, city.cityName)
        //极光推送
        Timber.i("进入城市：" + city)
        // Sets the device's push tags to a single tag, the city code as a string, with sequence 0.
        JPushInterface.setTags(this, 0, setOf(city.cityCode.toString()))
        // Must run before navigation: h5LoadFinish later reads SysConfig.cityName and
        // SysConfig.cityBean() for the retry path.
        SysConfig.init(city)
        //显示城市页面
        ARouter.getInstance().build("/app/h5")
                .withBoolean("isShowToolbar", false)
                .withString("url", url)
                .withBoolean("isFullscreen", true)
                .withBoolean("isClearCache", clearCache)
                .navigation()
    }

    /**
     * Creates and shows a loading tip at once and keeps the reference. A second call replaces the
     * stored reference.
     */
    fun showLoadingTip(message:String) {
        loadingTipDialog = QMUITipDialog.Builder(this).apply {
            setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            setTipWord(message)
        }.create().apply {
            show()
        }
    }

    /**
     * 城市页面加载结束
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "H5_LOAD_FINISH")
    fun h5LoadFinish(loaded: Boolean) {
        // Delivered on the main thread for the event tag H5_LOAD_FINISH. `loaded` tells whether
        // the city page loaded.
        Timber.tag(className).i("进入VUE界面")
        dismissLoadingTip()
        if (loaded) {
            // On success the splash finishes unless SysConfig asks to keep it under the H5 page.
            if (!SysConfig.isKeepSplashOnLoad) {
                finish()
            }
        } else {
            // On failure the prompt depends on SysConfig.isCitySwitchable: switchable cities offer
            // choosing another city, the others offer reloading the same one.
            val message = if (SysConfig.isCitySwitchable)
                "无法连接到" + SysConfig.cityName + "所在服务，是否切换其他城市？"
            else
                "无法连接到" + SysConfig.cityName + "所在服务，是否刷新重新加载？"
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(R.string.tip)
                    .setMessage(message)
                    .addAction(R.string.btn_ok) { dialog, _ ->
                        dialog.dismiss()
                        // Switching clears the cached city before routing, so the next start does
                        // not pick the failed city again.
                        if (SysConfig.isCitySwitchable) {
                            //删除缓存的城市信息
                            PreferencesUtils.remove(this, "CURRENT_CITY_BEAN")
                            navigateToChooseCity()
                        } else {
                            //重新加载当前城市
                            showCityWithFlag(SysConfig.cityBean(), isIntegrationEnabled)
                        }
                    }
                    .addAction(R.string.btn_exit_app) { dialog, _ ->
                        dialog.dismiss()
                        // Ends the whole process, not just this activity.
                        System.exit(0)
                    }
                    .show().apply {
                        setCancelable(false)
                    }
        }
    }


    /**
     * Safe to call when no tip is showing, because the safe call does nothing on null.
     */
    fun dismissLoadingTip() {
        loadingTipDialog?.dismiss()
        loadingTipDialog = null
    }

    override fun showMessage(message:String) {
        Preconditions.checkNotNull(message)
        ArmsUtils.makeText(this, message)
    }

    override fun useFragment():Boolean {
        return false
    }

    override fun onPrivacyDialogButtonClick(tag: String?) {
        if (privacyDialogTag == tag) {
            (getFragmentManager().findFragmentByTag(tag) as DialogFragment)?.dismissAllowingStateLoss()
            // Saves the agreement as accepted under IS_SHOW_PRIVACY_AGREEMENT before moving on to
            // the storage check.
            PreferencesUtils.putBoolean(this, "IS_SHOW_PRIVACY_AGREEMENT", false)
            checkStoragePermission()
        }
    }

    /**
     * 开始异步下载APK文件
     *
     * @param path 下载路径
     */
    private fun downloadApk(path: String) {
        // With isFromZy, the base is shareServerUrl when it is set, else SysConfig.mediaBaseUrl;
        // without it, the base is SysConfig.apiBaseUrl. For example, path "apk/v2/app.zip" is
        // appended as-is to whichever base wins.
        val apkUrl: String = if (isFromZy) {
            //从政银获取信息
            if (shareServerUrl.isNotEmpty()) {
                //共享地址
                shareServerUrl + path
            } else {
                //政银检查更新地址
                SysConfig.mediaBaseUrl + path
            }
        } else {
            //从指尖获取信息
            SysConfig.apiBaseUrl + path
        }
        //文件下载路径
        val directory = File(Directory.baseDir + File.separator +
                path.substring(0, path.lastIndexOf("/")))
        // The save directory mirrors the path's folders under Directory.baseDir: "apk/v2/app.zip"
        // becomes baseDir/apk/v2. The path must contain "/", since lastIndexOf returning -1 makes
        // substring throw.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // A custom-layout, non-cancelable tip holds the progress views, so the download cannot be
        // dismissed by back.
        val dialog = QMUITipDialog.CustomBuilder(this).apply {
            setContent(R.layout.dialog_download_with_progress)
        }.create().apply {
            setCancelable(false)
        }
        // Both views come from the dialog's custom content and are updated directly by the
        // progress listener.
        val progressBar = dialog.findViewById<View>(R.id.dialog_download_progressBar) as QMUIProgressBar
        val progressTextView = dialog.findViewById<View>(R.id.dialog_download_text) as TextView
        //修改进度条上文字的的显示内容
        progressBar.setQMUIProgressBarTextGenerator { _, value, maxValue -> "${100 * value / maxValue}%" }
        val config = DownloaderConfig()
        // The download is split across three threads by the downloader library.
        config.threadCount = 3
        config.url = apkUrl
        config.saveDir = directory
        //下载进度监听
        config.progressListener = object : DownloadProgressListener {
            override fun onTotalSize(size: Int) {
                // Stored on the listener object so onProgress can print the total next to the
                // downloaded size.
                totalSize = size
                Timber.d("onDownloadTotalSize$size")
            }

            override fun onProgress(downloadSize: Int, percent: Float, speed: Float) {
                Timber.d("$downloadSize,$percent,$speed")
                // The float percent is truncated, so 45.8 shows as 45.
                progressBar.progress = percent.toInt()
                // Sizes use integer division by 1000: 2500 downloaded of 10999 total shows
                // "2KB/10KB".
                progressTextView.text = "${downloadSize / 1000}KB/${totalSize / 1000}KB " +
                        " $speed" + "KB/s"
            }

            override fun onPaused() {
                Toast.makeText(this@SplashActivity, "暂停下载", Toast.LENGTH_SHORT).show()
            }

            override fun onStopped() {
                Toast.makeText(this@SplashActivity, "停止下载", Toast.LENGTH_SHORT).show()
            }

            // Unzips the archive into its own directory, then installs the file whose name has
            // ".zip" replaced by ".apk", ignoring case. The archive must therefore contain an APK
            // with the same base name, so "app.zip" yields "app.apk".
            override fun onComplete(path: String?) {
                dialog.dismiss()
                Toast.makeText(this@SplashActivity, "下载完成", Toast.LENGTH_SHORT).show()
                //解压zip压缩包到指尖文件目录
                FileUtil.unzip(path, directory.absolutePath)
                //安装城市对应的APK文件
                DeviceUtils.installApk(this@SplashActivity, File(path?.replace(".zip", ".apk", true)), "cn.com.pelrara.publicinspectlinyi.provider")
                finish()
            }

            // A failed download only shows a toast and closes the splash; there is no retry here.
            override fun onFailed() {
                Toast.makeText(this@SplashActivity, "下载失败", Toast.LENGTH_SHORT).show()
                finish()
            }

            // Starts at 0 until onTotalSize reports, so early progress text may show a total of
            // 0KB.
            private var totalSize = 0
        }
        val downloader = config.build(this)
        // When both earlier sizes are positive, the user is told the download resumes from the
        // bytes already saved.
        downloader.setHistoryCallback { downloadSize, totalSize ->
            if (downloadSize > 0 && totalSize > 0) {
                Toast.makeText(this@SplashActivity, "您上次已下载" + downloadSize / 1000 + "KB，这次将继续下载", Toast.LENGTH_SHORT).show()
            }
            Timber.d("readHistory$downloadSize,$totalSize")
        }
        // The dialog is shown before start() so progress callbacks have visible views to update.
        dialog.show()
        //开始异步下载APK
        downloader.start()
    }

    /**
     * Dismisses both tracked dialogs before the activity is torn down so their windows do not
     * outlive it.
     */
    override fun onDestroy() {
        loadingTipDialog?.dismiss()
        loadingTipDialog = null
        installDialog?.dismiss()
        installDialog = null
        super.onDestroy()
    }

    /**
     * 请求存储权限
     */
    fun checkStoragePermission() {
        // Both read and write storage must be granted to take the direct path. Otherwise the user
        // can continue without the permission or ask again, and onStoragePermissionResult
        // continues the flow for either outcome.
        if (areAllPermissionsGranted(RxPermissions(this), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //存在读写权限，初始化异常捕获模块
            initCrashHandler()
            loadConfigAndNavigate()
        } else {
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.permission_request_title))
                    .setMessage(getString(R.string.permission_read_write_request_message))
                    .addAction(getString(R.string.btn_dialog_no_permission)) { dialog, _ ->
                        dialog.dismiss()
                        //加载配置信息并跳转对应的页面
                        loadConfigAndNavigate()
                    }
                    .addAction(getString(R.string.goto_grant_permission)) { dialog, _ ->
                        dialog.dismiss()
                        //再次申请读写存储权限
                        presenter!!.requestStoragePermission()

                    }
                    .show().apply {
                        // Not cancelable, so one of the two buttons always moves the flow on.
                        setCancelable(false)
                    }

        }
    }

    /**
     * 跳转到选择城市页面
     */
    fun navigateToChooseCity() {
        // Opens city selection without a back button and finishes the splash so it leaves the back
        // stack.
        val postcard = ARouter.getInstance().build("/app/choosecity")
        postcard.withBoolean("isShowBack",false)
        postcard.navigation()
        finish()
    }

    /**
     * 初始化异常捕获模块
     */
    fun initCrashHandler() {
        // Passes the application context, so the handler holds no reference to this activity.
        CrashExceptionHandler.getInstance().init(applicationContext)
    }

    /**
     * 加载配置信息并跳转对应的页面
     */
    fun loadConfigAndNavigate() {
        // forceToChooseCity is true only when the city was built from the config list just below.
        // In that case the token is already set and the second lookup is skipped.
        var forceToChooseCity = false
        //当前城市
        var city = presenter!!.getCachedCity()
        val config = SysConfig
        // When nothing is stored, cities are switchable (default true) and the retry count is 3.
        config.isCitySwitchable = PreferencesUtils.getBoolean(this, "hasChooseCity", true)
        config.retryCount = PreferencesUtils.getInt(this, "enterTimesForUpdate", 3)
        // metaData is dereferenced directly, so the manifest application element must carry
        // meta-data for these reads to succeed.
        isFromZy = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                .getBoolean("getInfoFromZY", false)
        selfServerUrl = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                .getString("selfServerUrl", "")
        shareServerUrl = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                .getString("shareServerUrl", "")
        isIntegrationEnabled = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                .getBoolean("isIntegration", true)
        if (!selfServerUrl.isNullOrEmpty()) {
            // Registers selfServerUrl under the domain name "zy" with RetrofitUrlManager for
            // requests that use that domain.
            RetrofitUrlManager.getInstance().putDomain("zy", selfServerUrl)
        }

        // With no cached city, the first config entry with the hardcoded flavor becomes the
        // default city, if the list has one.
        if (city == null) {
            //非选择城市版本添加从服务器获取的默认城市，
            var item = presenter!!.getCityConfigList()?.run {
                this.firstOrNull { it.flavor == "linyi" }
            }

            item?.let {
                // The new CityBean carries only code and name. cityCode must be non-null, because
                // the !! throws otherwise.
                city = CityBean().apply {
                    cityCode = it.cityCode!!
                    cityName = it.cityName
                }
                // A city set here cannot be switched, gets a single retry, and both settings are
                // saved so later launches keep them.
                forceToChooseCity = true
                config.isCitySwitchable = false
                config.retryCount = 1
                PreferencesUtils.putBoolean(this, "hasChooseCity", false)
                PreferencesUtils.putInt(this, "enterTimesForUpdate", 1)
                //设置业务服务
                config.token = it.pelraraParkServer
            }
        }
        // A city is entered only when its code is positive. A code of 0 falls through to the guide
        // or city-selection branch.
        if (city != null && city!!.cityCode > 0) {
            // For a cached city, the service token still comes from the matching config entry when
            // one exists.
            if (!forceToChooseCity){
                //非选择城市版本,设置业务服务
                val item = presenter!!.getCityConfigList()?.run {
                    this.firstOrNull { it.flavor == "linyi" }
                }
                item?.let{
                    config.token = it.pelraraParkServer
                }
            }

            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
            // The "isLoadWelcome" meta-data defaults to true. When it is on, a non-empty
            // loadingPic is loaded from apiBaseUrl into the welcome image.
            val show = info.getBoolean("isLoadWelcome", true)
            if (show) {
                //非空，加载欢迎页广告图片
                city?.let {
                    if(!it.loadingPic.isNullOrEmpty()){
                        Timber.i(SysConfig.apiBaseUrl)
                        ArmsUtils.obtainAppComponentFromContext(this).imageLoader()
                                .loadImage(this, ImageConfigImpl.builder()
                                        .url(SysConfig.apiBaseUrl + city?.loadingPic + "#url_ignore")
                                        .imageView(findViewById<ImageView>(R.id.welcome))
                                        .build())
                    }
                }


            }
            // Copies the var into a val so the timer task captures one fixed reference.
            val city_bean=city
            //闪屏2秒钟
            Timer().schedule(object : TimerTask() {
                // java.util.Timer runs this on its own background thread after splashDelay, not on
                // the main thread.
                override fun run() { //存在有效的城市信息，检查城市更新，并跳转到城市页面

                    // isFromZy selects fetchCityInfo with selfServerUrl and the integration flag.
                    // Otherwise getCityInfo is called with the city alone.
                    if (isFromZy) {
                        presenter!!.fetchCityInfo(city_bean!!, selfServerUrl, isIntegrationEnabled)
                    } else {
                        presenter!!.getCityInfo(city_bean!!)
                    }

                }
            }, splashDelay)
        } else {
            //空，判断是否显示欢迎页面，后续跳转
            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
            // The "isShowGuidePage" meta-data defaults to true. On first entry the guide replaces
            // the timer, and the return skips it, so only the guide's button leads on.
            val showGuidPage = info.getBoolean("isShowGuidePage", true)
            if (showGuidPage) {
                if (presenter!!.isFirstEnterApp()) {
                    //第一次使用才需要显示导航页面
                    showGuidePage()
                    return
                }
            }
            //闪屏2秒钟
            Timer().schedule(object : TimerTask() {
                override fun run() { //不存在有效的城市信息，跳转到城市选择界面
                    navigateToChooseCity()
                }
            }, splashDelay)
        }


    }

    /**
     * 初始化并显示引导页面
     */
    fun showGuidePage() {
        // Hides the welcome image and shows the pager and dot row in its place.
        findViewById<ImageView>(R.id.welcome).visibility = View.GONE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_dots).visibility = View.VISIBLE
        initGuidePages()
        val button = findViewById<View>(R.id.btn_next) as QMUIRoundButton
        // Clears IS_FIRST_ENTER_APP so the guide is not shown again, then opens city selection.
        button.onClick {//避免再次显示导航页面
            PreferencesUtils.putBoolean(this@SplashActivity, "IS_FIRST_ENTER_APP", false)
            //跳转城市选择界面
            navigateToChooseCity()
        }
    }

    /**
     * 初始化导航页数据
     */
    private fun initGuidePages() { //引导页数据填充
        // Four pages come from the same layout. Their order fixes the indices 0–3 that the dots
        // and the last-page check rely on.
        val views = ArrayList<View>()
        val inflater = LayoutInflater.from(this)
        val one = inflater.inflate(R.layout.indicator, null) as ImageView
        val two = inflater.inflate(R.layout.indicator, null) as ImageView
        val thr = inflater.inflate(R.layout.indicator, null) as ImageView
        val fou = inflater.inflate(R.layout.indicator, null) as ImageView
        one.setImageResource(R.drawable.guide_1)
        two.setImageResource(R.drawable.guide_2)
        thr.setImageResource(R.drawable.guide_3)
        fou.setImageResource(R.drawable.guide_4)
        views.add(one)
        views.add(two)
        views.add(thr)
        views.add(fou)
        val viewPager = findViewById<View>(R.id.viewPager) as ViewPager
        viewPager.adapter = ViewPagerAdapter(views)
        // The dots must be added before bindDotClickListeners runs, since the dot fields are null
        // until addDotViews.
        addDotViews()
        setupIndicatorListeners()
        bindDotClickListeners()
    }

    /**
     * 初始化点击事件
     */
    private fun bindDotClickListeners() {
        // Each dot jumps the pager to the page with the same index.
        firstDot?.onClick {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
        }
        secondDot?.onClick {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
        }
        thirdDot?.onClick {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2)
        }
        fourthDot?.onClick {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(3)
        }
    }

    /**
     * 引导页点击事件加载
     */
    private fun setupIndicatorListeners() {
        // Measures the dot spacing once layout has placed the dots, then removes the listener so
        // it runs only one time.
        val dotOffsetImg = findViewById<ImageView>(R.id.iv_light_dots)
        dotOffsetImg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The gap is the second dot's left minus the first's: lefts 0 and 64 give
                // dotOffset 64, which covers a dot's width plus its 40 px right margin.
                dotOffset = findViewById<LinearLayout>(R.id.in_ll).getChildAt(1).left -
                        findViewById<LinearLayout>(R.id.in_ll).getChildAt(0).left
                findViewById<ImageView>(R.id.iv_light_dots).viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val params = dotOffsetImg
                        ?.layoutParams as RelativeLayout.LayoutParams
                // The highlight follows the scroll: dotOffset 64 at position 1 with offset 0.5
                // gives a left margin of 96.
                val offset = (dotOffset * (position + positionOffset)).toInt()
                params.leftMargin = offset
                findViewById<ImageView>(R.id.iv_light_dots).setLayoutParams(params)
                // position is the page at the left of the scroll, so it equals 3 only when the
                // last page is fully shown. That is the only time the next button appears.
                if (position == 3) {
                    findViewById<QMUIRoundButton>(R.id.btn_next).visibility = View.VISIBLE
                }
                if (position != 3) {
                    if (findViewById<QMUIRoundButton>(R.id.btn_next).visibility == View.VISIBLE) {
                        findViewById<QMUIRoundButton>(R.id.btn_next).visibility = View.GONE
                    }
                }
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 添加点
     */
    private fun addDotViews() {
        // The first three dots share one params object with a 40 px right margin. The last dot has
        // no margin, so the row ends at the last dot.
        firstDot = ImageView(this)
        firstDot?.setImageResource(R.drawable.gray_dot)
        var param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置控件位置
        param.setMargins(0, 0, 40, 0)
        val lastParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置控件位置
        lastParam.setMargins(0, 0, 0, 0)
        findViewById<LinearLayout>(R.id.in_ll).addView(firstDot, param)
        secondDot = ImageView(this)
        secondDot?.setImageResource(R.drawable.gray_dot)
        findViewById<LinearLayout>(R.id.in_ll).addView(secondDot, param)
        thirdDot = ImageView(this)
        thirdDot?.setImageResource(R.drawable.gray_dot)
        findViewById<LinearLayout>(R.id.in_ll).addView(thirdDot, param)
        fourthDot = ImageView(this)
        fourthDot?.setImageResource(R.drawable.gray_dot)
        findViewById<LinearLayout>(R.id.in_ll).addView(fourthDot, lastParam)
    }


    companion object{
        /**
         * Delay in milliseconds before either timer branch in loadConfigAndNavigate continues.
         */
        private var splashDelay=2000L
    }


}
