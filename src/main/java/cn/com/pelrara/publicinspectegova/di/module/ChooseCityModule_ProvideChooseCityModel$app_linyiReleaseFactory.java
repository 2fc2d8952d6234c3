/*
 * Supplies ChooseCityContract.Model to Dagger. It takes a ChooseCityModel from modelProvider,
 * passes it to ChooseCityModule.provideModel, and then returns that same instance typed as the
 * contract. Each get repeats these steps, so whether callers share one model depends only on
 * modelProvider.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract;
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChooseCityModule_ProvideChooseCityModel$app_linyiReleaseFactory
        implements Factory<ChooseCityContract.Model> {
    private final ChooseCityModule module;

    private final Provider<ChooseCityModel> modelProvider;

    public ChooseCityModule_ProvideChooseCityModel$app_linyiReleaseFactory(
            ChooseCityModule module, Provider<ChooseCityModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public ChooseCityContract.Model get() {
        // The value returned is the instance from modelProvider. provideModel receives it, but its
        // own return value is not kept, so the cast and the null check both apply to the
        // provider's object.
        ChooseCityModel model = modelProvider.get();
        module.provideModel(model);
        return (ChooseCityContract.Model) Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ChooseCityContract.Model> create(
            ChooseCityModule module, Provider<ChooseCityModel> modelProvider) {
        return new ChooseCityModule_ProvideChooseCityModel$app_linyiReleaseFactory(
                module, modelProvider);
    }
}
