package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class SelfTestingModel_MembersInjector implements MembersInjector<SelfTestingModel> {
  public static void injectGson(SelfTestingModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(SelfTestingModel instance, Application application) {
    instance.application = application;
  }
}
