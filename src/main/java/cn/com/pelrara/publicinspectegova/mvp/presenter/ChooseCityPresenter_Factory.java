/*
 * Produces ChooseCityPresenter objects by resolving six providers and passing the results to its
 * constructor in a fixed order: Model and View from ChooseCityContract, then the RxErrorHandler,
 * Application, ImageLoader and AppManager. No field injection follows, so the presenter is
 * complete once the constructor returns. Because the factory only holds final provider references,
 * one factory can build any number of presenters.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChooseCityPresenter_Factory implements Factory<ChooseCityPresenter> {
  /**
   * The contract types decide which model and view implementations can be supplied here.
   */
  private final Provider<ChooseCityContract.Model> modelProvider;

  private final Provider<ChooseCityContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public ChooseCityPresenter_Factory(
      Provider<ChooseCityContract.Model> modelProvider,
      Provider<ChooseCityContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * A new presenter is made on every call. Whether two presenters share an error handler or app
   * manager depends solely on what those providers return.
   */
  @Override
  public ChooseCityPresenter get() {
    return new ChooseCityPresenter(
        modelProvider.get(),
        viewProvider.get(),
        rxErrorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  /**
   * Equivalent to the constructor. Swapping two providers of the same type would compile but
   * mis-wire the presenter, so keep this order.
   */
  public static Factory<ChooseCityPresenter> create(
      Provider<ChooseCityContract.Model> modelProvider,
      Provider<ChooseCityContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new ChooseCityPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
