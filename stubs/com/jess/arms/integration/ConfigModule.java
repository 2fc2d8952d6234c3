/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * the app's configuration of the framework; each implementation is named in the manifest by a
 * <meta-data android:name="<class name>" android:value="ConfigModule"/> and has a public no-arg constructor.
 */
package com.jess.arms.integration;

import android.content.Context;

import com.jess.arms.di.module.GlobalConfigModule;

public interface ConfigModule {
    void applyOptions(Context context, GlobalConfigModule.Builder builder);
}
