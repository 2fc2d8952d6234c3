package cn.com.pelrara.publicinspectegova.di.component;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pelrara.publicinspect.lib.BaseActivity_MembersInjector;
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule;
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule_ProvideChooseCityModel$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule_ProvideChooseCityView$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule_ProvideLayoutManager$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule_ProvideRxPermissions$app_linyiReleaseFactory;
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract;
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel;
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel_Factory;
import cn.com.pelrara.publicinspectegova.mvp.presenter.ChooseCityPresenter;
import cn.com.pelrara.publicinspectegova.mvp.presenter.ChooseCityPresenter_Factory;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity;
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity_MembersInjector;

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

public final class DaggerChooseCityComponent implements ChooseCityComponent {
  private Provider<ChooseCityModel> chooseCityModel;

  private Provider<ChooseCityContract.Model> chooseCityModelContract;

  private Provider<ChooseCityContract.View> chooseCityView;

  private Provider<RxErrorHandler> rxErrorHandler;

  private Provider<Application> application;

  private Provider<ImageLoader> imageLoader;

  private Provider<AppManager> appManager;

  private Provider<ChooseCityPresenter> presenter;

  private Provider<IRepositoryManager> repositoryManager;

  private Provider<Gson> gson;

  private Provider<RxPermissions> rxPermissions;

  private Provider<RecyclerView.LayoutManager> layoutManager;

  private DaggerChooseCityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    this.application = new ApplicationProvider(builder.appComponent);
    this.chooseCityModel = DoubleCheck.provider(ChooseCityModel_Factory.create(
          repositoryManager, gson, application));
    this.chooseCityModelContract = DoubleCheck.provider(ChooseCityModule_ProvideChooseCityModel$app_linyiReleaseFactory.create(builder.chooseCityModule, chooseCityModel));
    this.chooseCityView = DoubleCheck.provider(ChooseCityModule_ProvideChooseCityView$app_linyiReleaseFactory.create(builder.chooseCityModule));
    this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoader = new ImageLoaderProvider(builder.appComponent);
    this.appManager = new AppManagerProvider(builder.appComponent);
    this.presenter = DoubleCheck.provider(ChooseCityPresenter_Factory.create(chooseCityModelContract, chooseCityView, rxErrorHandler, application, imageLoader, appManager));
    this.rxPermissions = DoubleCheck.provider(ChooseCityModule_ProvideRxPermissions$app_linyiReleaseFactory.create(builder.chooseCityModule));
    this.layoutManager = DoubleCheck.provider(ChooseCityModule_ProvideLayoutManager$app_linyiReleaseFactory.create(builder.chooseCityModule));
  }

  @Override
  public void inject(ChooseCityActivity activity) {
    injectActivity(activity);
  }

  private ChooseCityActivity injectActivity(ChooseCityActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    ChooseCityActivity_MembersInjector.injectRxPermissions(instance, rxPermissions.get());
    ChooseCityActivity_MembersInjector.injectLayoutManager(instance, layoutManager.get());
    return instance;
  }

  public static final class Builder {
    private ChooseCityModule chooseCityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public ChooseCityComponent build() {
      if(chooseCityModule ==null){
        throw new IllegalStateException(ChooseCityModule.class.getCanonicalName() + " must be set");
      }
      if(appComponent ==null){
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChooseCityComponent(this);
    }

    public Builder chooseCityModule(ChooseCityModule chooseCityModule) {
      this.chooseCityModule = Preconditions.checkNotNull(chooseCityModule);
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
