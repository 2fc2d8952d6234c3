/*
 * Provides CustomCameraContract.Model for injection. The module and model provider given to the
 * constructor or create are kept, and each get() fetches a CustomCameraModel, passes it through
 * the module's provideModel, then returns that instance after a null check.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract;
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomCameraModule_ProvideCustomCameraModelFactory
        implements Factory<CustomCameraContract.Model> {
    private final CustomCameraModule module;

    private final Provider<CustomCameraModel> modelProvider;

    public CustomCameraModule_ProvideCustomCameraModelFactory(
            CustomCameraModule module, Provider<CustomCameraModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public CustomCameraContract.Model get() {
        CustomCameraModel model = modelProvider.get();
        // Only this call's effect is used; its return value is dropped, and get() returns the
        // provider's own instance.
        module.provideModel(model);
        return Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CustomCameraContract.Model> create(
            CustomCameraModule module, Provider<CustomCameraModel> modelProvider) {
        return new CustomCameraModule_ProvideCustomCameraModelFactory(module, modelProvider);
    }
}
