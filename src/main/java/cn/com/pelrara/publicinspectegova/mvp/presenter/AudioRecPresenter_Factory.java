/*
 * Builds AudioRecPresenter objects from six providers: the contract's Model and View, an
 * RxErrorHandler, the Application, an ImageLoader and an AppManager. Each get() resolves all six
 * and hands them to the presenter's constructor, so the presenter receives every collaborator at
 * construction time and none later. The factory keeps only these final provider references and
 * holds no shared state of its own. create() and the public constructor are interchangeable ways
 * to obtain it.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AudioRecPresenter_Factory implements Factory<AudioRecPresenter> {
  /**
   * Model and view are typed by AudioRecContract's nested interfaces, so whichever implementations
   * are bound for them are what the presenter receives.
   */
  private final Provider<AudioRecContract.Model> modelProvider;

  private final Provider<AudioRecContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public AudioRecPresenter_Factory(
      Provider<AudioRecContract.Model> modelProvider,
      Provider<AudioRecContract.View> viewProvider,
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
   * Arguments are evaluated left to right, so the model provider is asked first and the
   * app-manager provider last. A provider that throws stops construction before any presenter
   * exists.
   */
  @Override
  public AudioRecPresenter get() {
    return new AudioRecPresenter(
        modelProvider.get(),
        viewProvider.get(),
        rxErrorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor. The six providers must be passed in the same order the
   * constructor expects.
   */
  public static Factory<AudioRecPresenter> create(
      Provider<AudioRecContract.Model> modelProvider,
      Provider<AudioRecContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new AudioRecPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
