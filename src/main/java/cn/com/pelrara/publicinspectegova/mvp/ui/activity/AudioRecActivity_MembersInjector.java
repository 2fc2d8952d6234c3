/*
 * Sets the RxPermissions field on an AudioRecActivity that already exists. injectMembers pulls one
 * value from the provider and passes it to the static injectRxPermissions. Other code can also
 * call that static method directly.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioRecActivity_MembersInjector implements MembersInjector<AudioRecActivity> {
  private final Provider<RxPermissions> rxPermissionsProvider;

  public AudioRecActivity_MembersInjector(Provider<RxPermissions> rxPermissionsProvider) {
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  @Override
  public void injectMembers(AudioRecActivity instance) {
    injectRxPermissions(instance, rxPermissionsProvider.get());
  }

  public static void injectRxPermissions(AudioRecActivity instance,
      RxPermissions rxPermissions) {
    // Direct field write, so rxPermissions must not be private in AudioRecActivity.
    instance.rxPermissions = rxPermissions;
  }
}
