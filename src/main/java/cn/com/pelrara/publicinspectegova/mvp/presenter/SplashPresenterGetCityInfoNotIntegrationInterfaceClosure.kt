package cn.com.pelrara.publicinspectegova.mvp.presenter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object SplashPresenterGetCityInfoNotIntegrationInterfaceClosure : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
    }
}
