/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * ends an Rx chain when the view's activity is destroyed (rxlifecycle over the activity's event subject).
 */
package com.jess.arms.utils;

import com.jess.arms.integration.lifecycle.ActivityLifecycleable;
import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    public static <T> LifecycleTransformer<T> bindToLifecycle(IView view) {
        Preconditions.checkNotNull(view);
        if (!(view instanceof ActivityLifecycleable)) {
            throw new IllegalArgumentException(view + " is not an ActivityLifecycleable");
        }
        return RxLifecycle.bindUntilEvent(((ActivityLifecycleable) view).provideLifecycleSubject(), ActivityEvent.DESTROY);
    }
}
