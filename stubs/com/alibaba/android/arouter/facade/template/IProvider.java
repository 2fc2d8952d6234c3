/*
 * Stand-in for ARouter (com.alibaba:arouter-api, whose route lookup cannot run under Robolectric):
 * a service that ARouter hands out by type.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
