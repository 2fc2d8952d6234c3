/*
 * Builds VideoRecordPresenter objects in two steps. Only the model and the view go through the
 * constructor. The error handler, application, image loader and app manager are then set on the
 * new instance through the static helpers of VideoRecordPresenter_MembersInjector. The presenter's
 * constructor therefore runs while those four fields are still unset, and they are filled only
 * before get() returns.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Keeps no presenter between calls, so each get() returns a newly built VideoRecordPresenter.
 */
public final class VideoRecordPresenter_Factory implements Factory<VideoRecordPresenter> {
  private final Provider<VideoRecordContract.Model> modelProvider;

  private final Provider<VideoRecordContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public VideoRecordPresenter_Factory(
      Provider<VideoRecordContract.Model> modelProvider,
      Provider<VideoRecordContract.View> viewProvider,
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

  /**
   * Constructor arguments come first, then field assignments, in this order: error handler,
   * application, image loader, app manager.
   */
  @Override
  public VideoRecordPresenter get() {
    // Only the model and the view exist during construction. Code in the VideoRecordPresenter
    // constructor must not use the four injected fields yet.
    VideoRecordPresenter instance = new VideoRecordPresenter(modelProvider.get(), viewProvider.get());
    VideoRecordPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    VideoRecordPresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    VideoRecordPresenter_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    VideoRecordPresenter_MembersInjector.injectAppManager(instance, appManagerProvider.get());
    // The instance is returned only after all four fields are set, so callers always get a fully
    // wired presenter.
    return instance;
  }

  /**
   * Static shorthand for the constructor. It returns the factory as Factory<VideoRecordPresenter>.
   */
  public static Factory<VideoRecordPresenter> create(
      Provider<VideoRecordContract.Model> modelProvider,
      Provider<VideoRecordContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new VideoRecordPresenter_Factory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
