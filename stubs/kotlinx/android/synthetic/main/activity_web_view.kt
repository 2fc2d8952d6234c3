/*
 * Stand-in for kotlin-android-extensions' synthetic views of layout activity_web_view (the compiler plugin
 * does not run here): the view WebViewActivity reads.
 */
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import cn.com.pelrara.publicinspectlinyi.R
import com.tencent.smtt.sdk.WebView

val Activity.webView: WebView get() = findViewById(R.id.webView)
