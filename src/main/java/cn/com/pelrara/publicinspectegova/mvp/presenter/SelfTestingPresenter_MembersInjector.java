package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelfTestingPresenter_MembersInjector implements MembersInjector<SelfTestingPresenter> {
  public static void injectRxErrorHandler(SelfTestingPresenter instance,
      RxErrorHandler rxErrorHandler) {
    instance.errorHandler = rxErrorHandler;
  }

  public static void injectApplication(SelfTestingPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(SelfTestingPresenter instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(SelfTestingPresenter instance, AppManager appManager) {
    instance.appManager = appManager;
  }
}
