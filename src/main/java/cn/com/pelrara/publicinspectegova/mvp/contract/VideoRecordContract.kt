/*
 * Empty MVP view and model pair for video recording.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 * 视频录制
 */
interface VideoRecordContract {
    interface View : IView {

    }
    interface Model : IModel {

    }
}
