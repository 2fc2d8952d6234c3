/*
 * Builds FileMusicPickerContract.Model for Dagger from two stored collaborators, the module and a
 * Provider of FileMusicPickerModel. On each get() the provider yields a model, the module's
 * provideModel receives it, and the same object is returned once it has been checked for null.
 * create is a static shortcut for the constructor.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract;
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileMusicPickerModule_ProvideFileMusicPickerModel$app_linyiReleaseFactory
        implements Factory<FileMusicPickerContract.Model> {
    private final FileMusicPickerModule module;

    private final Provider<FileMusicPickerModel> modelProvider;

    public FileMusicPickerModule_ProvideFileMusicPickerModel$app_linyiReleaseFactory(
            FileMusicPickerModule module, Provider<FileMusicPickerModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public FileMusicPickerContract.Model get() {
        FileMusicPickerModel model = modelProvider.get();
        module.provideModel(model);
        // If the provider yields null, this throws a NullPointerException with the message below,
        // so injection stops instead of passing null on.
        return Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileMusicPickerContract.Model> create(
            FileMusicPickerModule module, Provider<FileMusicPickerModel> modelProvider) {
        return new FileMusicPickerModule_ProvideFileMusicPickerModel$app_linyiReleaseFactory(
                module, modelProvider);
    }
}
