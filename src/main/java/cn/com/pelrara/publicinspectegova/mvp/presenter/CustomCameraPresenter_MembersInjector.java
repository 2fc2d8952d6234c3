/*
 * Assigns four fields of an existing CustomCameraPresenter: errorHandler, application, imageLoader
 * and appManager. injectMembers() draws the values from its own providers. The static helpers take
 * ready values and are also called by CustomCameraPresenter_Factory, so both paths write the same
 * fields in the same way.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomCameraPresenter_MembersInjector implements MembersInjector<CustomCameraPresenter> {
  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public CustomCameraPresenter_MembersInjector(
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Sets the error handler, Application, ImageLoader and AppManager in that order. Every call
   * queries all four providers again and overwrites earlier values.
   */
  @Override
  public void injectMembers(CustomCameraPresenter instance) {
    injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectAppManager(instance, appManagerProvider.get());
  }

  /**
   * The RxErrorHandler is stored in the field named errorHandler, not rxErrorHandler.
   */
  public static void injectRxErrorHandler(CustomCameraPresenter instance,
      RxErrorHandler rxErrorHandler) {
    instance.errorHandler = rxErrorHandler;
  }

  public static void injectApplication(CustomCameraPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CustomCameraPresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * Plain field writes, so all four fields must be reachable from this package.
   */
  public static void injectAppManager(CustomCameraPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
