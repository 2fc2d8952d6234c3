/*
 * Supplies ChooseCityModel instances by passing whatever the repository-manager, Gson and
 * Application providers return straight into the model's constructor. The factory holds no other
 * state, so one factory can serve any number of get() calls.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseCityModel_Factory implements Factory<ChooseCityModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public ChooseCityModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * A fresh ChooseCityModel is made on every call. Whether two models share the same Gson or
   * repository manager depends only on what each provider hands back.
   */
  @Override
  public ChooseCityModel get() {
    return new ChooseCityModel(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Same result as calling the constructor with these providers in this order.
   */
  public static Factory<ChooseCityModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new ChooseCityModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
