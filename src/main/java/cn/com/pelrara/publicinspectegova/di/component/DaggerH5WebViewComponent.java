/*
 * Wires the web view screen: it builds a presenter and an RxPermissions object and injects both
 * into H5WebViewActivity. Builder.build requires an H5WebViewModule and an AppComponent, and
 * initialize then links the providers without creating the model, view or presenter. During
 * inject, the presenter is resolved first, pulling the model contract and view from the module and
 * the shared services from the AppComponent; the RxPermissions object, also from the module, is
 * resolved after it. Every module-backed value and the model are memoized per component instance,
 * while AppComponent values are fetched per request.
 */
package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspect.lib.BaseActivity_MembersInjector;
import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule;
import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule_ProvideH5WebViewModel$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule_ProvideH5WebViewView$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.H5WebViewModule_ProvideRxPermissions$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract;
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModel;
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.H5WebViewPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.H5WebViewPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity_MembersInjector;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * One instance yields one presenter and one RxPermissions. Reusing the component for a second
 * activity hands that activity the same objects, so a new component per activity keeps them
 * separate.
 */
public final class DaggerH5WebViewComponent implements H5WebViewComponent {
  private Provider<H5WebViewModel> h5WebViewModel;

  private Provider<H5WebViewContract.Model> h5WebViewModelContract;

  private Provider<H5WebViewContract.View> h5WebViewView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<H5WebViewPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  /**
   * Depends only on the module, not on the presenter chain. It is a separate provider so the
   * activity can receive it directly.
   */
  private Provider<RxPermissions> rxPermissions;

  /**
   * Private so callers cannot skip the null checks that Builder.build performs on both inputs.
   */
  private DaggerH5WebViewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory stores the Provider references passed to its create call. So the AppComponent
   * providers must be set before the model, and the model contract and view before the presenter,
   * or a factory would capture null. The rxPermissions line depends only on the module, so it may
   * sit anywhere after the builder is available.
   */
  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    // The first get() builds the model from the repository manager, Gson and application. Later
    // gets, such as the one from the contract provider below, return that same object.
    this.h5WebViewModel = DoubleCheck.provider(H5WebViewModel_Factory.create(
          repositoryManager, gson, application));
    // Given the memoized model provider, so the contract exposed to the presenter wraps the one
    // shared model.
    this.h5WebViewModelContract = DoubleCheck.provider(H5WebViewModule_ProvideH5WebViewModel$app_linyiReleaseFactory.create(builder.h5WebViewModule, h5WebViewModel));
    this.h5WebViewView = DoubleCheck.provider(H5WebViewModule_ProvideH5WebViewView$app_linyiReleaseFactory.create(builder.h5WebViewModule));
    // Forwarding providers with no caching. Each get calls the AppComponent again, which happens
    // once per component because the presenter consuming them is memoized.
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(H5WebViewPresenter_Factory.create(h5WebViewModelContract, h5WebViewView, rxErrorHandler, application, imageLoader, appManager));
    // Memoized so that repeated inject calls on this component share one RxPermissions instance.
    this.rxPermissions = DoubleCheck.provider(H5WebViewModule_ProvideRxPermissions$app_linyiReleaseFactory.create(builder.h5WebViewModule));
  }

  @Override
  public void inject(H5WebViewActivity activity) {
    injectActivity(activity);
  }

  /**
   * The presenter is injected before RxPermissions, so the whole model and view chain is built
   * first. A failure there, such as a null from the AppComponent, stops injection before
   * RxPermissions is set. The returned instance is not used by inject.
   */
  private H5WebViewActivity injectActivity(H5WebViewActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    H5WebViewActivity_MembersInjector.injectRxPermissions(instance, rxPermissions.get());
    return instance;
  }

  /**
   * Both setters are required before build, in either order.
   */
  public static final class Builder {
    private H5WebViewModule h5WebViewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is checked before the AppComponent, so a builder missing both reports
     * H5WebViewModule as the missing piece.
     */
    public H5WebViewComponent build() {
      if(h5WebViewModule ==null){
        throw new IllegalStateException(H5WebViewModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerH5WebViewComponent(this);
    }

    public Builder h5WebViewModule(H5WebViewModule h5WebViewModule) {
      // Rejects null at once with a NullPointerException, keeping the "must be set" message in
      // build for inputs that were never supplied.
      this.h5WebViewModule = Preconditions.checkNotNull(h5WebViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider forwards one AppComponent accessor on every get. A null result becomes a
   * NullPointerException with the shown message, so a misconfigured AppComponent is caught when
   * the presenter is first built.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
