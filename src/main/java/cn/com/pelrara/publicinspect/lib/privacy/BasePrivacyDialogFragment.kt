package cn.com.pelrara.publicinspect.lib.privacy

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

/**
 * 隐私声明对话框：同意后交给所在页面处理，不同意则关闭页面
 */
abstract class BasePrivacyDialogFragment : DialogFragment() {
    interface OnDialogButtonClickListener {
        fun onPrivacyDialogButtonClick(tag: String?)
    }

    abstract fun getPrivacyTitle(): String

    abstract fun getPrivacyMessage(): CharSequence

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(activity)
                .setTitle(getPrivacyTitle())
                .setMessage(getPrivacyMessage())
                .setPositiveButton("同意") { _, _ ->
                    (activity as? OnDialogButtonClickListener)?.onPrivacyDialogButtonClick(tag)
                }
                .setNegativeButton("不同意") { _, _ -> activity.finish() }
                .create()
    }
}
