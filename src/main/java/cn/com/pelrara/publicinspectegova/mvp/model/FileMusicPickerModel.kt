package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import android.os.Environment
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import java.io.File
import javax.inject.Inject

/**
 * 音乐选择
 */
@ActivityScope
class FileMusicPickerModel @Inject constructor(repositoryManager: IRepositoryManager, private val gson: Gson, private val application: Application)
    : BaseModel(repositoryManager), FileMusicPickerContract.Model {

    /**
     * 录音页面保存在音乐目录下的 mp3 文件，新的在前
     */
    override fun scanMusicFiles(): Observable<List<File>> = Observable.fromCallable {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        (dir.listFiles { file -> file.isFile && file.name.endsWith(".mp3") } ?: emptyArray())
                .sortedByDescending { it.lastModified() }
    }
}
