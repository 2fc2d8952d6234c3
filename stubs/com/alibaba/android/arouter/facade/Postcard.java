/*
 * Stand-in for ARouter (com.alibaba:arouter-api, whose route lookup cannot run under Robolectric):
 * a route path with the extras to hand to the Activity it leads to.
 */
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /** Starts the Activity routed at this path; returns null, as ARouter does for an Activity route. */
    public Object navigation() {
        ARouter.getInstance().navigate(this);
        return null;
    }
}
