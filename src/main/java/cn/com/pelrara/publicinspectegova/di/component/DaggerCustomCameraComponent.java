/*
 * Wires the objects that CustomCameraActivity needs and hands it a presenter. A caller gets a
 * Builder, supplies a CustomCameraModule and an AppComponent, and calls build, which runs
 * initialize once to connect providers; no model, view or presenter is created at that point. On
 * inject, presenter.get() pulls in the model contract, the view, the error handler, the
 * application, the image loader and the app manager. The model in turn pulls the repository
 * manager, Gson and the application from the AppComponent. DoubleCheck keeps one model, view and
 * presenter per component instance, while values from the AppComponent are fetched again on each
 * request.
 */
package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.di.module.CustomCameraModule;
import cn.com.pelrara.publicinspectegova.di.module.CustomCameraModule_ProvideCustomCameraModelFactory;
import cn.com.pelrara.publicinspectegova.di.module.CustomCameraModule_ProvideCustomCameraViewFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract;
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel;
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.CustomCameraPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.CustomCameraPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity;

import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each instance holds its own memoized model, view and presenter. Building a fresh component per
 * activity gives each activity its own presenter, while reusing one component across inject calls
 * shares a single presenter.
 */
public final class DaggerCustomCameraComponent implements CustomCameraComponent {
  private Provider<CustomCameraModel> customCameraModel;

  private Provider<CustomCameraContract.Model> customCameraModelContract;

  private Provider<CustomCameraContract.View> customCameraView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<CustomCameraPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  /**
   * Private so that construction goes through Builder.build, which ensures both builder fields are
   * non-null before initialize reads them.
   */
  private DaggerCustomCameraComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the Provider references that exist at its create
   * call. So repositoryManager, gson and application must be assigned before the model factory,
   * and the model contract and view before the presenter factory. Moving a line below the line
   * that uses it would pass that factory a null provider, which fails on the first get.
   */
  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    // DoubleCheck memoizes the result: the first get() builds the model, and every later get,
    // including the one from the contract provider below, returns that same object.
    this.customCameraModel = DoubleCheck.provider(CustomCameraModel_Factory.create(
          repositoryManager, gson, application));
    // The module method receives the single model instance and exposes it as the contract type the
    // presenter depends on.
    this.customCameraModelContract = DoubleCheck.provider(CustomCameraModule_ProvideCustomCameraModelFactory.create(builder.customCameraModule, customCameraModel));
    this.customCameraView = DoubleCheck.provider(CustomCameraModule_ProvideCustomCameraViewFactory.create(builder.customCameraModule));
    // These three are plain forwarding providers and are not memoized. The AppComponent is asked
    // again on each get, but because the presenter is memoized that happens once per component.
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(CustomCameraPresenter_Factory.create(customCameraModelContract, customCameraView, rxErrorHandler, application, imageLoader, appManager));
  }

  @Override
  public void inject(CustomCameraActivity activity) {
    injectActivity(activity);
  }

  /**
   * Requesting the presenter here is what builds the whole chain. A second inject on the same
   * component sets the same presenter on the new activity. The returned instance is not used by
   * inject.
   */
  private CustomCameraActivity injectActivity(CustomCameraActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * Both setters must be called before build, in either order.
   */
  public static final class Builder {
    private CustomCameraModule customCameraModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast with an IllegalStateException naming the missing piece. For example, calling only
     * appComponent(...) and then build() reports that CustomCameraModule must be set.
     */
    public CustomCameraComponent build() {
      if(customCameraModule ==null){
        throw new IllegalStateException(CustomCameraModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCustomCameraComponent(this);
    }

    public Builder customCameraModule(CustomCameraModule customCameraModule) {
      // A null argument is rejected here with a NullPointerException, so build only ever reports a
      // module that was not set at all.
      this.customCameraModule = Preconditions.checkNotNull(customCameraModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider forwards one AppComponent accessor on every get. A null result becomes a
   * NullPointerException with the shown message, so a misconfigured AppComponent shows up at first
   * use rather than deep inside the presenter.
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
