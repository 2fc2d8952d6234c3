package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.di.module.VideoRecordModule;
import cn.com.pelrara.publicinspectegova.di.module.VideoRecordModule_ProvideVideoRecordModelFactory;
import cn.com.pelrara.publicinspectegova.di.module.VideoRecordModule_ProvideVideoRecordViewFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract;
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModel;
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.VideoRecordPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.VideoRecordPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity;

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

public final class DaggerVideoRecordComponent implements VideoRecordComponent {
  private Provider<VideoRecordModel> videoRecordModel;

  private Provider<VideoRecordContract.Model> videoRecordModelContract;

  private Provider<VideoRecordContract.View> videoRecordView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<VideoRecordPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  private DaggerVideoRecordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    this.videoRecordModel = DoubleCheck.provider(VideoRecordModel_Factory.create(
          repositoryManager, gson, application));
    this.videoRecordModelContract = DoubleCheck.provider(VideoRecordModule_ProvideVideoRecordModelFactory.create(builder.videoRecordModule, videoRecordModel));
    this.videoRecordView = DoubleCheck.provider(VideoRecordModule_ProvideVideoRecordViewFactory.create(builder.videoRecordModule));
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(VideoRecordPresenter_Factory.create(videoRecordModelContract, videoRecordView, rxErrorHandler, application, imageLoader, appManager));
  }

  @Override
  public void inject(VideoRecordActivity activity) {
    injectActivity(activity);
  }

  private VideoRecordActivity injectActivity(VideoRecordActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenter.get());
    return instance;
  }

  public static final class Builder {
    private VideoRecordModule videoRecordModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public VideoRecordComponent build() {
      if(videoRecordModule ==null){
        throw new IllegalStateException(VideoRecordModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVideoRecordComponent(this);
    }

    public Builder videoRecordModule(VideoRecordModule videoRecordModule) {
      this.videoRecordModule = Preconditions.checkNotNull(videoRecordModule);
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
