package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomCameraPresenter_MembersInjector implements MembersInjector<CustomCameraPresenter> {
  public static void injectRxErrorHandler(CustomCameraPresenter instance,
      RxErrorHandler rxErrorHandler) {
    instance.errorHandler = rxErrorHandler;
  }

  public static void injectApplication(CustomCameraPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(CustomCameraPresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CustomCameraPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
