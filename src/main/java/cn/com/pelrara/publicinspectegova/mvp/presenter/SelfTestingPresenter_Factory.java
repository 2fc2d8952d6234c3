/*
 * Makes SelfTestingPresenter objects in two stages. Only the SelfTestingContract Model and View go
 * to the constructor; the RxErrorHandler, Application, ImageLoader and AppManager are then
 * assigned as fields through SelfTestingPresenter_MembersInjector. The presenter's constructor
 * therefore cannot use those four collaborators, because they are set only afterwards. Of the six
 * providers stored here, two serve construction and four serve field injection.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelfTestingPresenter_Factory implements Factory<SelfTestingPresenter> {
  /**
   * The model and view providers are the only two passed to the constructor.
   */
  private final Provider<SelfTestingContract.Model> modelProvider;

  private final Provider<SelfTestingContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public SelfTestingPresenter_Factory(
      Provider<SelfTestingContract.Model> modelProvider,
      Provider<SelfTestingContract.View> viewProvider,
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
   * Constructs with model and view, then injects the error handler, Application, ImageLoader and
   * AppManager in that order. If a provider throws partway, the partly filled instance is
   * discarded.
   */
  @Override
  public SelfTestingPresenter get() {
    SelfTestingPresenter instance = new SelfTestingPresenter(modelProvider.get(), viewProvider.get());
    SelfTestingPresenter_MembersInjector.injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    SelfTestingPresenter_MembersInjector.injectApplication(instance, applicationProvider.get());
    SelfTestingPresenter_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    SelfTestingPresenter_MembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  /**
   * Returns a factory identical to one made with the constructor, with providers in the same
   * order.
   */
  public static Factory<SelfTestingPresenter> create(
      Provider<SelfTestingContract.Model> modelProvider,
      Provider<SelfTestingContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new SelfTestingPresenter_Factory(
        modelProvider,
        viewProvider,
        rxErrorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
