/*
 * Exposes the RecyclerView.LayoutManager built by ChooseCityModule as a Dagger Factory, with a
 * null check on each request.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import androidx.recyclerview.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChooseCityModule_ProvideLayoutManager$app_linyiReleaseFactory
        implements Factory<RecyclerView.LayoutManager> {
    private final ChooseCityModule module;

    public ChooseCityModule_ProvideLayoutManager$app_linyiReleaseFactory(ChooseCityModule module) {
        this.module = module;
    }

    @Override
    public RecyclerView.LayoutManager get() {
        // Each get calls provideLayoutManager again, so any reuse of one manager instance is up to
        // the module. A null result throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideLayoutManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RecyclerView.LayoutManager> create(ChooseCityModule module) {
        return new ChooseCityModule_ProvideLayoutManager$app_linyiReleaseFactory(module);
    }
}
