package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class CustomCameraModel_MembersInjector implements MembersInjector<CustomCameraModel> {
  public static void injectGson(CustomCameraModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CustomCameraModel instance, Application application) {
    instance.application = application;
  }
}
