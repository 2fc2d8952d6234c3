/*
 * Creates CustomCameraModel instances in two stages. The repository manager goes through the
 * constructor. Gson and Application are then set as fields through the static helpers of
 * CustomCameraModel_MembersInjector. Because of this order, the model's constructor runs before
 * gson and application are assigned.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomCameraModel_Factory implements Factory<CustomCameraModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CustomCameraModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Construct first, then inject fields. Code in the CustomCameraModel constructor that read gson
   * or application would find them unset. If the Gson provider throws, no model is returned.
   */
  @Override
  public CustomCameraModel get() {
    CustomCameraModel instance = new CustomCameraModel(repositoryManagerProvider.get());
    CustomCameraModel_MembersInjector.injectGson(instance, gsonProvider.get());
    CustomCameraModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, with the repository manager first and the two
   * field-injected providers after it.
   */
  public static Factory<CustomCameraModel> create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new CustomCameraModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
