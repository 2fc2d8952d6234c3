/*
 * Empty MVP view and model pair for self-testing.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 * 自测
 */
interface SelfTestingContract {
    interface View : IView {

    }
    interface Model : IModel {

    }
}
