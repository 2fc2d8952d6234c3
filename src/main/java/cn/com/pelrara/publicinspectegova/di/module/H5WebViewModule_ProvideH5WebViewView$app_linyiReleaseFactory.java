/*
 * Lets a Dagger component obtain H5WebViewContract.View from H5WebViewModule, with a null check
 * applied every time the view is requested.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class H5WebViewModule_ProvideH5WebViewView$app_linyiReleaseFactory
        implements Factory<H5WebViewContract.View> {
    private final H5WebViewModule module;

    public H5WebViewModule_ProvideH5WebViewView$app_linyiReleaseFactory(H5WebViewModule module) {
        this.module = module;
    }

    @Override
    public H5WebViewContract.View get() {
        // Delegates to provideView on every call and throws NullPointerException with the message
        // if the module yields null.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<H5WebViewContract.View> create(H5WebViewModule module) {
        return new H5WebViewModule_ProvideH5WebViewView$app_linyiReleaseFactory(module);
    }
}
