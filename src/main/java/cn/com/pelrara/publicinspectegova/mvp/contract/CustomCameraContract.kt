/*
 * Empty MVP view and model pair for the custom camera.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 * 自定义相机
 */
interface CustomCameraContract {
    interface View : IView {

    }
    interface Model : IModel {

    }
}
