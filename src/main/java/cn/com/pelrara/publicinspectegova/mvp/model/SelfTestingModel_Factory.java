/*
 * Creates SelfTestingModel instances by passing only the repository manager to the constructor. It
 * then assigns gson and application through SelfTestingModel_MembersInjector. Those two fields are
 * therefore null while the SelfTestingModel constructor runs and hold values only once get()
 * returns.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelfTestingModel_Factory implements Factory<SelfTestingModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SelfTestingModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Order matters: the instance must exist before its fields can be set, and Gson is injected
   * before Application. A failing provider aborts the call and returns nothing.
   */
  @Override
  public SelfTestingModel get() {
    SelfTestingModel instance = new SelfTestingModel(repositoryManagerProvider.get());
    SelfTestingModel_MembersInjector.injectGson(instance, gsonProvider.get());
    SelfTestingModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Same as the constructor; the first provider feeds the constructor and the other two feed field
   * injection.
   */
  public static Factory<SelfTestingModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new SelfTestingModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
