package cn.com.pelrara.publicinspectegova

import cn.com.pelrara.publicinspect.lib.privacy.BasePrivacyDialogFragment
import cn.com.pelrara.publicinspectlinyi.R

/**
 * 公众巡查隐私声明
 */
class PelraraPrivacyDialogFragment : BasePrivacyDialogFragment() {
    override fun getPrivacyTitle(): String = getString(R.string.privacy_title)

    override fun getPrivacyMessage(): CharSequence = getString(R.string.privacy_message)

    companion object {
        fun newInstance() = PelraraPrivacyDialogFragment()
    }
}
