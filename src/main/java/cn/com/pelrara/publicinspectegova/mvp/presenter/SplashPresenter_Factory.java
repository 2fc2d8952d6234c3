/*
 * Builds SplashPresenter objects for dependency injection. The constructor stores six providers.
 * Each get() call pulls one value from every provider and passes all six straight to the
 * SplashPresenter constructor, so nothing is set on the presenter after it is built. The static
 * create() method is a shorthand for the constructor and returns the result typed as the Factory
 * interface.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Holds only the providers. It keeps no presenter of its own, so every call to get() builds a new
 * SplashPresenter.
 */
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<SplashContract.Model> modelProvider;

  private final Provider<SplashContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Stores the providers as given. It does not call them here, so no dependency is resolved until
   * get() runs.
   */
  public SplashPresenter_Factory(
      Provider<SplashContract.Model> modelProvider,
      Provider<SplashContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // Arguments go in constructor order (model, view, error handler, application, image loader,
    // app manager). Reordering two providers of the same type would compile but wire the wrong
    // values.
    return new SplashPresenter(
        modelProvider.get(),
        viewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  /**
   * Does the same as calling the constructor, but hides the concrete class behind
   * Factory<SplashPresenter>.
   */
  public static Factory<SplashPresenter> create(
      Provider<SplashContract.Model> modelProvider,
      Provider<SplashContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SplashPresenter_Factory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
