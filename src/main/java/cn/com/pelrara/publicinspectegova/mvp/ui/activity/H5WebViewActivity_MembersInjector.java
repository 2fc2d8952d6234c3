/*
 * Sets the RxPermissions field on an existing H5WebViewActivity. injectMembers pulls one value
 * from the provider and hands it to the static injectRxPermissions. Code that has its own
 * RxPermissions can call that static method directly.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class H5WebViewActivity_MembersInjector implements MembersInjector<H5WebViewActivity> {
  private final Provider<RxPermissions> rxPermissionsProvider;

  public H5WebViewActivity_MembersInjector(Provider<RxPermissions> rxPermissionsProvider) {
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  @Override
  public void injectMembers(H5WebViewActivity instance) {
    injectRxPermissions(instance, rxPermissionsProvider.get());
  }

  public static void injectRxPermissions(H5WebViewActivity instance,
      RxPermissions rxPermissions) {
    // Direct field write, so rxPermissions must not be private in H5WebViewActivity.
    instance.rxPermissions = rxPermissions;
  }
}
