/*
 * Creates H5WebViewPresenter objects from six providers, whose results go straight into the
 * constructor: Model and View from H5WebViewContract, an RxErrorHandler, the Application, an
 * ImageLoader and an AppManager. The presenter is therefore fully wired once constructed, and the
 * factory itself stays unchanged across calls, holding only the final provider fields.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class H5WebViewPresenter_Factory implements Factory<H5WebViewPresenter> {
  /**
   * Model and view are typed by the H5WebViewContract nested interfaces.
   */
  private final Provider<H5WebViewContract.Model> modelProvider;

  private final Provider<H5WebViewContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public H5WebViewPresenter_Factory(
      Provider<H5WebViewContract.Model> modelProvider,
      Provider<H5WebViewContract.View> viewProvider,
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
   * Each call asks all six providers again and constructs a new presenter. An exception from any
   * provider propagates and no presenter is returned.
   */
  @Override
  public H5WebViewPresenter get() {
    return new H5WebViewPresenter(
        modelProvider.get(),
        viewProvider.get(),
        rxErrorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  /**
   * Static entry point that wraps the given providers exactly as the constructor does.
   */
  public static Factory<H5WebViewPresenter> create(
      Provider<H5WebViewContract.Model> modelProvider,
      Provider<H5WebViewContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new H5WebViewPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
