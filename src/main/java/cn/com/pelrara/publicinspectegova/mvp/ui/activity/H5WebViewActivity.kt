package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * H5 页面: so far only the class, which WebViewActivity asks the app manager about; the H5 screen's issue fills it in.
 */
class H5WebViewActivity : AppCompatActivity()
