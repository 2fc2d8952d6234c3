/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * static helpers: the AppComponent of a context, toasts and snackbars, RecyclerView setup, leaving the app.
 */
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

import java.util.List;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        Preconditions.checkNotNull(context);
        Context application = context.getApplicationContext();
        if (!(application instanceof App)) {
            throw new IllegalStateException("the Application (" + application
                    + ") must be a com.jess.arms.base.BaseApplication or implement com.jess.arms.base.App");
        }
        return ((App) application).getAppComponent();
    }

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A Snackbar with the text on the newest live activity. */
    public static void snackbarText(String text) {
        List<Activity> activities = AppManager.getAppManager().getActivityList();
        if (!activities.isEmpty()) {
            Activity activity = activities.get(activities.size() - 1);
            Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
        }
    }

    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /** Finishes every activity the AppManager knows (the process itself is left running). */
    public static void exitApp() {
        AppManager.getAppManager().killAll();
    }
}
