/*
 * Supplies FileMusicPickerContract.View to Dagger by delegating to FileMusicPickerModule, and
 * checks that the view is not null before returning it.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileMusicPickerModule_ProvideFileMusicPickerView$app_linyiReleaseFactory
        implements Factory<FileMusicPickerContract.View> {
    private final FileMusicPickerModule module;

    public FileMusicPickerModule_ProvideFileMusicPickerView$app_linyiReleaseFactory(
            FileMusicPickerModule module) {
        this.module = module;
    }

    @Override
    public FileMusicPickerContract.View get() {
        // Nothing is cached, so each get calls provideView again. If that call returns null,
        // Preconditions throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileMusicPickerContract.View> create(FileMusicPickerModule module) {
        return new FileMusicPickerModule_ProvideFileMusicPickerView$app_linyiReleaseFactory(module);
    }
}
