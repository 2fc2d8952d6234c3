/*
 * Lets the user choose sound files from device storage and returns their absolute paths to the
 * calling activity as a result. initData checks storage permissions and asks the presenter to load
 * files, or first shows a permission dialog. The presenter then calls back through showLoading,
 * showMusicFiles, showEmptyMusicList and hideLoading. The adapter keeps the files and the user's
 * selection, and the okay button turns that selection into the result intent.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.utils.areAllPermissionsGranted
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerFileMusicPickerComponent
import cn.com.pelrara.publicinspectegova.di.module.FileMusicPickerModule
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.FileMusicPickerPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.MusicFilesAdapter
import cn.com.pelrara.publicinspectlinyi.R as LinyiR

import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.Preconditions
import com.qmuiteam.qmui.widget.QMUIAnimationListView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

/**
 * Audio Picker
 * 从设备的存储卡，选择本地录制声音文件
 */

class FileMusicPickerActivity : BaseActivity<FileMusicPickerPresenter>(), FileMusicPickerContract.View {


    /**
     * Assigned only in setupListView, so reading it before initData has finished throws.
     */
    private lateinit var musicFilesAdapter: MusicFilesAdapter
    /**
     * Built on the first showLoading and reused after that; onDestroy sets it back to null.
     */
    private var loadingDialog: QMUITipDialog? = null


    private fun setupListView() {
        // Starts with no files; showMusicFiles fills it once the presenter has loaded them.
        musicFilesAdapter = MusicFilesAdapter(this, emptyList())
        val listView = findViewById<QMUIAnimationListView>(R.id.listview)
        listView.adapter = musicFilesAdapter
        setClickListener()
    }

    private fun setClickListener() {
        findViewById<QMUIRoundButton>(R.id.okayButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val files = musicFilesAdapter.getSelectedFiles()
                // With nothing selected, a toast is shown and the activity stays open.
                if (files.size == 0) {
                    Toast.makeText(this@FileMusicPickerActivity, "请选择至少选择一个声音文件", Toast.LENGTH_SHORT).show()
                } else {
                    val returnIntent = Intent()
                    // Presized ArrayList of path strings, e.g. two selected files give two
                    // absolute paths; the caller reads it under getSelectedSoundsKey.
                    val selectedFiles = files.mapTo(ArrayList(files.size)) { it.absolutePath }
                    returnIntent.putExtra(FileMusicPickerActivity.getSelectedSoundsKey(), selectedFiles)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        })
        findViewById<QMUIRoundButton>(R.id.cancelButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishes without setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish()
            }
        })
        findViewById<QMUIRoundButton>(R.id.delButton).setOnClickListener(FileMusicPickerActivityDelClickListener)
    }


    override fun showLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.show()
        } else {
            loadingDialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中...")
                    .create()
            loadingDialog!!.show()
        }
    }

    override fun showEmptyMusicList() {
        val indicator = findViewById<TextView>(R.id.file_indetor)
        indicator.visibility = View.VISIBLE
    }

    /**
     * Dismisses the dialog before the window goes away, then clears the reference so a later
     * hideLoading does nothing.
     */
    override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
        super.onDestroy()
    }


    /**
     * 注入Activity
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFileMusicPickerComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .fileMusicPickerModule(FileMusicPickerModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return LinyiR.layout.activity_file_music_picker
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loading starts only when both read and write storage permissions are already granted.
        val permissionsGranted = areAllPermissionsGranted(RxPermissions(this), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionsGranted) {
            presenter!!.loadMusicFiles()
        } else {
            // Without permission, a dialog that cannot be cancelled offers a choice to either give
            // up or let the presenter check permissions again.
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(this.getString(LinyiR.string.permission_request_title))
                    .setMessage(this.getString(LinyiR.string.permission_sound_storage_request_message))
                    .addAction(this.getString(LinyiR.string.btn_dialog_no_permission), DismissDialogAction)
                    .addAction(this.getString(LinyiR.string.goto_grant_permission), object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog?, index: Int) {
                            dialog!!.dismiss()
                            // Dismisses first, then hands the permission check and load to the
                            // presenter.
                            presenter!!.checkPermissionsAndLoad()
                        }
                    }).show().setCancelable(false)
        }
        // Runs on both branches, after the load request, so showMusicFiles depends on results
        // arriving after initData returns.
        setupListView()
    }

    override fun showMusicFiles(data: List<File>) {
        musicFilesAdapter.updateFiles(data)
    }

    /**
     * Does nothing if showLoading never built the dialog.
     */
    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun showMessage(message: String) {
        Preconditions.checkNotNull(message)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The same key is used for putExtra and for the caller reading the result.
         */
        private val selectedSoundsKey: String = "SELECTED_SOUNDS"

        fun getSelectedSoundsKey(): String {
            return selectedSoundsKey
        }
    }
}
