/*
 * Wraps VideoRecordModule in a Dagger Factory that hands out VideoRecordContract.View and checks
 * it for null on each request.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.VideoRecordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoRecordModule_ProvideVideoRecordViewFactory
        implements Factory<VideoRecordContract.View> {
    private final VideoRecordModule module;

    public VideoRecordModule_ProvideVideoRecordViewFactory(VideoRecordModule module) {
        this.module = module;
    }

    @Override
    public VideoRecordContract.View get() {
        // Nothing is stored between calls, and each get asks provideView again. A null result
        // raises NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoRecordContract.View> create(VideoRecordModule module) {
        return new VideoRecordModule_ProvideVideoRecordViewFactory(module);
    }
}
