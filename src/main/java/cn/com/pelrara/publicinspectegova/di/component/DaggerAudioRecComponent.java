package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import cn.com.pelrara.publicinspect.lib.BaseActivity_MembersInjector;
import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule;
import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule_ProvideAudioRecModel$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule_ProvideRxPermissions$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.AudioRecModule_ProvideAudioRecView$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract;
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModel;
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.AudioRecPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.AudioRecPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity_MembersInjector;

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

public final class DaggerAudioRecComponent implements AudioRecComponent {
  private Provider<AudioRecModel> audioRecModel;

  private Provider<AudioRecContract.Model> audioRecModelContract;

  private Provider<AudioRecContract.View> audioRecView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<AudioRecPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  private Provider<RxPermissions> rxPermissions;

  private DaggerAudioRecComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    this.audioRecModel = DoubleCheck.provider(AudioRecModel_Factory.create(
          repositoryManager, gson, application));
    this.audioRecModelContract = DoubleCheck.provider(AudioRecModule_ProvideAudioRecModel$app_linyiReleaseFactory.create(builder.audioRecModule, audioRecModel));
    this.audioRecView = DoubleCheck.provider(AudioRecModule_ProvideAudioRecView$app_linyiReleaseFactory.create(builder.audioRecModule));
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(AudioRecPresenter_Factory.create(audioRecModelContract, audioRecView, rxErrorHandler, application, imageLoader, appManager));
    this.rxPermissions = DoubleCheck.provider(AudioRecModule_ProvideRxPermissions$app_linyiReleaseFactory.create(builder.audioRecModule));
  }

  @Override
  public void inject(AudioRecActivity activity) {
    injectActivity(activity);
  }

  private AudioRecActivity injectActivity(AudioRecActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    AudioRecActivity_MembersInjector.injectRxPermissions(instance, rxPermissions.get());
    return instance;
  }

  public static final class Builder {
    private AudioRecModule audioRecModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public AudioRecComponent build() {
      if(audioRecModule ==null){
        throw new IllegalStateException(AudioRecModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAudioRecComponent(this);
    }

    public Builder audioRecModule(AudioRecModule audioRecModule) {
      this.audioRecModule = Preconditions.checkNotNull(audioRecModule);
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
