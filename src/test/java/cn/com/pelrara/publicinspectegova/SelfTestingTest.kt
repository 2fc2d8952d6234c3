package cn.com.pelrara.publicinspectegova

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity
import cn.com.pelrara.publicinspectlinyi.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SelfTestingTest {
    @Before
    fun serve() {
        TestCityServer.serve()
        // a connected Wi-Fi network with its type name, as on a device (Robolectric's default ones have none)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
    }

    /** Runs the self-test with the city's server at [serverUrl]; the list it shows. */
    private fun selfTest(serverUrl: String): ListView {
        SysConfig.init(CityBean(serverUrl = serverUrl))
        val activity = Robolectric.buildActivity(SelfTestingActivity::class.java).setup().get()
        val list = activity.requireViewById<ListView>(R.id.list_test_result)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.update_progress_bar).visibility)
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private fun ListView.result(position: Int) = adapter.getItem(position) as Map<String, String>

    @Test
    fun listsTheNetworkAndBothServers() {
        val list = selfTest(TestCityServer.server.baseUrl + "/PublicServer/")
        val shown = (0 until list.adapter.count).map {
            val row = list.adapter.getView(it, null, list)
            row.requireViewById<TextView>(R.id.selftesting_result_item_tvTitle_1).text.toString() to
                    row.requireViewById<TextView>(R.id.selftesting_result_item_tvTitle_2).text.toString()
        }
        assertEquals(listOf("网络状况", "Northwind服务器", "城市服务器"), shown.map { it.first })
        assertEquals("正常" to "WIFI", shown[0].second to list.result(0)["当前活动网络"])
        assertEquals(SysConfig.apiBaseUrl, list.result(1)["服务器地址"])
        assertEquals("正常" to "正常", shown[2].second to list.result(2)["服务器连接"])
    }

    @Test
    fun unreachableServerIsAbnormal() {
        val closedPort = ServerSocket(0).use { it.localPort }
        val list = selfTest("http://127.0.0.1:$closedPort/PublicServer/")
        assertEquals("异常" to "IO错误", list.result(2)["状态"] to list.result(2)["服务器连接"])
    }

    @Test
    fun secureAddressIsTestedAtItsHostAndPort() {
        ServerSocket(0).use {
            val list = selfTest("https://127.0.0.1:${it.localPort}/PublicServer/")
            assertEquals("正常" to "正常", list.result(2)["状态"] to list.result(2)["服务器连接"])
        }
    }
}
