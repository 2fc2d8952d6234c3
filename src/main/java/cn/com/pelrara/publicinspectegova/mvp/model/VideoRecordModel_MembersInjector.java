/*
 * Fills the gson and application fields of a VideoRecordModel that already exists.
 * VideoRecordModel_Factory calls the static helpers directly, while injectMembers() pulls both
 * values from the providers held here.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoRecordModel_MembersInjector implements MembersInjector<VideoRecordModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public VideoRecordModel_MembersInjector(Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call resolves both providers afresh, setting Gson first and Application second.
   */
  @Override
  public void injectMembers(VideoRecordModel instance) {
    injectGson(instance, gsonProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Direct write to the model's field, so gson must not be private.
   */
  public static void injectGson(VideoRecordModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(VideoRecordModel instance, Application application) {
    instance.application = application;
  }
}
