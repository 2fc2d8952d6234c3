/*
 * Adapts CustomCameraModule to Dagger's Factory so a component can obtain the
 * CustomCameraContract.View, failing instead of handing out null.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomCameraModule_ProvideCustomCameraViewFactory
        implements Factory<CustomCameraContract.View> {
    private final CustomCameraModule module;

    public CustomCameraModule_ProvideCustomCameraViewFactory(CustomCameraModule module) {
        this.module = module;
    }

    @Override
    public CustomCameraContract.View get() {
        // Each get delegates to provideView. A null result raises NullPointerException carrying
        // the message, instead of silently injecting null.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CustomCameraContract.View> create(CustomCameraModule module) {
        return new CustomCameraModule_ProvideCustomCameraViewFactory(module);
    }
}
