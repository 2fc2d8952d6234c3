/*
 * Stand-in for kotlin-android-extensions' synthetic views of layout activity_video_record (the compiler plugin does not
 * run here, see BUILD.md): the views VideoRecordActivity reads, each a findViewById.
 */
package kotlinx.android.synthetic.main.activity_video_record

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.util.videorecoder.CameraZoom
import cn.com.pelrara.util.videorecoder.VideoPlayView
import cn.com.pelrara.util.videorecoder.VideoProgressView

val Activity.video_recorder_timer: TextView get() = findViewById(R.id.video_recorder_timer)
val Activity.libPlayVideo_videoView: VideoPlayView get() = findViewById(R.id.libPlayVideo_videoView)
val Activity.libVideoRecorder_btn_start: View get() = findViewById(R.id.libVideoRecorder_btn_start)
val Activity.libVideoRecorder_btn_stop: View get() = findViewById(R.id.libVideoRecorder_btn_stop)
val Activity.libVideoRecorder_tv_tips: TextView get() = findViewById(R.id.libVideoRecorder_tv_tips)
val Activity.libVideoRecorder_progress: VideoProgressView get() = findViewById(R.id.libVideoRecorder_progress)
val Activity.libVideoRecorder_btn_cancle: View get() = findViewById(R.id.libVideoRecorder_btn_cancle)
val Activity.libVideoRecorder_btn_save: View get() = findViewById(R.id.libVideoRecorder_btn_save)
val Activity.controller_btn_wrap: View get() = findViewById(R.id.controller_btn_wrap)
val Activity.camera_zoompanel: LinearLayout get() = findViewById(R.id.camera_zoompanel)
val Activity.camera_zoomname: LinearLayout get() = findViewById(R.id.camera_zoomname)
val Activity.camera_zoomindex: LinearLayout get() = findViewById(R.id.camera_zoomindex)
val Activity.libVideoRecorder_camera_zoom: CameraZoom get() = findViewById(R.id.libVideoRecorder_camera_zoom)
val Activity.libVideoRecorder_fl: ViewGroup get() = findViewById(R.id.libVideoRecorder_fl)
