package cn.com.pelrara.publicinspectegova.mvp.presenter

import io.reactivex.functions.Consumer

internal object H5WebViewPresenterGetWeiboUserInfoClosure3 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
