/*
 * MVP pair for the music picker, in which the model scans music files as an Observable and the
 * view shows the resulting list or an empty state.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.io.File

/**
 *  音乐选择
 */
interface FileMusicPickerContract {
    interface View : IView {
        fun showEmptyMusicList()
        fun showMusicFiles(musicFiles: List<File>)
    }

    interface Model : IModel {
        /**
         * 扫描音乐文件
         *
         * @return List<File> 音乐文件列表
         */
        fun scanMusicFiles(): Observable<List<File>>
    }
}
