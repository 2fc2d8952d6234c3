/*
 * Provides SplashContract.Model to Dagger. A SplashModel is taken from modelProvider and passed
 * through SplashModule.provideModel, and that same instance is then returned as the contract type.
 * Each get repeats this, so reuse across calls depends on modelProvider.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract;
import cn.com.pelrara.publicinspectegova.mvp.model.SplashModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_ProvideSplashModel$app_linyiReleaseFactory
        implements Factory<SplashContract.Model> {
    private final SplashModule module;

    private final Provider<SplashModel> modelProvider;

    public SplashModule_ProvideSplashModel$app_linyiReleaseFactory(
            SplashModule module, Provider<SplashModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public SplashContract.Model get() {
        // The returned object is the provider's SplashModel. provideModel is only called with it
        // and its result is dropped, so the null check and the cast act on this instance.
        SplashModel model = modelProvider.get();
        module.provideModel(model);
        return (SplashContract.Model) Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SplashContract.Model> create(
            SplashModule module, Provider<SplashModel> modelProvider) {
        return new SplashModule_ProvideSplashModel$app_linyiReleaseFactory(module, modelProvider);
    }
}
