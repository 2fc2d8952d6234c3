/*
 * Builds FileMusicPickerPresenter objects by resolving six providers and passing the results
 * directly to its constructor: Model and View from FileMusicPickerContract, then an
 * RxErrorHandler, the Application, an ImageLoader and an AppManager. Everything arrives through
 * the constructor, so no field-injection step follows. The factory holds no state beyond its final
 * provider references, and each get() resolves every provider anew.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FileMusicPickerPresenter_Factory implements Factory<FileMusicPickerPresenter> {
  /**
   * Supplies whichever implementation of FileMusicPickerContract.Model is bound; the view provider
   * that follows works the same way for the View.
   */
  private final Provider<FileMusicPickerContract.Model> modelProvider;

  private final Provider<FileMusicPickerContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public FileMusicPickerPresenter_Factory(
      Provider<FileMusicPickerContract.Model> modelProvider,
      Provider<FileMusicPickerContract.View> viewProvider,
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
   * Returns a new presenter per call. Providers are queried left to right, model first, so a
   * failure in a later provider leaves any earlier results unused.
   */
  @Override
  public FileMusicPickerPresenter get() {
    return new FileMusicPickerPresenter(
        modelProvider.get(),
        viewProvider.get(),
        rxErrorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  /**
   * Same as the constructor. The six providers must follow the constructor's parameter order,
   * because the two Application-free contract types are the only ones checked by type here.
   */
  public static Factory<FileMusicPickerPresenter> create(
      Provider<FileMusicPickerContract.Model> modelProvider,
      Provider<FileMusicPickerContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new FileMusicPickerPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
