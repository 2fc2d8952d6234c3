/*
 * A single shared click listener instance whose onClick takes no action for any view.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.view.View

internal object FileMusicPickerActivityDelClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
