/*
 * Sets two fields on an existing ChooseCityActivity: its RxPermissions and its RecyclerView layout
 * manager. injectMembers pulls one value from each provider, in that order, and passes it to a
 * matching static setter.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCityActivity_MembersInjector implements MembersInjector<ChooseCityActivity> {
  private final Provider<RxPermissions> rxPermissionsProvider;

  private final Provider<RecyclerView.LayoutManager> layoutManagerProvider;

  public ChooseCityActivity_MembersInjector(Provider<RxPermissions> rxPermissionsProvider,
      Provider<RecyclerView.LayoutManager> layoutManagerProvider) {
    this.rxPermissionsProvider = rxPermissionsProvider;
    this.layoutManagerProvider = layoutManagerProvider;
  }

  @Override
  public void injectMembers(ChooseCityActivity instance) {
    injectRxPermissions(instance, rxPermissionsProvider.get());
    // A LayoutManager can be attached to only one RecyclerView at a time. Each injection therefore
    // depends on the provider handing out a separate instance per activity.
    injectLayoutManager(instance, layoutManagerProvider.get());
  }

  public static void injectRxPermissions(ChooseCityActivity instance,
      RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }

  public static void injectLayoutManager(ChooseCityActivity instance,
      RecyclerView.LayoutManager layoutManager) {
    // The injected value lands in mLayoutManager, whose name differs from the parameter. The field
    // must not be private for this write to compile.
    instance.mLayoutManager = layoutManager;
  }
}
