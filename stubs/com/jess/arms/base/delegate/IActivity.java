/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * an activity that BaseApplication's lifecycle callbacks manage: it is injected through
 * setupActivityComponent when created, and joins the event bus if useEventBus().
 */
package com.jess.arms.base.delegate;

import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.cache.Cache;

public interface IActivity {
    Cache<String, Object> provideCache();

    void setupActivityComponent(AppComponent appComponent);

    boolean useEventBus();

    /** The layout to set as content view, or 0 for none. */
    int initView(Bundle savedInstanceState);

    void initData(Bundle savedInstanceState);

    boolean useFragment();
}
