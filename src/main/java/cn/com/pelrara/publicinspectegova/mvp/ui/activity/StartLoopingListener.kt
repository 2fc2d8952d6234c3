/*
 * Starts playback once the media player is prepared, then keeps it looping.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.media.MediaPlayer

internal object StartLoopingListener : MediaPlayer.OnPreparedListener {
  override fun onPrepared(mp: MediaPlayer) {
    mp.start()
    mp.isLooping = true
  }
}
