package cn.com.pelrara.publicinspectegova

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import cn.com.pelrara.publicinspectlinyi.R
import com.google.gson.Gson
import android.content.Intent
import android.content.pm.PackageInfo
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspect.lib.utils.Directory
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("publicinspect", Context.MODE_PRIVATE)

    @Before
    fun serve() {
        TestCityServer.serve()
        // Directory.baseDir is fixed at its first use; each Robolectric test has another external storage
        ShadowEnvironment.setExternalStorageDirectory(File(Directory.baseDir).parentFile!!.toPath())
        File(Directory.baseDir).deleteRecursively()
    }

    private fun launch(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run until the condition holds (the splash waits 2 s, then talks to the server). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /** Waits for a dialog other than the one showing now. */
    private fun waitForNewDialog() {
        val before = ShadowDialog.getLatestDialog()
        waitFor { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
    }

    private fun pastPrivacyAndStorage() {
        prefs.edit().putBoolean("IS_SHOW_PRIVACY_AGREEMENT", false).commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun assertOpened(screen: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return intent
    }

    private fun cacheCity(city: CityBean) {
        prefs.edit().putString("CURRENT_CITY_BEAN", Gson().toJson(city)).commit()
    }

    private fun cachedCity(): CityBean? = Gson().fromJson(prefs.getString("CURRENT_CITY_BEAN", ""), CityBean::class.java)

    private fun dialogTexts(dialog: Dialog = ShadowDialog.getLatestDialog()): List<String> {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        return texts
    }

    private fun clickInDialog(text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // a QMUI dialog action is the clickable parent of its text
        (if (view.hasOnClickListeners()) view else view.parent as View).performClick()
        idle()
    }

    @Test
    fun startRunsEveryInitStepThenAsksForPrivacy() {
        val activity = launch()
        assertNotNull(PublicApp.wxApi)
        assertEquals("0", SysConfig.qqAppId)
        assertEquals("", SysConfig.weiboAppKey) // the manifest's Weibo key without its EGK_ prefix
        assertTrue(activity.fragmentManager.findFragmentByTag("tag_privacy_dialog")!!.isAdded)
        assertTrue(dialogTexts().contains(app.getString(R.string.privacy_title)))
    }

    @Test
    fun privacyAgreedIsRememberedAndStorageIsAskedFor() {
        launch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(prefs.getBoolean("IS_SHOW_PRIVACY_AGREEMENT", true))
        assertTrue(dialogTexts().contains(app.getString(R.string.permission_read_write_request_message)))
    }

    @Test
    fun privacyRefusedClosesTheApp() {
        val activity = launch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storageRefusedAndSkippedGoesOnToTheGuide() {
        prefs.edit().putBoolean("IS_SHOW_PRIVACY_AGREEMENT", false).commit()
        val activity = launch()
        clickInDialog(app.getString(R.string.btn_dialog_no_permission))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewPager).visibility)
    }

    @Test
    fun storageGrantedWhenAskedGoesOnToTheGuide() {
        prefs.edit().putBoolean("IS_SHOW_PRIVACY_AGREEMENT", false).commit()
        val activity = launch()
        clickInDialog(app.getString(R.string.goto_grant_permission))
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewPager).visibility)
    }

    @Test
    fun guideShowsFourPagesAndEntersFromTheLast() {
        pastPrivacyAndStorage()
        val activity = launch()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val next = activity.findViewById<View>(R.id.btn_next)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(4, activity.findViewById<LinearLayout>(R.id.in_ll).childCount)
        assertEquals(View.GONE, next.visibility)
        pager.setCurrentItem(3, false) // no smooth scroll: nothing draws here
        idle()
        assertEquals(View.VISIBLE, next.visibility)
        next.performClick()
        idle()
        assertFalse(prefs.getBoolean("IS_FIRST_ENTER_APP", true))
        assertTrue(activity.isFinishing)
        assertOpened(ChooseCityActivity::class.java)
    }

    @Test
    fun withoutTheGuideChooseCityFollowsTheSplash() {
        pastPrivacyAndStorage()
        prefs.edit().putBoolean("IS_FIRST_ENTER_APP", false).commit()
        val activity = launch()
        assertFalse(activity.isFinishing)
        waitFor { activity.isFinishing }
        assertOpened(ChooseCityActivity::class.java)
    }

    @Test
    fun cachedCityIsRefreshedFromTheServerAndOpened() {
        pastPrivacyAndStorage()
        cacheCity(CityBean(cityName = "临沂", cityCode = 371300, fileVersion = 5, loadingPic = "upload/welcome.png"))
        val activity = launch()
        waitFor { cachedCity()!!.enterTimes == 1 }
        val city = cachedCity()!!
        assertEquals(TestCityServer.server.baseUrl + "/MobileInspectServer", city.serverUrl)
        assertEquals("临沂", SysConfig.cityName)
        val page = assertOpened(H5WebViewActivity::class.java)
        assertEquals(city.serverUrl + "/view/mobileapp/publicinspect/index.html?cityCode=371300&cityName=%E4%B8%B4%E6%B2%82",
                page.getStringExtra("url"))
        assertTrue(page.getBooleanExtra("isFullscreen", false))
        assertFalse(page.getBooleanExtra("isClearCache", true))
        waitFor { activity.findViewById<android.widget.ImageView>(R.id.welcome).drawable != null }
    }

    private fun metaData() = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData

    private fun openCachedCity(enterTimes: Int = 0): SplashActivity {
        pastPrivacyAndStorage()
        cacheCity(CityBean(cityName = "临沂", cityCode = 371300, fileVersion = 5, enterTimes = enterTimes))
        return launch()
    }

    @Test
    fun zyCityConfigComesFromTheIntegrationOrTheCityServer() {
        metaData().putBoolean("getInfoFromZY", true)
        metaData().putBoolean("isIntegration", true)
        openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        assertEquals(SysConfig.publicBaseUrl, cachedCity()!!.serverUrl)

        TestCityServer.serve { TestCityServer.city(it, 371300).addProperty("cs", "http://127.0.0.1:1/Linyi") }
        metaData().putBoolean("isIntegration", false)
        openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        assertEquals("http://127.0.0.1:1/Linyi", cachedCity()!!.serverUrl)
    }

    @Test
    fun changedFileVersionClearsThePageCache() {
        TestCityServer.serve { TestCityServer.city(it, 371300).addProperty("fv", 6) }
        openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        assertTrue(assertOpened(H5WebViewActivity::class.java).getBooleanExtra("isClearCache", false))
    }

    @Test
    fun unreachableServerFallsBackToTheDefaultServer() {
        TestCityServer.serve { it.addProperty("error", 500) }
        openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        assertEquals("http://inspect.example/MobileInspectServer/", cachedCity()!!.serverUrl)
        assertEquals("连接服务器失败，将连接默认服务地址", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newerApkIsOfferedAndAForcedOneCannotBePutOff() {
        // a broken download of over 1 MB lies where the package goes (a path of its own: parsed APKs are cached by path)
        File(Directory.baseDir, "apk/broken.apk").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1100000))
        TestCityServer.serve { TestCityServer.city(it, 371300).apply { addProperty("av", "2.0"); addProperty("ap", "apk/broken.zip") } }
        openCachedCity(enterTimes = 3)
        waitForNewDialog()
        assertTrue(dialogTexts().containsAll(listOf(app.getString(R.string.btn_download), app.getString(R.string.btn_update_next_time))))

        TestCityServer.serve { TestCityServer.city(it, 371300).apply { addProperty("av", "2.0"); addProperty("isf", true) } }
        openCachedCity(enterTimes = 3)
        waitForNewDialog()
        assertTrue(dialogTexts().contains(app.getString(R.string.btn_exit_app)))
        assertFalse(dialogTexts().contains(app.getString(R.string.btn_update_next_time)))
    }

    @Test
    fun downloadedApkIsUnzippedAndInstalled() {
        val zip = File(TestCityServer.files, "apk/linyi/publicinspect_linyi.zip")
        zip.parentFile!!.mkdirs()
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("publicinspect_linyi.apk")); it.write(ByteArray(4096))
            it.putNextEntry(ZipEntry("../outside.apk")); it.write(ByteArray(16))
        }
        TestCityServer.serve { TestCityServer.city(it, 371300).addProperty("av", "2.0") }
        openCachedCity(enterTimes = 3)
        waitForNewDialog()
        clickInDialog(app.getString(R.string.btn_download))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("cn.com.pelrara.publicinspectlinyi.provider", install.data!!.authority)
        assertTrue(File(Directory.baseDir, "apk/linyi/publicinspect_linyi.apk").isFile)
        assertFalse(File(Directory.baseDir, "apk/outside.apk").exists()) // nothing written outside the city's folder
    }

    @Test
    fun anotherCityAppInstalledIsOfferedInstead() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "cn.com.pelrara.publicinspectjinan" })
        TestCityServer.serve { TestCityServer.city(it, 371300).addProperty("pn", "cn.com.pelrara.publicinspectjinan") }
        val activity = openCachedCity()
        waitForNewDialog()
        assertTrue(dialogTexts().contains(app.getString(R.string.go_city_apk_tips)))
        clickInDialog(app.getString(R.string.btn_choose_city))
        assertEquals(null, prefs.getString("CURRENT_CITY_BEAN", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cityPageLoadedClosesTheSplashAndAFailureOffersAnotherCity() {
        var activity = openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        EventBus.getDefault().post(true, "H5_LOAD_FINISH")
        idle()
        assertTrue(activity.isFinishing)

        activity = openCachedCity()
        waitFor { cachedCity()!!.enterTimes == 1 }
        EventBus.getDefault().post(false, "H5_LOAD_FINISH")
        idle()
        assertTrue(dialogTexts().contains("无法连接到临沂所在服务，是否切换其他城市？"))
        clickInDialog(app.getString(R.string.btn_ok))
        assertEquals(null, prefs.getString("CURRENT_CITY_BEAN", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun apkAlreadyDownloadedIsOfferedForInstall() {
        // an APK of version 2.0 (over 1 MB, as the app asks) built with the same aapt as the app
        val dir = createTempDir("apk")
        File(dir, "AndroidManifest.xml").writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android"
            package="${app.packageName}" android:versionName="2.0"/>""")
        File(dir, "assets").mkdirs()
        File(dir, "assets/padding").writeBytes(ByteArray(1100000))
        val apk = File(Directory.baseDir, "apk/linyi/publicinspect_linyi.apk")
        apk.parentFile!!.mkdirs()
        ProcessBuilder("aapt", "package", "-f", "-0", "", "-M", "$dir/AndroidManifest.xml", "-A", "$dir/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path).inheritIO().start().waitFor()
        TestCityServer.serve { TestCityServer.city(it, 371300).addProperty("av", "2.0") }
        openCachedCity(enterTimes = 3)
        waitForNewDialog()
        assertTrue(dialogTexts().contains(app.getString(R.string.install_exsit_apk_tips)))
        clickInDialog(app.getString(R.string.btn_install))
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }
}
