/*
 * Provides VideoRecordContract.Model for injection. get() asks the provider for a
 * VideoRecordModel, passes it to the module's provideModel, and returns that same instance after
 * Dagger's null check. create builds a factory from a module and a provider.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract;
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoRecordModule_ProvideVideoRecordModelFactory
        implements Factory<VideoRecordContract.Model> {
    private final VideoRecordModule module;

    private final Provider<VideoRecordModel> modelProvider;

    public VideoRecordModule_ProvideVideoRecordModelFactory(
            VideoRecordModule module, Provider<VideoRecordModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public VideoRecordContract.Model get() {
        VideoRecordModel model = modelProvider.get();
        module.provideModel(model);
        // The check applies to the provider's model, not to anything provideModel returns. A null
        // model throws a NullPointerException with this message.
        return Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoRecordContract.Model> create(
            VideoRecordModule module, Provider<VideoRecordModel> modelProvider) {
        return new VideoRecordModule_ProvideVideoRecordModelFactory(module, modelProvider);
    }
}
