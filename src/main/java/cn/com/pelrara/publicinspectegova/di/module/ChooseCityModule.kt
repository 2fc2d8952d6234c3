/*
 * Dagger module built around the city chooser's view; it provides that view, a list layout
 * manager, an RxPermissions and the model.
 */
package cn.com.pelrara.publicinspectegova.di.module

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel

import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Module
import dagger.Provides

/**
 * 选择城市
 */
@Module
class ChooseCityModule(private val view: ChooseCityContract.View) {

    @Provides
    fun provideView(): ChooseCityContract.View = view

    /**
     * The layout manager is built from the view's activity and has no scope, so each injection
     * point gets a new instance with the default vertical orientation.
     */
    @Provides
    fun provideLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(view.getActivity())

    @Provides
    fun provideRxPermissions(): RxPermissions = RxPermissions(view.getActivity())

    /**
     * Binds the contract's Model type to ChooseCityModel, so any request for the interface
     * receives that class.
     */
    @Provides
    fun provideModel(model: ChooseCityModel): ChooseCityContract.Model {
        return model
    }

}
