/*
 * Connects the objects behind the music file picker and injects a presenter into
 * FileMusicPickerActivity. Builder.build requires a FileMusicPickerModule and an AppComponent,
 * then initialize links the providers without creating the model, view or presenter. The first
 * presenter.get() during inject resolves the chain. The presenter takes the model contract and
 * view from the module, and the error handler, application, image loader and app manager from the
 * AppComponent. The model itself takes the repository manager, Gson and the application. The
 * model, contract, view and presenter are each memoized per component instance.
 */
package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspect.lib.BaseActivity_MembersInjector;
import cn.com.pelrara.publicinspectegova.di.module.FileMusicPickerModule;
import cn.com.pelrara.publicinspectegova.di.module.FileMusicPickerModule_ProvideFileMusicPickerModel$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.FileMusicPickerModule_ProvideFileMusicPickerView$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract;
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel;
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.FileMusicPickerPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.FileMusicPickerPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The presenter lives as long as this component instance. Injecting two activities through one
 * component gives both the same presenter, and separate components give separate presenters.
 */
public final class DaggerFileMusicPickerComponent implements FileMusicPickerComponent {
  private Provider<FileMusicPickerModel> fileMusicPickerModel;

  private Provider<FileMusicPickerContract.Model> fileMusicPickerModelContract;

  private Provider<FileMusicPickerContract.View> fileMusicPickerView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<FileMusicPickerPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  /**
   * Reachable only from Builder.build, after both required builder fields have been checked for
   * null.
   */
  private DaggerFileMusicPickerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call stores the Provider objects it is given at that moment. So every provider
   * must be assigned above the factory that takes it: the three AppComponent providers before the
   * model, and the model contract and view before the presenter. Reordering would pass a null
   * provider and fail once the presenter is first requested.
   */
  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    // Wrapped in DoubleCheck so that the contract provider below and any other consumer share one
    // model object, built on the first get.
    this.fileMusicPickerModel = DoubleCheck.provider(FileMusicPickerModel_Factory.create(
          repositoryManager, gson, application));
    // Takes the memoized model provider, so the contract it returns wraps the same single model
    // rather than a new one per request.
    this.fileMusicPickerModelContract = DoubleCheck.provider(FileMusicPickerModule_ProvideFileMusicPickerModel$app_linyiReleaseFactory.create(builder.fileMusicPickerModule, fileMusicPickerModel));
    this.fileMusicPickerView = DoubleCheck.provider(FileMusicPickerModule_ProvideFileMusicPickerView$app_linyiReleaseFactory.create(builder.fileMusicPickerModule));
    // These forwarding providers re-query the AppComponent on each get. They are not cached, which
    // costs little because the memoized presenter asks for them only once per component.
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(FileMusicPickerPresenter_Factory.create(fileMusicPickerModelContract, fileMusicPickerView, rxErrorHandler, application, imageLoader, appManager));
  }

  @Override
  public void inject(FileMusicPickerActivity activity) {
    injectActivity(activity);
  }

  /**
   * Uses the injector from the publicinspect.lib package with injectPresenter, not the
   * com.jess.arms one, so the activity's base class must match that injector. Calling
   * presenter.get() here is what creates the model, view and presenter.
   */
  private FileMusicPickerActivity injectActivity(FileMusicPickerActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * Collects the two required inputs. The setters can be chained in any order before build.
   */
  public static final class Builder {
    private FileMusicPickerModule fileMusicPickerModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws an IllegalStateException for whichever input is still null, checking the module
     * first. If both are missing, the message names FileMusicPickerModule.
     */
    public FileMusicPickerComponent build() {
      if(fileMusicPickerModule ==null){
        throw new IllegalStateException(FileMusicPickerModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFileMusicPickerComponent(this);
    }

    public Builder fileMusicPickerModule(FileMusicPickerModule fileMusicPickerModule) {
      // Passing null throws a NullPointerException immediately, so an explicit null is reported
      // here and not at build.
      this.fileMusicPickerModule = Preconditions.checkNotNull(fileMusicPickerModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Like the other nested providers, this one holds the AppComponent and calls its accessor on
   * each get. A null return is turned into a NullPointerException with the given message, so a
   * broken AppComponent fails at the point of use.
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
