package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class VideoRecordModel_MembersInjector implements MembersInjector<VideoRecordModel> {
  public static void injectGson(VideoRecordModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(VideoRecordModel instance, Application application) {
    instance.application = application;
  }
}
