/*
 * Adapts AudioRecModule to Dagger's Factory interface so a component can request the
 * AudioRecContract.View that the module supplies, checking it for null on every request.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioRecModule_ProvideAudioRecView$app_linyiReleaseFactory
        implements Factory<AudioRecContract.View> {
    private final AudioRecModule module;

    public AudioRecModule_ProvideAudioRecView$app_linyiReleaseFactory(AudioRecModule module) {
        this.module = module;
    }

    @Override
    public AudioRecContract.View get() {
        // Calls provideView again on every get, with no caching, and throws NullPointerException
        // with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AudioRecContract.View> create(AudioRecModule module) {
        return new AudioRecModule_ProvideAudioRecView$app_linyiReleaseFactory(module);
    }
}
