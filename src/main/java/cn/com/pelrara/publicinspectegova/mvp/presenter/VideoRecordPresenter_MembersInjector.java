/*
 * Fills the four field-injected dependencies of a VideoRecordPresenter that already exists.
 * injectMembers pulls one value from each stored provider and hands it to a static setter. The
 * setters are public static, so VideoRecordPresenter_Factory can call them directly with values it
 * resolved itself, without creating an injector.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VideoRecordPresenter_MembersInjector implements MembersInjector<VideoRecordPresenter> {
  @Override
  public void injectMembers(VideoRecordPresenter instance) {
    injectErrorHandler(instance, errorHandlerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectAppManager(instance, appManagerProvider.get());
  }

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public VideoRecordPresenter_MembersInjector(
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Writes the field directly rather than through a setter, so rxErrorHandler and the other three
   * target fields must stay non-private in VideoRecordPresenter for this package to compile.
   */
  public static void injectErrorHandler(VideoRecordPresenter instance,
      RxErrorHandler errorHandler) {
    instance.rxErrorHandler = errorHandler;
  }

  public static void injectApplication(VideoRecordPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(VideoRecordPresenter instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(VideoRecordPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
