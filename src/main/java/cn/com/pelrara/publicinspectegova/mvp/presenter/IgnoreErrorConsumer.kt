/*
 * RxJava error consumer whose accept discards every Throwable it receives.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
