package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.di.module.SelfTestingModule;
import cn.com.pelrara.publicinspectegova.di.module.SelfTestingModule_ProvideSelfTestingModelFactory;
import cn.com.pelrara.publicinspectegova.di.module.SelfTestingModule_ProvideSelfTestingViewFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract;
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel;
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.SelfTestingPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.SelfTestingPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity;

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

public final class DaggerSelfTestingComponent implements SelfTestingComponent {
  private Provider<SelfTestingModel> selfTestingModel;

  private Provider<SelfTestingContract.Model> selfTestingModelContract;

  private Provider<SelfTestingContract.View> selfTestingView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<SelfTestingPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  private DaggerSelfTestingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    this.selfTestingModel = DoubleCheck.provider(SelfTestingModel_Factory.create(
          repositoryManager, gson, application));
    this.selfTestingModelContract = DoubleCheck.provider(SelfTestingModule_ProvideSelfTestingModelFactory.create(builder.selfTestingModule, selfTestingModel));
    this.selfTestingView = DoubleCheck.provider(SelfTestingModule_ProvideSelfTestingViewFactory.create(builder.selfTestingModule));
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(SelfTestingPresenter_Factory.create(selfTestingModelContract, selfTestingView, rxErrorHandler, application, imageLoader, appManager));
  }

  @Override
  public void inject(SelfTestingActivity activity) {
    injectActivity(activity);
  }

  private SelfTestingActivity injectActivity(SelfTestingActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenter.get());
    return instance;
  }

  public static final class Builder {
    private SelfTestingModule selfTestingModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SelfTestingComponent build() {
      if(selfTestingModule ==null){
        throw new IllegalStateException(SelfTestingModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelfTestingComponent(this);
    }

    public Builder selfTestingModule(SelfTestingModule selfTestingModule) {
      this.selfTestingModule = Preconditions.checkNotNull(selfTestingModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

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
