/*
 * Labels a progress bar with its raw value plus a percent sign, so 40 becomes "40%".
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import com.qmuiteam.qmui.widget.QMUIProgressBar

internal object PercentTextGenerator : QMUIProgressBar.QMUIProgressBarTextGenerator {
  override fun generateText(bar: QMUIProgressBar?, value: Int, maxValue: Int): String {
    return "$value%"
  }
}
