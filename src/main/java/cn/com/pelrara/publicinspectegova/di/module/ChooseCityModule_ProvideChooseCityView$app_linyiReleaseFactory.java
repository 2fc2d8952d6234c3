/*
 * Lets a Dagger component obtain ChooseCityContract.View from ChooseCityModule, rejecting a null
 * view before it reaches any injection site.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChooseCityModule_ProvideChooseCityView$app_linyiReleaseFactory
        implements Factory<ChooseCityContract.View> {
    private final ChooseCityModule module;

    public ChooseCityModule_ProvideChooseCityView$app_linyiReleaseFactory(ChooseCityModule module) {
        this.module = module;
    }

    @Override
    public ChooseCityContract.View get() {
        // Delegates to provideView each time get runs and throws NullPointerException with the
        // given message when the module hands back null.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ChooseCityContract.View> create(ChooseCityModule module) {
        return new ChooseCityModule_ProvideChooseCityView$app_linyiReleaseFactory(module);
    }
}
