package cn.com.pelrara.publicinspectegova.mvp.presenter

import io.reactivex.functions.Action

internal object ChooseCityPresenterGetCityInfoIntegrationInterfaceClosure2 : Action {
    override fun run() {
    }
}
