/*
 * Copies the url and isClearCache extras from the intent that launched an H5WebViewActivity into
 * its fields, when ARouter's injection passes it in.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `H5WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target, or any other type, makes this cast throw.
        val substitute = target as H5WebViewActivity
        substitute.url = substitute.intent.getStringExtra("url")
        // Passing the field's current value as the default keeps it unchanged when the intent
        // carries no isClearCache extra.
        substitute.isClearCache = substitute.intent.getBooleanExtra("isClearCache", substitute.isClearCache)
    }
}
