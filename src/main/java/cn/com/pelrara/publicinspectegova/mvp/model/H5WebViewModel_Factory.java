/*
 * Builds H5WebViewModel instances by resolving a repository manager, a Gson and an Application
 * from their providers and passing all three to the model's constructor. The factory itself is
 * immutable, and each get() performs a full new resolution.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class H5WebViewModel_Factory implements Factory<H5WebViewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public H5WebViewModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Creates a new H5WebViewModel per call. If any provider throws, the exception propagates and no
   * model is built.
   */
  @Override
  public H5WebViewModel get() {
    return new H5WebViewModel(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Static entry point with the same parameter order as the constructor.
   */
  public static Factory<H5WebViewModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new H5WebViewModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
