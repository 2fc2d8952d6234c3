package cn.com.pelrara.publicinspectegova.app.utils

import android.app.Activity
import android.content.Intent
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity

const val REQUEST_VIDEO_RECORD = 1005

/**
 * 打开视频录制页面, videoMaxDuration 为最长录制时间(秒), 结果回到 onActivityResult(REQUEST_VIDEO_RECORD)
 */
fun Activity.openVideoRecorder(videoMaxDuration: Int) {
    startActivityForResult(Intent(this, VideoRecordActivity::class.java).putExtra("videoMaxDuration", videoMaxDuration), REQUEST_VIDEO_RECORD)
}
