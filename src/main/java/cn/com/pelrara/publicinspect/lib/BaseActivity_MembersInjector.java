package cn.com.pelrara.publicinspect.lib;

import com.jess.arms.mvp.IPresenter;

import dagger.MembersInjector;

public final class BaseActivity_MembersInjector<P extends IPresenter> implements MembersInjector<BaseActivity<P>> {

  public static <P extends IPresenter> void injectPresenter(BaseActivity<P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
