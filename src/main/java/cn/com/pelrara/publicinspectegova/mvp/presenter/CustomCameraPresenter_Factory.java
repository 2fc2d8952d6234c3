/*
 * Makes CustomCameraPresenter objects by passing only the contract's Model and View to the
 * constructor. It then sets the error handler, Application, ImageLoader and AppManager as fields
 * through CustomCameraPresenter_MembersInjector. Of the six providers held here, four are used
 * only for that field injection. The presenter's constructor therefore runs while those four
 * fields are still unset, and they hold values only once get() returns.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomCameraPresenter_Factory implements Factory<CustomCameraPresenter> {
  /**
   * Model and view feed the constructor; the remaining four providers feed field injection.
   */
  private final Provider<CustomCameraContract.Model> modelProvider;

  private final Provider<CustomCameraContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public CustomCameraPresenter_Factory(
      Provider<CustomCameraContract.Model> modelProvider,
      Provider<CustomCameraContract.View> viewProvider,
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
   * Builds with model and view, then sets four fields in a fixed order. If one provider throws,
   * the fields already set stay on an instance that is never returned.
   */
  @Override
  public CustomCameraPresenter get() {
    CustomCameraPresenter instance = new CustomCameraPresenter(modelProvider.get(), viewProvider.get());
    CustomCameraPresenter_MembersInjector.injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    CustomCameraPresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    CustomCameraPresenter_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    CustomCameraPresenter_MembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor, keeping the same six-provider order.
   */
  public static Factory<CustomCameraPresenter> create(
      Provider<CustomCameraContract.Model> modelProvider,
      Provider<CustomCameraContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new CustomCameraPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
