/*
 * Records audio into a timestamped MP3 file in the public music directory, with pause and resume,
 * then plays the take back with a countdown; saving registers the file in the MediaStore and
 * returns its content URI as the activity result. The main button's click handler dispatches on
 * `state`, and each transition calls `applyState` to change flags, counters and the progress bar,
 * then `updateUi` with the same VIEWSTATUS value to change images, texts and visibility. A
 * ProgressThread reads the volatile `recording` and `playing` flags every 50 ms and moves the
 * progress bar up while recording and down while playing. A runnable posted on `handler` ends
 * recording once maxDuration seconds have been recorded, and initData must call
 * bindClickListeners, which resets everything before wiring the buttons.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerAudioRecComponent
import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.AudioRecPresenter
import cn.com.pelrara.util.mp3recorder.MP3Recorder

import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_audio_rec.*

import org.jetbrains.anko.sdk25.coroutines.onClick

import timber.log.Timber

/**
 * 录音
 */
class AudioRecActivity : BaseActivity<AudioRecPresenter>(), AudioRecContract.View {

    companion object {

        /**
         * Seconds; initData overwrites it from the "voiceMaxDuration" extra, default 180, and
         * because it lives in the companion the value is shared by every instance. It becomes
         * milliseconds for the timeout and the reset progress bar, so 180 gives 180000.
         */
        private var maxDuration = 180 //最大录音时长，单位为秒
        private var sampleRate = 8000
        /**
         * Resolved once when the companion initialises, and it ends in "/" so buildFilePath can
         * append the file name directly.
         */
        private val savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString()+"/"
        private var fileSuffix = ".mp3"

        //按钮状态
        private var stateIdle = 1
        private var statePlaying = 3
        private var stateRecording = 4
        private var statePaused = 5
        /**
         * stateStart and stateSaving are only ever assigned to nextState, where they decide
         * whether the save button finishes recording or saves; the others are values of `state`.
         */
        private var stateStart = 11
        private var stateSaving = 12

        /**
         * The values passed to applyState and updateUi; numerically they overlap the button-state
         * constants above, but they are never compared with `state`.
         */
        private val VIEWSTATUS = object {
            val resetState = 1 //重置
            val recordState = 2 //录音
            val pauseRecordState = 3 //暂停录音
            val playState = 4 //播放
            val pausePlayState = 5 //暂停播放
        }

    }

    /**
     * Volatile because ProgressThread reads these flags on its own thread while the click handlers
     * write them.
     */
    @Volatile
    private var recording: Boolean = false
    @Volatile
    private var playing: Boolean = false
    private var recorder: MP3Recorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Remaining playback time in ms, refreshed on each countdown tick so a paused playback can
     * restart its countdown from where it stopped.
     */
    private var recordDuration: Long = 0
    /**
     * Total recorded ms across all segments, excluding paused time; it also becomes the progress
     * bar maximum in play mode.
     */
    private var recordedLength: Long = 0
    /**
     * Recorded ms at the last pause; resume moves the chronometer base back by this amount and
     * shortens the timeout by it.
     */
    private var pauseOffset: Long = 0
    private var voiceFile: File? = null
    private var progressThread: ProgressThread? = null
    @JvmField
    var rxPermissions: RxPermissions? = null
    /**
     * While true, the main button starts a new file instead of resuming; finishRecording and the
     * reset state set it back to true.
     */
    private var firstRecord = true
    /**
     * While true, the next play press builds a new MediaPlayer and counts down from the full
     * recordedLength instead of resuming.
     */
    private var firstPlay = true
    private var nextState = stateStart
    /**
     * Turned false once playback starts, so play mode shows the countdown instead of the
     * chronometer and leaves the progress bar where playback stopped.
     */
    private var chronoVisible = true
    private var state = stateIdle
    /**
     * Held only by ProgressThread around each progress step.
     */
    private val lock = Any()
    private val progressInterval = 50L
    /**
     * The no-argument Handler binds to the looper of the constructing thread, here the main
     * thread, so posted blocks run there.
     */
    private val handler = Handler()
    /**
     * Posted when recording starts or resumes; if recording is still on when it fires it finishes
     * the take, switches to play mode and shows the limit, e.g. after 180500 ms for a 180 second
     * limit.
     */
    private val timeoutRunnable = Runnable {
        if (recording && recorder != null) {
            finishRecording()
            applyState(VIEWSTATUS.playState)
            updateUi(VIEWSTATUS.playState)
            Toast.makeText(this, "限时${maxDuration}秒", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 文件路径
     */
    private fun buildFilePath(): String {
        // The 14-digit name has one-second resolution, so names depend only on the local clock at
        // start.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val now = formatter.format(Date())

        return savePath + now + fileSuffix
    }

    /**
     * 暂停播放
     */
    private fun pausePlayer() {
        // Acts only while playing; recordDuration keeps the remaining time from the last tick,
        // which startPlayback's resume branch counts down from.
        try {
            if (playing && mediaPlayer != null) {
                mediaPlayer?.pause()
                playing = false
                countDownTimer?.cancel()
            }
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    /**
     *  停止录音
     */
    private fun pauseRecording() {
        try {
            applyState(VIEWSTATUS.pauseRecordState)
            updateUi(VIEWSTATUS.pauseRecordState)
            recorder?.pause()

            //计算已录制的时长
            recordedLength = SystemClock.elapsedRealtime() - recorder_chronometer.base
            Log.i("当前录音时长：", recordedLength.toString())

            //将当前录音时长作为下次录影暂停的偏移量
            pauseOffset = SystemClock.elapsedRealtime() - recorder_chronometer.base

            // Posted rather than called directly, so the chronometer stops on the handler's
            // thread.
            handler.post {
                recorder_chronometer.stop()
            }

            // Removed so paused time does not count toward the limit; resuming reposts it with the
            // remaining delay.
            handler.removeCallbacks(timeoutRunnable)

        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    /**
     *  播放录音
     */
    private fun startPlayback() {
        try {
            playing = true
            // UTC keeps a millisecond count from being shifted by the local offset, so 75000
            // formats as 01:15.
            val formatter = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

            countDownTimer?.cancel()

            // First play of this take: the countdown starts from the full length and a fresh
            // MediaPlayer opens the file.
            if (firstPlay) {
                firstPlay = false
                recorder_tvCountDown.text = formatter.format(recordedLength)
                Log.i("播放倒计时1：", recorder_tvCountDown.text.toString())

                //播放倒计时
                countDownTimer = object : CountDownTimer(recordedLength, 1000) {
                    // The end time lets each tick store the real remaining time into
                    // recordDuration, which a later resume after pausing counts down from.
                    private val endTime = SystemClock.elapsedRealtime() + recordedLength
                    override fun onFinish() {
                        recorder_tvCountDown.text = "00:00"
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val time = formatter.format(millisUntilFinished)
                        recorder_tvCountDown.text = time
                        recordDuration = endTime - SystemClock.elapsedRealtime()
                    }
                }
                countDownTimer?.start()
                // Lets ProgressThread count the bar down, since `playing` is now true and
                // `recording` false.
                progressThread?.unpause()
                // Releases any player from an earlier playback before replacing it.
                mediaPlayer?.apply {
                    release()
                }
                mediaPlayer = MediaPlayer()
                mediaPlayer?.apply {
                    setDataSource(voiceFile!!.absolutePath)
                    isLooping = false
                    // At the end the screen returns to play-ready mode; firstPlay true makes the
                    // next press replay from the start, and chronoVisible true lets applyState
                    // fill the bar to its maximum.
                    setOnCompletionListener {
                        firstPlay = true
                        chronoVisible = true
                        applyState(VIEWSTATUS.playState)
                        updateUi(VIEWSTATUS.playState)
                        countDownTimer?.cancel()
                    }
                    prepare()
                    start()
                }
            } else {
                // Resuming: the countdown restarts from the stored remainder and start() continues
                // the existing player from its paused position.
                recorder_tvCountDown.text = formatter.format(recordDuration)
                Log.i("播放倒计时2：", recorder_tvCountDown.text.toString())
                countDownTimer = object : CountDownTimer(recordDuration, 1000) {
                    private val endTime = SystemClock.elapsedRealtime() + recordDuration
                    override fun onFinish() {
                        recorder_tvCountDown.text = "00:00"
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val time = formatter.format(millisUntilFinished)
                        recorder_tvCountDown.text = time
                        recordDuration = endTime - SystemClock.elapsedRealtime()
                    }
                }

                countDownTimer?.start()
                progressThread?.unpause()
                mediaPlayer?.start()
            }

        } catch (e: Exception) {
            // Any playback failure returns the screen to play-ready mode with the first-play flags
            // restored.
            Timber.i(e)
            playing = false
            firstPlay = true
            chronoVisible = true
            countDownTimer?.cancel()
            applyState(VIEWSTATUS.playState)
            updateUi(VIEWSTATUS.playState)
        }
    }

    /**
     * 弹出确认重新录音提示框
     */
    private fun restartRecording() {
        // Without an existing file recording starts at once; otherwise the user confirms first,
        // and confirming deletes the old file before starting.
        try {
            if (voiceFile == null || !voiceFile!!.exists()) {
                startRecording()
                return
            }
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.tip)
                .setMessage("重新开始录音？")
                .addAction(R.string.btn_ok) { dialog, _ ->
                    dialog.dismiss()
                    voiceFile?.apply {
                        delete()
                    }
                    voiceFile = null
                    startRecording()
                }
                .show()
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    private fun startRecording() {
        try {
            // Each take gets a new file; mkdir creates only the last missing directory level.
            voiceFile = File(buildFilePath())
            voiceFile?.apply {
                if (!parentFile.exists()) {
                    parentFile.mkdir()
                }
                createNewFile()
            }
            recorder = MP3Recorder(voiceFile?.absolutePath, sampleRate)
            recorder?.start()
            //设置录音文件进度条的默认值
            if (firstRecord) {
                firstRecord = false
                recorder_chronometer.base = SystemClock.elapsedRealtime()
                progressThread = ProgressThread().apply {
                    start()
                }
            }
            recorder_chronometer.start()
            // The limit plus 500 ms, e.g. 180500 ms for 180 seconds.
            handler.postDelayed(timeoutRunnable, ((maxDuration * 1000) + 500).toLong())

        } catch (e: Exception) {
            // On failure the screen is reset so the user can try again.
            Timber.i(e)
            applyState(VIEWSTATUS.resetState)
            updateUi(VIEWSTATUS.resetState)
            Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 结束录音
     */
    private fun finishRecording() {
        try {
            handler.removeCallbacks(timeoutRunnable)
            recorder?.stop()
            // Only measured if still recording; after a pause recordedLength already holds the
            // value from pauseRecording, and the chronometer base would now include the paused
            // time.
            if (recording) {
                recordedLength = SystemClock.elapsedRealtime() - recorder_chronometer.base
            }
            Log.i("录音总时长：", recordedLength.toString())
            // The next start then begins a new file instead of resuming this one.
            firstRecord = true
            handler.post {
                recorder_chronometer.stop()
            }
        } catch (e: Exception){
            Timber.i(e)
        }
    }

    /**
     * Stops recording, playback, the progress loop, the countdown and the pending timeout so
     * nothing runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorder?.stop()
        recorder = null
        mediaPlayer?.release()
        progressThread?.setRunning(false)
        countDownTimer?.cancel()
        handler.removeCallbacks(timeoutRunnable)
        rxPermissions = null
    }

    /**
     * Changes the flags, counters and progress bar for a VIEWSTATUS value; updateUi does the
     * matching view changes and is called next with the same value.
     */
    private fun applyState(status: Int) {
        if (status == VIEWSTATUS.resetState) { //重置
            firstRecord = true
            firstPlay = true
            chronoVisible =true
            recording = false
            pauseOffset = 0
            recordedLength = 0
            state = stateIdle
            nextState = stateStart
            recorder_chronometer.text = "00:00"
            recorder?.stop()
            progressThread?.pause()

            // Reset uses milliseconds as bar units to match ProgressThread's 50-unit steps every
            // 50 ms, so a 180 second limit fills the bar in about 180 s.
            handler.post {
                progress_bar.max = maxDuration * 1000
                progress_bar.progress = 0
            }

            recorder_chronometer.stop()
            mediaPlayer?.reset()
            countDownTimer?.cancel()
        } else if (status == VIEWSTATUS.recordState) { //录音
            state = stateRecording
            recording = true
        } else if (status == VIEWSTATUS.pauseRecordState) { //暂停录音
            state = stateIdle
            recording = false
            progressThread?.pause()
        } else if (status == VIEWSTATUS.playState) { //播放
            state = statePlaying
            nextState = stateSaving
            recording = false
            progress_bar.max = recordedLength.toInt()
            progressThread?.pause()
            if (chronoVisible) {
                progress_bar.progress = progress_bar.max
            }
        } else if (status == VIEWSTATUS.pausePlayState) { //暂停播放
            chronoVisible = false
            state = statePaused
            recording = false
        }
    }

    fun getState() = state

    /**
     * Resets state and views first, so the buttons start in idle mode with an empty progress bar.
     */
    fun bindClickListeners() {
        applyState(VIEWSTATUS.resetState)
        updateUi(VIEWSTATUS.resetState)
        //取消录音按钮
        reccancel.onClick {
            // Ignored while no file exists; confirming deletes the file, resets the screen and
            // ends the progress loop.
            if (voiceFile != null) {
                QMUIDialog.MessageDialogBuilder(this@AudioRecActivity)
                    .setTitle(R.string.tip)
                    .setMessage("需要放弃录音？")
                    .addAction(R.string.btn_ok) { dialog, _ ->
                        dialog.dismiss()
                        voiceFile?.apply {
                            delete()
                        }
                        voiceFile = null
                        applyState(VIEWSTATUS.resetState)
                        updateUi(VIEWSTATUS.resetState)
                        progressThread?.setRunning(false)
                    }
                    .addAction(R.string.btn_cancel) { dialog, _ -> dialog.dismiss() }
                    .show()

            }
        }

        //保存录音按钮
        recsave.onClick {
            // While recording or paused nextState is stateStart, so the first press ends the take
            // and enters play mode, which sets stateSaving so the next press saves.
            if (nextState == stateStart) {
                finishRecording()
                applyState(VIEWSTATUS.playState)
                updateUi(VIEWSTATUS.playState)
            } else if (nextState == stateSaving) { //点击保存按钮
                if (voiceFile != null) {
                    // Captured before the reset below clears recordedLength to zero.
                    val duration = recordedLength

                    applyState(VIEWSTATUS.resetState)
                    updateUi(VIEWSTATUS.resetState)
                    // Stops the wave view's render thread and the progress loop before the screen
                    // closes.
                    waveview.renderThread.setRunning(false)
                    progressThread?.apply {
                        setRunning(false)
                    }

                    //然后再写入mediastore
                    val strFilePath = voiceFile!!.absolutePath
                    val uri = insertAudioIntoMediaStore(this@AudioRecActivity, strFilePath, duration)

                    val intent = Intent()
                    intent.data = uri
                    // RESULT_OK with the content URI is set only when the MediaStore lookup
                    // succeeded; the activity finishes either way.
                    if (uri != null) {
                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        Toast.makeText(this@AudioRecActivity, "保存录音失败", Toast.LENGTH_SHORT).show()
                    }
                }

                finish()
            }
        }

        //录音开始按钮
        switch_btn.onClick {
            // idle starts or resumes recording, recording pauses it, statePlaying starts playback
            // and statePaused pauses it.
            val curState = getState()
            if (curState == stateIdle) {//点击录音按钮
                applyState(VIEWSTATUS.recordState)
                updateUi(VIEWSTATUS.recordState)
                // First press of a take starts a new file, with confirmation if an earlier file
                // exists; later presses resume the paused recorder.
                if (firstRecord) {    //第一次点击
                    restartRecording()
                } else {    //之后点击
                    // Moving the base back by pauseOffset makes the chronometer continue from the
                    // recorded time rather than from zero.
                    recorder_chronometer.base = SystemClock.elapsedRealtime() - pauseOffset
                    recorder_chronometer.start()
                    progressThread?.unpause()
                    recorder?.resume()
                    // Only the remaining limit is waited for: with 180 seconds and 60000 ms
                    // already recorded the delay is 120500 ms.
                    handler.postDelayed(timeoutRunnable, (maxDuration * 1000) + 500 - pauseOffset)
                }
            } else if (curState == stateRecording) {
                pauseRecording() //点击暂停按钮
            } else if (curState == statePlaying) {
                applyState(VIEWSTATUS.pausePlayState)//点击播放按钮
                updateUi(VIEWSTATUS.pausePlayState)
                startPlayback()
            } else if (curState == statePaused) {//点击暂停播放按钮
                applyState(VIEWSTATUS.playState)
                updateUi(VIEWSTATUS.playState)
                pausePlayer()
            }
        }

    }

    /**
     * Looks up the file's path in the external audio table, inserting a row with its metadata and
     * re-querying for the _ID when none exists, and builds the content URI from the cursor's first
     * column; any exception gives null.
     */
    private fun insertAudioIntoMediaStore(context: Context, strFilePath: String, duration: Long): Uri? {
        var uri: Uri? = null
        var c: Cursor? = null
        try {
            //先查询是否存在
            c = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                "_data=?", arrayOf(strFilePath), null
            )
            if (c == null || !c.moveToFirst()) {
                //不存在,插入新记录
                val v = ContentValues()
                val file = File(strFilePath)
                v.put(MediaStore.Audio.Media.TITLE, file.name)
                v.put(MediaStore.Audio.Media.DISPLAY_NAME, file.name)
                v.put(MediaStore.Audio.Media.SIZE, file.length())
                v.put(MediaStore.Audio.Media.DATA, strFilePath)
                v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg")
                v.put(MediaStore.Audio.Media.IS_MUSIC, 1)
                // MediaStore dates are in seconds, while lastModified returns milliseconds.
                v.put(MediaStore.Audio.Media.DATE_MODIFIED, File(strFilePath).lastModified() / 1000)
                // Milliseconds, as measured from the chronometer.
                v.put(MediaStore.Audio.Media.DURATION, duration)
                context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v)
                // Below KitKat a media-mounted broadcast for the folder triggers a scan; from
                // KitKat on only this file is scanned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file.parent)))
                else
                    MediaScannerConnection.scanFile(context.applicationContext, arrayOf(strFilePath), null, null)
                c!!.close()
                c = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Media._ID),
                    MediaStore.Audio.Media.DATA + "=?",
                    arrayOf(strFilePath), null
                )
                c!!.moveToFirst()
            }
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
            return uri
        } catch (e: Exception) {
            Timber.e(e, "[insertPhotoIntoSystem]插入音频至系统多媒体库失败, strPath=$strFilePath")
        } finally {
            // Runs after the return in the try as well, so the cursor is closed on every path.
            c?.close()
        }
        return uri
    }

    /**
     * Sets button images, labels and visibility for a VIEWSTATUS value, matching what applyState
     * just did to the flags.
     */
    private fun updateUi(status: Int) {
        if (status == VIEWSTATUS.resetState) {
            switch_btn.setImageResource(R.drawable.icon_recordrec)
            switch_text.text = "点击录音"
            recsaveview.visibility = View.INVISIBLE
            reccancelview.visibility = View.INVISIBLE
            lineview.visibility = View.VISIBLE
            waveview.setPaused(true)
            recorder_chronometer.visibility = View.VISIBLE
            recorder_tvCountDown.visibility = View.GONE
        } else if (status == VIEWSTATUS.recordState) { //录音
            switch_btn.setImageResource(R.drawable.icon_pauserecord)
            switch_text.text = "暂停录音"
            recsaveview.visibility = View.VISIBLE
            recsave.setImageResource(R.drawable.icon_recordfinished)
            save_btn_text.text = "完成"
            waveview.visibility = View.VISIBLE
            waveview.setPaused(false)
            lineview.visibility = View.GONE
            recorder_chronometer.visibility = View.VISIBLE
            recorder_tvCountDown.visibility = View.GONE
        } else if (status == VIEWSTATUS.pauseRecordState) { //暂停录音
            switch_btn.setImageResource(R.drawable.icon_recordrec)
            switch_text.text = "继续录音"
            recsaveview.visibility = View.VISIBLE
            recsave.setImageResource(R.drawable.icon_recordfinished)
            save_btn_text.text = "完成"
            lineview.visibility = View.VISIBLE
            waveview.setPaused(true)
        } else if (status == VIEWSTATUS.playState) { //播放
            switch_btn.setImageResource(R.drawable.icon_playrecord)
            switch_text.text = "点击播放"
            recsaveview.visibility = View.VISIBLE
            recsave.setImageResource(R.drawable.icon_saverecord)
            save_btn_text.text = "保存"
            reccancelview.visibility = View.VISIBLE
            reccancel.setImageResource(R.drawable.icon_canclerecord)
            lineview.visibility = View.VISIBLE
            waveview.setPaused(true)
            // The chronometer shows the recorded total until playback starts; after that the
            // countdown takes its place.
            recorder_chronometer.visibility = if (chronoVisible) View.VISIBLE else View.GONE
            recorder_tvCountDown.visibility = if (!chronoVisible) View.VISIBLE else View.GONE
        } else if (status == VIEWSTATUS.pausePlayState) { //暂停播放
            switch_btn.setImageResource(R.drawable.icon_pauserecord)
            switch_text.text = "暂停播放"
            lineview.visibility = View.GONE
            waveview.visibility = View.VISIBLE
            waveview.setPaused(false)
            recorder_chronometer.visibility = View.GONE
            recorder_tvCountDown.visibility = View.VISIBLE
        }
    }

    /**
     * Loops until setRunning(false), stepping the bar by 50 while recording and by -50 while
     * playing, then sleeping 50 ms, so one bar unit is about one millisecond.
     */
    inner class ProgressThread() : Thread() {
        @Volatile
        private var running = true
        @Volatile
        private var paused = false

        fun setRunning(b: Boolean) {
            running = b
        }

        fun pause() {
            paused = true
        }

        fun unpause() {
            paused = false
        }

        override fun run() { //按录音或播放状态更新进度条
            while (true) {
                synchronized(lock) {
                    // Returning inside synchronized releases the lock and ends the thread.
                    if (!running) return
                    if (!paused) {
                        if (recording) {
                            progress_bar.incrementProgressBy(progressInterval.toInt())
                        } else if (playing) {
                            progress_bar.incrementProgressBy(-progressInterval.toInt())
                        }
                        Log.i("进度：", progress_bar.progress.toString())
                    }
                }
                try {
                    // Sleeps outside the lock so the lock is held only while the bar is stepped.
                    sleep(progressInterval)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Builds the Dagger component with this activity as the view of AudioRecModule and injects the
     * presenter into it.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAudioRecComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .audioRecModule(AudioRecModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_audio_rec
    }

    /**
     * Reads the time limit before bindClickListeners resets the progress bar, whose maximum is
     * derived from it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            maxDuration = intent.getIntExtra("voiceMaxDuration", 180)
        }

        presenter!!.requestAudioPermissions()

        bindClickListeners()
    }


    override fun getRxPermissions(): RxPermissions? {
        return rxPermissions
    }

    /**
     * Shows the message both as a toast and through ArmsUtils' snackbar.
     */
    override fun showMessage(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
        ArmsUtils.snackbarText(message)
    }

    override fun getActivity(): Activity {
        return this
    }

}
