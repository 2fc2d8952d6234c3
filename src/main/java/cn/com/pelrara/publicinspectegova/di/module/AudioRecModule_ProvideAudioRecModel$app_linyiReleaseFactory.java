/*
 * Supplies the audio-recording screen's contract model to Dagger. get() pulls an AudioRecModel
 * from the injected provider, hands it to the module's provideModel, and returns that same
 * instance typed as AudioRecContract.Model. The static create method builds the factory from a
 * module and a provider.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract;
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AudioRecModule_ProvideAudioRecModel$app_linyiReleaseFactory
        implements Factory<AudioRecContract.Model> {
    private final AudioRecModule module;

    private final Provider<AudioRecModel> modelProvider;

    public AudioRecModule_ProvideAudioRecModel$app_linyiReleaseFactory(
            AudioRecModule module, Provider<AudioRecModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public AudioRecContract.Model get() {
        // Nothing is cached in this factory, so each get() asks the provider again.
        AudioRecModel model = modelProvider.get();
        module.provideModel(model);
        return Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AudioRecContract.Model> create(
            AudioRecModule module, Provider<AudioRecModel> modelProvider) {
        return new AudioRecModule_ProvideAudioRecModel$app_linyiReleaseFactory(
                module, modelProvider);
    }
}
