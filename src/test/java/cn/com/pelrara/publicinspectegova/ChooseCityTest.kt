package cn.com.pelrara.publicinspectegova

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.pelrara.egovamobile.im.IMPushService
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity
import cn.com.pelrara.publicinspectlinyi.R
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import kotlinx.android.synthetic.main.activity_choose_city.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChooseCityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefectures = listOf("济南", "临沂", "青岛", "潍坊", "淄博")

    @Before
    fun setUp() {
        TestCityServer.serve()
        SysConfig.init(CityBean()) // no city chosen yet
    }

    @Test
    fun listRefreshAndRetry() {
        TestCityServer.serve { it.addProperty("error", 500) }
        val activity = open()
        clickInDialog(app.getString(R.string.btn_dialog_no_permission)) // no location: refreshing still works
        waitFor { activity.errorView.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.load_cityList_failed), activity.errorView.text.toString())

        TestCityServer.serve()
        activity.errorView.performClick()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        // level-2 cities by first letter, their districts only in the search
        assertEquals(prefectures, names(activity.cityRecyclerView).drop(1))

        TestCityServer.serve { d -> d.getAsJsonArray("cities").remove(TestCityServer.city(d, 370300)) }
        activity.onRefresh()
        waitFor { names(activity.cityRecyclerView).size == 5 }
        assertEquals(prefectures - "淄博", names(activity.cityRecyclerView).drop(1))

        // districts only: their prefecture is listed from their senior name
        TestCityServer.serve { d -> d.getAsJsonArray("cities").removeAll { it.asJsonObject.get("gd").asInt == 2 } }
        activity.onRefresh()
        waitFor { names(activity.cityRecyclerView).size == 2 }
        assertEquals(listOf("临沂"), names(activity.cityRecyclerView).drop(1))
    }

    @Test
    fun refusedLocationOffersTheRetryRow() {
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        clickInDialog(app.getString(R.string.goto_grant_permission))
        val asker = activity.supportFragmentManager.findFragmentByTag("RxPermissions") as RxPermissionsFragment
        asker.onRequestPermissionsResult(42, permissions, IntArray(permissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.located_faile_retry), names(activity.cityRecyclerView)[0])
    }

    @Test
    fun zyListsIntegrationAndNot() {
        grantLocation()
        meta(zy = true, integration = true)
        val hot = open()
        waitFor { names(hot.cityRecyclerView).size > 1 }
        assertEquals(listOf("河东区", "济南", "临沂", "兰山区", "罗庄区", "青岛", "潍坊", "沂南县", "淄博"),
                names(hot.cityRecyclerView).drop(1))

        meta(zy = true, integration = false)
        TestCityServer.serve { d -> TestCityServer.city(d, 370200).addProperty("cc", 0) } // no code: left out
        val sorted = open()
        waitFor { names(sorted.cityRecyclerView).size > 1 }
        assertEquals(prefectures - "青岛", names(sorted.cityRecyclerView).drop(1))
    }

    @Test
    fun searchAndLetterBar() {
        grantLocation()
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }

        activity.et_search.setText("qingdao")
        assertEquals(View.VISIBLE, activity.searchResultRecyclerView.visibility)
        assertEquals(listOf("青岛"), names(activity.searchResultRecyclerView))
        activity.et_search.setText("济")
        assertEquals(listOf("济南"), names(activity.searchResultRecyclerView))
        activity.tv_search_cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.searchResultRecyclerView.visibility)

        // "Q" is the 18th of 当前, A-Z: the list jumps to 青岛 (row 3)
        val bar = activity.sideLetterBar
        bar.layout(0, 0, 30, 270)
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15f, 175f, 0))
        assertEquals("Q", activity.tvLetterOverlay.text.toString())
        val list = activity.cityRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 60)
        assertEquals(3, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun locationAfterPermissionDialogSelectsCity() {
        locate("济南", "370100")
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        shadowOf(app).grantPermissions(*permissions)
        clickInDialog(app.getString(R.string.goto_grant_permission))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("济南", names(activity.cityRecyclerView)[0])
        waitFor { saved() != null }
        assertEquals(370100, saved()!!.cityCode)
    }

    @Test
    fun locateFailureThenCityWithoutService() {
        grantLocation()
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        assertEquals(app.getString(R.string.located_faile_retry), names(activity.cityRecyclerView)[0])

        locate("北京", "110100")
        tap(activity.cityRecyclerView, app.getString(R.string.located_faile_retry))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("北京", names(activity.cityRecyclerView)[0])
        assertEquals("您所在的城市暂未开放相关服务！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locatedCityWithDistrictsOffersTheList() {
        grantLocation()
        locate("临沂", "371300")
        SysConfig.init(CityBean(cityName = "济南", cityCode = 370100)) // a city chosen before: nothing picked by itself
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        tap(activity.cityRecyclerView, "临沂") // the located row: its districts share the code as senior code
        clickInDialog("兰山区")
        waitFor { saved() != null }
        assertEquals(371302, saved()!!.cityCode)
    }

    @Test
    fun pickCityThenH5Loaded() {
        grantLocation()
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        tap(activity.cityRecyclerView, "济南")
        waitFor { saved() != null }
        assertEquals(1, saved()!!.enterTimes)
        assertEquals(TestCityServer.server.baseUrl + "/MobileInspectServer", saved()!!.serverUrl)
        assertEquals(IMPushService::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(H5WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(saved()!!.serverUrl + "/view/mobileapp/publicinspect/index.html?cityCode=370100&cityName=%E6%B5%8E%E5%8D%97",
                page.getStringExtra("url"))
        assertFalse(page.getBooleanExtra("isFullscreen", true))

        EventBus.getDefault().post(false, "H5_LOAD_FINISH")
        clickInDialog(app.getString(R.string.btn_ok)) // 无法连接到济南所在服务…
        assertTrue(!activity.isFinishing)
        EventBus.getDefault().post(true, "H5_LOAD_FINISH")
        assertEquals("济南", SysConfig.cityName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickNonVueOrFailingCity() {
        grantLocation()
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        TestCityServer.serve { d ->
            TestCityServer.city(d, 370100).addProperty("iv", false)
            TestCityServer.city(d, 370200).addProperty("fail", "停用")
        }
        tap(activity.cityRecyclerView, "济南")
        waitFor { ShadowToast.getTextOfLatestToast() == "您所选择的城市暂未开放服务！" }
        tap(activity.cityRecyclerView, "青岛")
        waitFor { ShadowToast.getTextOfLatestToast() == "获取城市信息失败" }
        assertNull(saved())
    }

    @Test
    fun pickZyCityIntegrationAndNot() {
        grantLocation()
        meta(zy = true, integration = true)
        val hot = open()
        waitFor { names(hot.cityRecyclerView).size > 1 }
        TestCityServer.serve { d -> TestCityServer.city(d, 370200).addProperty("cs", "http://city.example/qd") }
        tap(hot.cityRecyclerView, "青岛")
        waitFor { saved() != null }
        assertEquals("http://city.example/qd", saved()!!.serverUrl)

        meta(zy = true, integration = false)
        PreferencesUtils.remove(app, "CURRENT_CITY_BEAN")
        val sorted = open()
        waitFor { names(sorted.cityRecyclerView).size > 1 }
        tap(sorted.cityRecyclerView, "潍坊")
        waitFor { saved()?.cityName == "潍坊" }
        assertEquals(TestCityServer.server.baseUrl + "/MobileInspectServer", saved()!!.serverUrl)
    }

    @Test
    fun sameCityWithAnotherScreenOpenJustCloses() {
        grantLocation()
        PreferencesUtils.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "济南", cityCode = 370100)))
        Robolectric.buildActivity(Activity::class.java).setup()
        val activity = open()
        waitFor { names(activity.cityRecyclerView).size > 1 }
        tap(activity.cityRecyclerView, "济南")
        waitFor { activity.isFinishing }
        assertNull(shadowOf(activity).nextStoppedService)
    }

    @Test
    fun backWithCityReselectsIt() {
        grantLocation()
        val city = CityBean(cityName = "青岛", cityCode = 370200, isVue = true, serverUrl = "http://city.example/qd")
        val activity = open(Intent(app, ChooseCityActivity::class.java).putExtra("city", city))
        activity.onBackPressed()
        assertEquals("青岛", saved()!!.cityName)
        assertEquals(IMPushService::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
    }

    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun grantLocation() = shadowOf(app).grantPermissions(*permissions)

    private fun locate(city: String, cityCode: String) {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.extras = Bundle().apply { putString("city", city); putString("cityCode", cityCode) }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    private fun meta(zy: Boolean, integration: Boolean) {
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        metaData.putBoolean("getInfoFromZY", zy)
        metaData.putBoolean("isIntegration", integration)
    }

    private fun open(intent: Intent = Intent(app, ChooseCityActivity::class.java)): ChooseCityActivity =
            Robolectric.buildActivity(ChooseCityActivity::class.java, intent).setup().get()

    private fun saved(): CityBean? =
            Gson().fromJson(PreferencesUtils.getString(app, "CURRENT_CITY_BEAN", ""), CityBean::class.java)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The city names a list shows, laid out tall enough for all rows. */
    private fun names(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_city_listview_name)!!.text.toString() }
    }

    private fun tap(list: RecyclerView, name: String) {
        names(list)
        click(list, name)
    }

    /** Clicks the view showing the text (or the button or menu item holding it). */
    private fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no view shows $text")
        while (!view.hasOnClickListeners() && view !is QMUIDialogMenuItemView) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickInDialog(text: String) =
            click(ShadowDialog.getShownDialogs().last { it.isShowing && find(it.window!!.decorView, text) != null }.window!!.decorView, text)

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
