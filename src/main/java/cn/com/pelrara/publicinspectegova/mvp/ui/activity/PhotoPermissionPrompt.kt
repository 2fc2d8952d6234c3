/*
 * Shows a permission dialog for the H5 page's image request. Declining dismisses it and answers
 * the page's file callback with null. Granting dismisses it and asks the presenter to pick an
 * image with the stored camera and crop flags.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import cn.com.pelrara.publicinspectlinyi.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal class PhotoPermissionPrompt(private val activity: H5WebViewActivity, private val camera: Boolean, private val crop: Boolean) : Function1<String, Unit> {

  override fun invoke(message: String) {
    val builder = QMUIDialog.MessageDialogBuilder(activity)
    builder.setTitle(activity.getString(R.string.permission_request_title))
    builder.setMessage(message)
    builder.addAction(
        activity.getString(R.string.btn_dialog_no_permission), QMUIDialogAction.ActionListener { dialog, _ ->
          dialog.dismiss()
          activity.notifyFilePathCallback(null)
        })
    builder.addAction(activity.getString(R.string.goto_grant_permission),
        QMUIDialogAction.ActionListener { dialog, _ ->
          dialog.dismiss()
          activity.presenter!!.requestImagePick(camera, crop)
        })
    // The dialog is not cancelable, so it only closes through one of the two actions.
    builder.show().setCancelable(false)
  }

}
