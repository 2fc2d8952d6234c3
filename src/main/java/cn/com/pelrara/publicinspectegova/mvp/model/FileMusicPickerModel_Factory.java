/*
 * Produces FileMusicPickerModel objects on demand from three providers: repository manager, Gson
 * and Application. Their results are handed to the model's constructor. The factory stores nothing
 * besides these final provider references, and every get() resolves all of them again.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileMusicPickerModel_Factory implements Factory<FileMusicPickerModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public FileMusicPickerModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns a new model on each call. Arguments are evaluated left to right, so the
   * repository-manager provider is asked first and the Application provider last.
   */
  @Override
  public FileMusicPickerModel get() {
    return new FileMusicPickerModel(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Equivalent to the public constructor, so either may be used to obtain the factory.
   */
  public static Factory<FileMusicPickerModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new FileMusicPickerModel_Factory(
        repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
