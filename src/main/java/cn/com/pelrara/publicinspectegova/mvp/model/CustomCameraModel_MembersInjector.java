/*
 * Sets the gson and application fields of an already built CustomCameraModel. injectMembers()
 * takes the values from its own providers, while the static helpers take ready values and are
 * called directly by the factory.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomCameraModel_MembersInjector implements MembersInjector<CustomCameraModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public CustomCameraModel_MembersInjector(Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Gson is assigned before Application, and each call asks both providers again.
   */
  @Override
  public void injectMembers(CustomCameraModel instance) {
    injectGson(instance, gsonProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Writes the field directly, so gson must not be private to CustomCameraModel.
   */
  public static void injectGson(CustomCameraModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CustomCameraModel instance, Application application) {
    instance.application = application;
  }
}
