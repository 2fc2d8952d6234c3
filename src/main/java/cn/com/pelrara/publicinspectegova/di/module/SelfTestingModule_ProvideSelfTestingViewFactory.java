/*
 * Adapts SelfTestingModule to Dagger's Factory so a component can request
 * SelfTestingContract.View, with a null check on every request.
 */
package cn.com.pelrara.publicinspectegova.di.module;

import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfTestingModule_ProvideSelfTestingViewFactory
        implements Factory<SelfTestingContract.View> {
    private final SelfTestingModule module;

    public SelfTestingModule_ProvideSelfTestingViewFactory(SelfTestingModule module) {
        this.module = module;
    }

    @Override
    public SelfTestingContract.View get() {
        // Delegates to provideView each time and throws NullPointerException carrying the message
        // when the view is null.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SelfTestingContract.View> create(SelfTestingModule module) {
        return new SelfTestingModule_ProvideSelfTestingViewFactory(module);
    }
}
