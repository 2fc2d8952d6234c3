/*
 * Lets a Dagger component obtain SplashContract.View from SplashModule, rejecting a null view
 * before it is injected.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.SplashContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashModule_ProvideSplashView$app_linyiReleaseFactory
        implements Factory<SplashContract.View> {
    private final SplashModule module;

    public SplashModule_ProvideSplashView$app_linyiReleaseFactory(SplashModule module) {
        this.module = module;
    }

    @Override
    public SplashContract.View get() {
        // Calls provideView afresh on each get. If it returns null, Preconditions throws
        // NullPointerException with the message shown.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SplashContract.View> create(SplashModule module) {
        return new SplashModule_ProvideSplashView$app_linyiReleaseFactory(module);
    }
}
