package cn.com.pelrara.publicinspectegova.mvp.presenter

import io.reactivex.functions.Action

internal object SplashPresenterGetCityInfoClosure2 : Action {
    override fun run() {
    }
}
