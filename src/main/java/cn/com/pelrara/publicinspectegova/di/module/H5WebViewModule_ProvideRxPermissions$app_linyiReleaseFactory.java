/*
 * Exposes H5WebViewModule's RxPermissions instance through Dagger's Factory interface and rejects
 * a null value from the module.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5WebViewModule_ProvideRxPermissions$app_linyiReleaseFactory
        implements Factory<RxPermissions> {
    private final H5WebViewModule module;

    public H5WebViewModule_ProvideRxPermissions$app_linyiReleaseFactory(H5WebViewModule module) {
        this.module = module;
    }

    @Override
    public RxPermissions get() {
        // Calls provideRxPermissions on each get without storing the result. A null return
        // triggers NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideRxPermissions(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxPermissions> create(H5WebViewModule module) {
        return new H5WebViewModule_ProvideRxPermissions$app_linyiReleaseFactory(module);
    }
}
