package cn.com.pelrara.publicinspectegova

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.pelrara.egovamobile.im.IMPushService
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.Directory
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspect.lib.utils.getUUID
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.WebViewActivity
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.publicinspectlinyi.wxapi.WXEntryActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.soltetra.bgservice.AnyChatService
import com.soltetra.callcenter.CallingActivity
import com.sun.net.httpserver.HttpServer
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.connect.UserInfo
import com.tencent.smtt.sdk.WebView
import com.tencent.tauth.Tencent
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

@RunWith(RobolectricTestRunner::class)
class H5WebViewTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val loads = ArrayList<Boolean>()

    @Subscriber(tag = "H5_LOAD_FINISH")
    fun h5LoadFinish(loaded: Boolean) {
        loads.add(loaded)
    }

    @Before
    fun serve() = TestCityServer.serve()

    @Test
    fun routeLoadsThePageClearsTheCacheWhenAskedAndReportsTheLoad() {
        val url = TestCityServer.server.baseUrl + SysConfig.indexPath
        ARouter.getInstance().build("/app/h5").withBoolean("isShowToolbar", false).withString("url", url)
                .withBoolean("isClearCache", true).navigation()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(H5WebViewActivity::class.java, intent).setup().get()
        assertEquals(url, page(activity).lastLoadedUrl)
        assertTrue(page(activity).wasClearCacheCalled())
        assertFalse(page(launch()).wasClearCacheCalled())

        EventBus.getDefault().register(this)
        page(activity).webViewClient.onPageFinished(webView(activity), url)
        page(activity).webViewClient.onReceivedError(webView(activity), -2, "host lookup", url)
        // Android finishes a failed load after its error
        page(activity).webViewClient.onPageFinished(webView(activity), url)
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(true, false), loads)
    }

    @Test
    fun deviceIdAfterThePhonePermissionOrAToast() {
        val activity = launch()
        js(activity).getDeviceId()
        refuseInDialog(activity, Manifest.permission.READ_PHONE_STATE)
        assertEquals("您拒绝了获取设备信息的请求可能会导致登录失败！", ShadowToast.getTextOfLatestToast())
        assertNull(lastJs(activity))

        grant(Manifest.permission.READ_PHONE_STATE)
        js(activity).getDeviceId()
        assertEquals("onDeviceId(\"${app.getUUID()}\")", lastJs(activity))
    }

    @Test
    fun locationToThePageOrThePageGoesBack() {
        val activity = launch()
        page(activity).setCanGoBack(true)
        js(activity).getLocation()
        clickInDialog(activity.getString(R.string.goto_grant_permission))
        // no answer before the permission is, then one
        assertEquals(0, page(activity).goBackInvocations)
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grant(*permissions)
        answer(activity, 0, *permissions)
        assertEquals(1, page(activity).goBackInvocations)

        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.1
            longitude = 118.3
            extras = Bundle().apply { putString("city", "临沂市"); putString("cityCode", "234") }
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        js(activity).getLocation()
        idle()
        val sent = JSONObject(argument(lastJs(activity), "onLocation"))
        assertEquals("临沂市", sent.getString("city"))
        assertEquals(118.3, sent.getDouble("longitude"), 0.0)
    }

    @Test
    fun qqLoginCancelledThenSignedIn() {
        val activity = launch()
        js(activity).qqLogin()
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        Tencent.createInstance(SysConfig.qqAppId, app).logout(app)
        js(activity).qqLogin()
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null)
        assertEquals(1, JSONObject(argument(lastJs(activity), "onQqLogin")).getInt("errorCode"))
        js(activity).qqLogin()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals(2, JSONObject(argument(lastJs(activity), "onQqLogin")).getInt("errorCode"))

        js(activity).qqLogin()
        val session = JSONObject().put("access_token", "t").put("expires_in", "7776000").put("openid", "o1")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("key_response", session.toString()))
        UserInfo.pending.onComplete(JSONObject().put("nickname", "张三").put("gender", "男")
                .put("figureurl", "f").put("figureurl_qq_2", "f2"))
        val user = JSONObject(argument(lastJs(activity), "onQqLogin"))
        assertEquals("张三", user.getString("nickName"))
        assertEquals("o1", user.getString("openId"))
        assertEquals(0, user.getInt("errorCode"))

        // a kept session that fails the app-id check: QQ's login again
        val appId = SysConfig.qqAppId
        SysConfig.qqAppId = "other"
        js(activity).qqLogin()
        SysConfig.qqAppId = appId
        assertEquals("com.tencent.mobileqq", shadowOf(activity).nextStartedActivityForResult?.intent?.component?.packageName)
    }

    @Test
    fun weiboUserFetchedForThePage() {
        File(TestCityServer.files, "2/users").mkdirs()
        File(TestCityServer.files, "2/users/show.json").writeText("{\"id\":7,\"screen_name\":\"微博用户\"}")
        RetrofitUrlManager.getInstance().putDomain("weibo", TestCityServer.server.baseUrl)
        val activity = launch()
        js(activity).weiboUserInfo("token", "7")
        waitFor { lastJs(activity) != null }
        assertEquals("微博用户", JSONObject(argument(lastJs(activity), "onWeiboLogin")).getString("screen_name"))
    }

    @Test
    fun videoAndCallBehindTheCameraPermissionReloadAndCloseNot() {
        val activity = launch()
        js(activity).dispatchAction(2, 30)
        refuse(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        assertEquals("您拒绝了相机请求导致不能拍照和视频！", ShadowToast.getTextOfLatestToast())
        js(activity).dispatchAction(1, 0)
        assertEquals(1, page(activity).reloadInvocations)

        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        js(activity).dispatchAction(2, 30)
        val recorder = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(VideoRecordActivity::class.java.name, recorder.component!!.className)
        assertEquals(30, recorder.getIntExtra("videoMaxDuration", 0))
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///v")))
        assertEquals("file:///v", argument(lastJs(activity), "onVideoRecorded"))
        js(activity).dispatchAction(4, 0)
        assertEquals(CallingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        js(activity).dispatchAction(3, 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun photoFromTheCameraOrNoneWhenRefused() {
        val activity = launch()
        js(activity).pickImage(true, true, "p1")
        clickInDialog(activity.getString(R.string.btn_dialog_no_permission))
        assertEquals("onImagePicked(\"\")", lastJs(activity))

        grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        js(activity).pickImage(true, true, "p1")
        clickInDialog(activity.getString(R.string.goto_grant_permission))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CustomCameraActivity::class.java.name, camera.component!!.className)
        assertEquals("p1", camera.getStringExtra("uniqueID"))
        assertTrue(camera.getBooleanExtra("IS_PROCESS_PIC", false))
        // the camera names its photo "$photoDir$timestamp.jpg"
        assertEquals(Directory.baseDir, File(camera.getStringExtra("photoDir") + "20261211.jpg").parent)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///p.jpg")))
        assertEquals("file:///p.jpg", argument(lastJs(activity), "onImagePicked"))
    }

    @Test
    fun updateOfferedOnlyAfterEnoughVisitsWithANewVersion() {
        val city = CityBean().apply { enterTimes = 1; apkVersion = "2.0"; apkPath = "apk\\app.zip"; apkUpdateInfo = "修复\"闪退\"\n提速" }
        PreferencesUtils.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(city))
        val activity = launch()
        js(activity).checkUpdate()
        assertEquals("onUpdateChecked(\"\")", lastJs(activity))

        city.enterTimes = 3
        PreferencesUtils.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(city))
        js(activity).checkUpdate()
        val offer = JSONObject(argument(lastJs(activity), "onUpdateChecked"))
        assertEquals("2.0", offer.getString("apkVersion"))
        assertEquals("修复\"闪退\"\n提速", offer.getString("apkUpdateInfo"))

        // a broken download in the APK's place: offered again
        val broken = File(Directory.baseDir, "apk/app.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1000001)) }
        js(activity).checkUpdate()
        broken.delete()
        assertEquals("apk\\app.zip", JSONObject(argument(lastJs(activity), "onUpdateChecked")).getString("apkPath"))
    }

    @Test
    fun recordMusicAndScanResultsToThePage() {
        val activity = launch()
        js(activity).startRecord(60)
        clickInDialog(activity.getString(R.string.btn_dialog_no_permission))
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        js(activity).startRecord(60)
        val recorder = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AudioRecActivity::class.java.name, recorder.component!!.className)
        assertEquals(60, recorder.getIntExtra("voiceMaxDuration", 0))
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals("content://media/1", argument(lastJs(activity), "onRecordFinished"))

        js(activity).pickMusic()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FileMusicPickerActivity::class.java.name, picker.component!!.className)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("SELECTED_SOUNDS", arrayListOf("/a.mp3")))
        assertEquals("/a.mp3", JSONArray(argument(lastJs(activity), "onMusicPicked")).getString(0))

        js(activity).openScanQRCode()
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra(CodeUtils.RESULT_STRING, "hello"))
        assertEquals("onScanResult(\"hello\")", lastJs(activity))
    }

    @Test
    fun screensOpenedFromThePage() {
        val activity = launch()
        js(activity).openSelfTesting()
        assertEquals(SelfTestingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        js(activity).openWebView("http://example/a")
        assertEquals("http://example/a", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        PreferencesUtils.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean().apply { cityName = "临沂" }))
        js(activity).changeCity()
        clickInDialog(activity.getString(R.string.btn_ok))
        val choose = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseCityActivity::class.java.name, choose.component!!.className)
        assertEquals("临沂", (choose.getSerializableExtra("city") as CityBean).cityName)
    }

    @Test
    fun signedInUserStartsTheImAndVideoCallServices() {
        val activity = launch()
        js(activity).setUser("{\"humanID\":12,\"humanName\":\"李四\",\"senderPhone\":\"13800000000\",\"senderName\":\"李四\"}")
        assertEquals(12, SysConfig.humanId)
        assertEquals("13800000000", SysConfig.senderPhone)
        assertEquals(IMPushService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(AnyChatService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun vibratesCopiesTheDatabaseAndInstallsTheRobot() {
        // the storage Directory and the FileProvider keep from their first use (SplashTest does the same)
        ShadowEnvironment.setExternalStorageDirectory(File(Directory.baseDir).parentFile!!.toPath())
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        js(activity).vibrate()
        assertTrue(shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        File(Directory.databasePath).delete()
        js(activity).prepareDatabase()
        assertEquals(File("src/main/assets/database.db").length(), File(Directory.databasePath).length())
        File(Directory.databasePath).delete()
        // a device before Android 6 asks for no permission
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1)
        try {
            js(activity).prepareDatabase()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertTrue(File(Directory.databasePath).exists())
        js(activity).installRobotApk("com.xiaoi.gy.robot.mobile.plugin.android")
        shadowOf(Looper.getMainLooper()).idle()
        val install = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun wechatUserFetchedForThePageOrTheCancelSent() {
        val wechat = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val q = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
                val body = (if (exchange.requestURI.path.endsWith("access_token")) JSONObject().put("access_token", q["code"] + "-token").put("openid", "o1")
                        else JSONObject().put("openid", q["openid"]).put("nickname", q["access_token"])).toString().toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        RetrofitUrlManager.getInstance().putDomain("wxServer", "http://127.0.0.1:${wechat.address.port}/")
        val activity = launch()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(SendAuth.Resp().apply { code = "c1" })).setup().get()
        waitFor { lastJs(activity) != null }
        val user = JSONObject(argument(lastJs(activity), "onWechatLogin"))
        assertEquals("c1-token", user.getString("nickname"))
        assertEquals("o1", user.getString("openid"))
        assertTrue(entry.isFinishing)
        wechat.stop(0)
        // WeChat's server out of reach after the user agreed
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(SendAuth.Resp().apply { code = "c2" })).setup()
        waitFor { !lastJs(activity)!!.contains("c1-token") }
        assertEquals(BaseResp.ErrCode.ERR_COMM, JSONObject(argument(lastJs(activity), "onWechatLogin")).getInt("errorCode"))

        Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })).setup()
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, JSONObject(argument(lastJs(activity), "onWechatLogin")).getInt("errorCode"))
    }

    /** A response as WeChat delivers it to the app's WXEntryActivity, signed with the SDK's checksum. */
    private fun fromWechat(resp: BaseResp) = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "weixin://sendresp")
            .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a("weixin://sendresp", 1, "com.tencent.mm"))

    private fun launch(): H5WebViewActivity = Robolectric.buildActivity(H5WebViewActivity::class.java,
            Intent(app, H5WebViewActivity::class.java).putExtra("url", TestCityServer.server.baseUrl)).setup().get()

    private fun webView(activity: H5WebViewActivity) =
            activity.requireViewById<WebView>(R.id.webView).getChildAt(0) as android.webkit.WebView

    private fun page(activity: H5WebViewActivity) = shadowOf(webView(activity))

    private fun js(activity: H5WebViewActivity) = page(activity).getJavascriptInterface("NativeApp") as H5WebViewActivity.JsInterface

    private fun lastJs(activity: H5WebViewActivity): String? {
        idle()
        return page(activity).lastEvaluatedJavascript
    }

    /** The string the page's function was called with. */
    private fun argument(script: String?, function: String): String {
        assertTrue(script, script!!.startsWith("$function("))
        return JSONObject("{\"v\":" + script.substring(function.length + 1, script.length - 1) + "}").getString("v")
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    private fun refuse(activity: H5WebViewActivity, vararg permissions: String) = answer(activity, -1, *permissions)

    private fun answer(activity: H5WebViewActivity, result: Int, vararg permissions: String) {
        idle()
        val asker = activity.supportFragmentManager.findFragmentByTag("RxPermissions") as RxPermissionsFragment
        asker.onRequestPermissionsResult(42, arrayOf(*permissions), IntArray(permissions.size) { result })
        idle()
    }

    private fun refuseInDialog(activity: H5WebViewActivity, vararg permissions: String) {
        clickInDialog(activity.getString(R.string.goto_grant_permission))
        refuse(activity, *permissions)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun clickInDialog(text: String) {
        idle()
        var view: View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView.let { find(it, text) }
                ?: throw AssertionError("no dialog button $text")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
