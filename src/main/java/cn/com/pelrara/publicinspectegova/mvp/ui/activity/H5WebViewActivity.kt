package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.Toast
import cn.com.pelrara.egovamobile.im.IMPushService
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.bean.AnychatUserBean
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.PelraraVibrateManager
import cn.com.pelrara.publicinspect.lib.utils.areAllPermissionsGranted
import cn.com.pelrara.publicinspectegova.app.utils.REQUEST_VIDEO_RECORD
import cn.com.pelrara.publicinspectegova.di.component.DaggerH5WebViewComponent
import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import cn.com.pelrara.publicinspectegova.mvp.presenter.H5WebViewPresenter
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.videorecoder.DeviceUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.BDLocation
import com.google.gson.Gson
import com.jess.arms.di.component.AppComponent
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.soltetra.bgservice.AnyChatService
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.Tencent
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.io.File
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 网页页面: 城市的 H5 页面, 经 JavaScript 接口 NativeApp (JsInterface) 调用本地功能, 结果以 JavaScript 回调交给页面
 */
@Route(path = "/app/h5")
class H5WebViewActivity : BaseActivity<H5WebViewPresenter>(), H5WebViewContract.View {
    @Inject
    @JvmField
    var rxPermissions: RxPermissions? = null
    var url: String? = null
    var isClearCache: Boolean = false
    private var uniqueID: String? = null
    private val webView get() = findViewById<WebView>(R.id.webView)

    companion object {
        const val REQUEST_PHOTO = 1001
        const val REQUEST_AUDIO_RECORD = 1002
        const val REQUEST_MUSIC = 1003
        const val REQUEST_SCAN = 1004
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerH5WebViewComponent
                .builder()
                .appComponent(appComponent)
                .h5WebViewModule(H5WebViewModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.activity_h5_web_view

    override fun initData(savedInstanceState: Bundle?) {
        presenter!!.createTencent()
        webView.settings.javaScriptEnabled = true
        if (isClearCache) {
            webView.clearCache(true)
        }
        webView.addJavascriptInterface(JsInterface(), "NativeApp")
        webView.webViewClient = object : WebViewClient() {
            var failed = false

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!failed) EventBus.getDefault().post(true, "H5_LOAD_FINISH")
                failed = false
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                failed = true
                EventBus.getDefault().post(false, "H5_LOAD_FINISH")
            }
        }
        webView.loadUrl(url)
    }

    /** 调用页面的 JavaScript 函数 function(value) */
    private fun callPage(function: String, value: String) {
        webView.evaluateJavascript("$function(${JSONObject.quote(value)})", null)
    }

    private fun showPermissionTip(message: String, no: QMUIDialogAction.ActionListener, grant: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.permission_request_title))
                .setMessage(message)
                .addAction(getString(R.string.btn_dialog_no_permission), no)
                .addAction(getString(R.string.goto_grant_permission)) { dialog, _ ->
                    dialog.dismiss()
                    grant()
                }
                .show().setCancelable(false)
    }

    fun checkPhoneStatePermission() {
        if (areAllPermissionsGranted(rxPermissions!!, Manifest.permission.READ_PHONE_STATE)) {
            presenter!!.requestDeviceInfo()
        } else {
            showPermissionTip(getString(R.string.permission_phone_state_request_message), DismissDialogAction) { presenter!!.requestDeviceInfo() }
        }
    }

    fun checkLocationPermission() {
        if (areAllPermissionsGranted(rxPermissions!!, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            presenter!!.initLocation()
        } else {
            showPermissionTip(getString(R.string.permission_location_request_message), DismissDialogAction) { presenter!!.initLocation() }
        }
    }

    fun openPhotoPicker(camera: Boolean, crop: Boolean) {
        PhotoPermissionPrompt(this, camera, crop).invoke(getString(R.string.permission_photo_request_message))
    }

    /** 选图结果(文件或内容 Uri, 取消时为空)交给页面 */
    override fun notifyFilePathCallback(uri: Uri?) {
        callPage("onImagePicked", uri?.toString() ?: "")
    }

    fun showChangeCityTip() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.change_city_tips))
                .addAction(getString(R.string.btn_cancel), DismissDialogAction)
                .addAction(getString(R.string.btn_ok)) { dialog, _ ->
                    dialog.dismiss()
                    startActivity(Intent(this, ChooseCityActivity::class.java).putExtra("city", presenter!!.cityBean))
                }
                .show()
    }

    /**
     * 页面调用的本地功能 (window.NativeApp)
     */
    inner class JsInterface {
        @JavascriptInterface
        fun getDeviceId() = runOnUiThread { checkPhoneStatePermission() }

        @JavascriptInterface
        fun getLocation() = runOnUiThread { checkLocationPermission() }

        @JavascriptInterface
        fun qqLogin() = runOnUiThread {
            if (presenter!!.isQqInstalled()) presenter!!.checkQqLogin() else showMessage("请先安装QQ")
        }

        @JavascriptInterface
        fun wechatLogin() = runOnUiThread { presenter!!.sendWechatAuth() }

        @JavascriptInterface
        fun weiboUserInfo(accessToken: String, uid: String) = runOnUiThread { presenter!!.getWeiboUserInfo(accessToken, uid) }

        @JavascriptInterface
        fun openMiniProgram(code: String, path: String?) = runOnUiThread { presenter!!.launchWechatMiniProgram(code, path) }

        @JavascriptInterface
        fun dispatchAction(action: Int, videoMaxDuration: Int) = runOnUiThread { presenter!!.dispatchAction(action, videoMaxDuration) }

        @JavascriptInterface
        fun pickImage(camera: Boolean, crop: Boolean, uniqueID: String?) = runOnUiThread {
            this@H5WebViewActivity.uniqueID = uniqueID
            openPhotoPicker(camera, crop)
        }

        @JavascriptInterface
        fun checkUpdate() = runOnUiThread { presenter!!.checkAppUpdate(0) }

        @JavascriptInterface
        fun installRobotApk(packageName: String) = runOnUiThread { presenter!!.installRobotApk(this@H5WebViewActivity, packageName) }

        @JavascriptInterface
        fun isAppInstalled(packageName: String) = presenter!!.isAppInstalled(packageName)

        @JavascriptInterface
        fun prepareDatabase() = runOnUiThread { presenter!!.prepareDatabase() }

        @JavascriptInterface
        fun vibrate() = runOnUiThread {
            presenter!!.requestVibratePermission()
            PelraraVibrateManager.instance.vibrateDefault()
        }

        @JavascriptInterface
        fun startRecord(voiceMaxDuration: Int) = runOnUiThread {
            if (areAllPermissionsGranted(rxPermissions!!, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                startActivityForResult(Intent(this@H5WebViewActivity, AudioRecActivity::class.java).putExtra("voiceMaxDuration", voiceMaxDuration), REQUEST_AUDIO_RECORD)
            } else {
                showPermissionTip(getString(R.string.permission_audio_request_message), DismissDialogAction) { presenter!!.requestRecordPermission() }
            }
        }

        @JavascriptInterface
        fun pickMusic() = runOnUiThread { startActivityForResult(Intent(this@H5WebViewActivity, FileMusicPickerActivity::class.java), REQUEST_MUSIC) }

        @JavascriptInterface
        fun openScanQRCode() = runOnUiThread {
            if (areAllPermissionsGranted(rxPermissions!!, Manifest.permission.CAMERA)) {
                startActivityForResult(Intent(this@H5WebViewActivity, CaptureActivity::class.java), REQUEST_SCAN)
            } else {
                showPermissionTip(getString(R.string.permission_camera_request_message), DismissDialogAction) { rxPermissions!!.requestEach(Manifest.permission.CAMERA).subscribe() }
            }
        }

        @JavascriptInterface
        fun openSelfTesting() = runOnUiThread { startActivity(Intent(this@H5WebViewActivity, SelfTestingActivity::class.java)) }

        @JavascriptInterface
        fun openWebView(url: String) = runOnUiThread { startActivity(Intent(this@H5WebViewActivity, WebViewActivity::class.java).putExtra("url", url)) }

        @JavascriptInterface
        fun changeCity() = runOnUiThread { showChangeCityTip() }

        @JavascriptInterface
        fun setUser(json: String) = runOnUiThread {
            SysConfig.setAnychatUser(Gson().fromJson(json, AnychatUserBean::class.java))
            IMPushService.start(this@H5WebViewActivity)
            startService(Intent(this@H5WebViewActivity, AnyChatService::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, presenter!!.loginListener)
        when (requestCode) {
            REQUEST_PHOTO -> notifyFilePathCallback(data?.data)
            REQUEST_AUDIO_RECORD -> callPage("onRecordFinished", data?.data?.toString() ?: "")
            REQUEST_VIDEO_RECORD -> callPage("onVideoRecorded", data?.data?.toString() ?: "")
            REQUEST_MUSIC -> callPage("onMusicPicked", JSONArray(data?.getStringArrayListExtra(FileMusicPickerActivity.getSelectedSoundsKey()) ?: arrayListOf<String>()).toString())
            REQUEST_SCAN -> callPage("onScanResult", data?.getStringExtra(CodeUtils.RESULT_STRING) ?: "")
        }
    }

    override fun getActivity(): Activity = this

    override fun getRxPermissions(): RxPermissions = rxPermissions!!

    /** 设备 ID 交给页面 */
    override fun sendDeviceId(deviceId: String) = callPage("onDeviceId", deviceId)

    /** QQ 登录结果 JSON 交给页面 */
    override fun sendQqLoginResult(json: String) = callPage("onQqLogin", json)

    override fun showWeiboUser(userInfo: WeiboUserInfo) = callPage("onWeiboLogin", Gson().toJson(userInfo))

    /** 微信登录结果 JSON (WXEntryActivity) 交给页面 */
    @Subscriber(tag = "WECHAT_LOGIN")
    fun onWechatLogin(json: String) = callPage("onWechatLogin", json)

    override fun onLocationReceived(location: BDLocation) = callPage("onLocation", JSONObject()
            .put("latitude", location.latitude).put("longitude", location.longitude)
            .put("city", location.city).put("cityCode", location.cityCode).toString())

    override fun goBack() = webView.goBack()

    override fun refreshPage() = webView.reload()

    override fun closePage() = finish()

    /** 检查更新的结果 JSON (无更新时为空) 交给页面 */
    override fun sendUpdateCheckResult(json: String) = callPage("onUpdateChecked", json)

    /** 选图: camera 为拍照, crop 为拍照后处理图片 */
    override fun launchImagePicker(camera: Boolean, crop: Boolean) {
        if (camera) {
            startActivityForResult(Intent(this, CustomCameraActivity::class.java)
                    .putExtra("cameraMode", 0).putExtra("cameraFacing", 0).putExtra("photoDir", Directory.baseDir + File.separator)
                    .putExtra("IS_PROCESS_PIC", crop).putExtra("uniqueID", uniqueID), REQUEST_PHOTO)
        } else {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
        }
    }

    /** 已下载的新版本安装包: 提示安装 */
    override fun showInstallApk(file: File, city: CityBean) {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.install_exsit_apk_tips))
                .addAction(getString(R.string.btn_install_next_time), DismissDialogAction)
                .addAction(getString(R.string.btn_install)) { dialog, _ ->
                    dialog.dismiss()
                    DeviceUtils.installApk(this, file, "cn.com.pelrara.publicinspectlinyi.provider")
                }
                .show()
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
