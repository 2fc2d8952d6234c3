/*
 * Shows the page given by the intent's "url" extra in a web view, with JavaScript and app cache
 * turned on. Each finished page's title is copied into the toolbar when it is not empty.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspectlinyi.R
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web_view.*
import org.jetbrains.anko.startActivity

class WebViewActivity : BaseActivity<IPresenter>() {

  override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_web_view

  override fun initData(savedInstanceState: Bundle?) {
    val url = intent.extras!!.getString("url")
    // A missing or empty url closes the screen at once. Having no extras at all throws at the !!
    // above.
    if (url == null || url.isEmpty()) { finish(); return }
    val webSettings = webView.settings
    webSettings.javaScriptEnabled = true
    webSettings.setAppCacheEnabled(true)
    webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, loadedUrl: String?) {
        super.onPageFinished(view, loadedUrl)
        val title = view!!.title
        if (title.isNotEmpty()) {
          (findViewById<View>(R.id.toolbar_title) as TextView).text = title
        }
      }
    }
    // The page is loaded after the settings and client are set, so the first page already uses
    // them.
    webView.loadUrl(url)
  }

  override fun setupActivityComponent(appComponent: AppComponent) {
  }

  /**
   * Back behaves normally only while an H5WebViewActivity is alive. Otherwise it opens
   * SplashActivity instead, without finishing this screen.
   */
  override fun onBackPressed() {
    if (ArmsUtils.obtainAppComponentFromContext(this).appManager().activityClassIsLive(H5WebViewActivity::class.java)) {
      super.onBackPressed()
    } else {
      startActivity<SplashActivity>()
    }
  }
}
