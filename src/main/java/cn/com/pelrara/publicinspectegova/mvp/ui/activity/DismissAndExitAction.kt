/*
 * Dialog action listener that dismisses the clicked dialog first, then exits the whole app through
 * ArmsUtils.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import com.jess.arms.utils.ArmsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissAndExitAction : QMUIDialogAction.ActionListener {
  override fun onClick(dialog: QMUIDialog, index: Int) {
    dialog.dismiss()
    ArmsUtils.exitApp()
  }
}
