/*
 * Builds AudioRecModel objects for dependency injection. It keeps one provider for each
 * constructor argument and resolves all three every time get() runs. create() and the constructor
 * produce the same factory, and the stored providers are only read, never replaced.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecModel_Factory implements Factory<AudioRecModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public AudioRecModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call builds a new model. The providers are queried left to right, so their order must
   * match the AudioRecModel constructor: repository manager, then Gson, then Application.
   */
  @Override
  public AudioRecModel get() {
    return new AudioRecModel(
        repositoryManagerProvider.get(), gsonProvider.get(), applicationProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the three providers in the same order.
   */
  public static Factory<AudioRecModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AudioRecModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
