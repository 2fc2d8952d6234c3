/*
 * Builds VideoRecordModel instances in two steps. The repository manager goes to the constructor,
 * then gson and application are written into fields through VideoRecordModel_MembersInjector. As a
 * result, the constructor cannot rely on those two fields, since they are set only afterwards.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoRecordModel_Factory implements Factory<VideoRecordModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public VideoRecordModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Constructs first, then injects Gson, then Application. If a provider throws midway, the partly
   * filled instance is dropped rather than returned.
   */
  @Override
  public VideoRecordModel get() {
    VideoRecordModel instance = new VideoRecordModel(repositoryManagerProvider.get());
    VideoRecordModel_MembersInjector.injectGson(instance, gsonProvider.get());
    VideoRecordModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Produces the same factory as the constructor with these providers.
   */
  public static Factory<VideoRecordModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new VideoRecordModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
