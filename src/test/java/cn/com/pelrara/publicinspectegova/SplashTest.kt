package cn.com.pelrara.publicinspectegova

import android.os.Looper
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun serve() = TestCityServer.serve()

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("FRAGMENT " + activity.fragmentManager.findFragmentByTag("tag_privacy_dialog") + " wx=" + cn.com.pelrara.publicinspect.lib.PublicApp.wxApi + " wb=" + cn.com.pelrara.publicinspect.lib.config.SysConfig.sessionId)
    }
}
