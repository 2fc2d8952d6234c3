/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * the list of live activities (kept by BaseApplication's lifecycle callbacks), one per process;
 * a new Application (init) starts with an empty list.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activityList = new ArrayList<>();
    private Application application;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized AppManager init(Application application) {
        if (this.application != application) {
            this.application = application;
            activityList.clear();
        }
        return this;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** The live list itself (as in MVPArms): callers read its size and members. */
    public List<Activity> getActivityList() {
        return activityList;
    }

    public synchronized boolean activityClassIsLive(Class<?> activityClass) {
        for (Activity activity : activityList) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live activity. */
    public synchronized void killAll() {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            iterator.remove();
            activity.finish();
        }
    }
}
