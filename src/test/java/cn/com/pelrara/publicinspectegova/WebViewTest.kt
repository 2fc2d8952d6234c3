package cn.com.pelrara.publicinspectegova

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.WebViewActivity
import cn.com.pelrara.publicinspectlinyi.R
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @Before
    fun serve() = TestCityServer.serve()

    private fun launch(url: String) = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url)).setup().get()

    private fun page(activity: WebViewActivity) =
            activity.requireViewById<WebView>(R.id.webView).getChildAt(0) as android.webkit.WebView

    @Test
    fun loadsThePageAndShowsItsTitle() {
        val url = TestCityServer.server.baseUrl + SysConfig.indexPath
        val activity = launch(url)
        val page = shadowOf(page(activity))
        assertEquals(url, page.lastLoadedUrl)
        // the system web view has the page: Robolectric gives it its url as title
        page.webViewClient.onPageFinished(page(activity), url)
        assertEquals(url, activity.requireViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun noUrlFinishesWithoutLoading() {
        val activity = launch("")
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(page(activity)).lastLoadedUrl)
    }

    @Test
    fun backGoesBackToTheH5ScreenOrStartsTheApp() {
        val alone = launch(TestCityServer.server.baseUrl)
        alone.onBackPressed()
        assertEquals(SplashActivity::class.java.name, shadowOf(alone).nextStartedActivity.component!!.className)

        Robolectric.buildActivity(H5WebViewActivity::class.java).setup()
        val overH5 = launch(TestCityServer.server.baseUrl)
        overH5.onBackPressed()
        assertTrue(overH5.isFinishing)
        assertNull(shadowOf(overH5).nextStartedActivity)
    }
}
