/*
 * Wraps ChooseCityModule.provideRxPermissions in a Dagger Factory so the city-choosing screen can
 * have RxPermissions injected, and rejects a null result.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChooseCityModule_ProvideRxPermissions$app_linyiReleaseFactory
        implements Factory<RxPermissions> {
    private final ChooseCityModule module;

    public ChooseCityModule_ProvideRxPermissions$app_linyiReleaseFactory(
            ChooseCityModule module) {
        this.module = module;
    }

    @Override
    public RxPermissions get() {
        // Asks the module on every call rather than storing the result, and throws
        // NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.provideRxPermissions(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxPermissions> create(ChooseCityModule module) {
        return new ChooseCityModule_ProvideRxPermissions$app_linyiReleaseFactory(module);
    }
}
