/*
 * Supplies the web-view screen's H5WebViewContract.Model to Dagger. It takes an H5WebViewModel
 * from the stored provider, runs it through the module's provideModel and returns it.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract;
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class H5WebViewModule_ProvideH5WebViewModel$app_linyiReleaseFactory
        implements Factory<H5WebViewContract.Model> {
    private final H5WebViewModule module;

    private final Provider<H5WebViewModel> modelProvider;

    public H5WebViewModule_ProvideH5WebViewModel$app_linyiReleaseFactory(
            H5WebViewModule module, Provider<H5WebViewModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public H5WebViewContract.Model get() {
        // This factory does no caching. Whether repeated get() calls share one model depends on
        // the scoping of the provider passed to the constructor or to create.
        H5WebViewModel model = modelProvider.get();
        module.provideModel(model);
        return Preconditions.checkNotNull(
                model,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<H5WebViewContract.Model> create(
            H5WebViewModule module, Provider<H5WebViewModel> modelProvider) {
        return new H5WebViewModule_ProvideH5WebViewModel$app_linyiReleaseFactory(
                module, modelProvider);
    }
}
