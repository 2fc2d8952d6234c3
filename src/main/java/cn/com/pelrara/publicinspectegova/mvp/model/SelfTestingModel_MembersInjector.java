/*
 * Assigns the gson and application fields of an existing SelfTestingModel. The values come either
 * from the held providers through injectMembers() or from arguments to the static helpers, which
 * SelfTestingModel_Factory uses.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelfTestingModel_MembersInjector implements MembersInjector<SelfTestingModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public SelfTestingModel_MembersInjector(Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Queries both providers on every call and overwrites any values already in the two fields.
   */
  @Override
  public void injectMembers(SelfTestingModel instance) {
    injectGson(instance, gsonProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Plain field assignment, so gson must be visible to this package.
   */
  public static void injectGson(SelfTestingModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(SelfTestingModel instance, Application application) {
    instance.application = application;
  }
}
