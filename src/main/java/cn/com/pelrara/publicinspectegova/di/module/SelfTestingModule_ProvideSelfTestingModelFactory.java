/*
 * Supplies SelfTestingContract.Model to Dagger. It pulls a SelfTestingModel from modelProvider,
 * passes it to SelfTestingModule.provideModel, and returns that same instance cast to the
 * contract. The steps repeat on each get, so model sharing follows modelProvider.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract;
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfTestingModule_ProvideSelfTestingModelFactory
        implements Factory<SelfTestingContract.Model> {
    private final SelfTestingModule module;

    private final Provider<SelfTestingModel> modelProvider;

    public SelfTestingModule_ProvideSelfTestingModelFactory(
            SelfTestingModule module, Provider<SelfTestingModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public SelfTestingContract.Model get() {
        // What gets returned is the provider's instance, not provideModel's result, which is
        // discarded; the null check and the cast apply to the provider's object.
        SelfTestingModel model = modelProvider.get();
        module.provideModel(model);
        return (SelfTestingContract.Model) Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SelfTestingContract.Model> create(
            SelfTestingModule module, Provider<SelfTestingModel> modelProvider) {
        return new SelfTestingModule_ProvideSelfTestingModelFactory(module, modelProvider);
    }
}
