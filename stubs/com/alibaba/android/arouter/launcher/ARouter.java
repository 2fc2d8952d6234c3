/*
 * Stand-in for ARouter (com.alibaba:arouter-api). The real one finds its route table by scanning the APK's
 * dex files for generated ARouter$$Root classes, which Robolectric (and this build) does not have, so every
 * route would be missing. This one reads the routes from the app itself: each Activity the manifest declares
 * whose class carries @Route(path = ...) (the served arouter-annotation; its retention is CLASS, so RouteReader
 * reads it from the class file). Autowired fields are filled by the "<Target>$$ARouter$$Autowired" class when
 * there is one. No service providers are registered: navigation(Class) hands out null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";
    private static final ARouter INSTANCE = new ARouter();

    private Application application;
    /** Activities created and not yet destroyed, the last resumed last. */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private final Map<String, String> routes = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        INSTANCE.attach(application);
    }

    public static ARouter getInstance() {
        INSTANCE.application(); // init() may not have run (e.g. under a test): follow the activities from now on
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Fills the target's @Autowired fields with its generated injector, if it has one. */
    public void inject(Object target) {
        if (target == null) {
            return;
        }
        if (target instanceof Activity) {
            remember((Activity) target); // it may have been created before the activities were followed
        }
        String name = target.getClass().getName() + SUFFIX_AUTOWIRED;
        try {
            Class<?> syringe = Class.forName(name, true, target.getClass().getClassLoader());
            ((ISyringe) syringe.getConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing to inject
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "cannot use " + name, e);
        }
    }

    /** Service lookup by type: nothing registers a provider, so there is none. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    /** Used by Postcard.navigation(): starts the Activity routed at the postcard's path. */
    public void navigate(Postcard postcard) {
        Application app = application();
        if (app == null) {
            Log.e(TAG, "no application to navigate from: call ARouter.init(application) first");
            return;
        }
        String className = findRoute(app, postcard.getPath());
        if (className == null) {
            Log.w(TAG, "There is no route matched: " + postcard.getPath());
            return;
        }
        Activity top = topActivity();
        Context from = top != null ? top : app;
        Intent intent = new Intent().setClassName(app.getPackageName(), className);
        intent.putExtras(new Bundle(postcard.getExtras()));
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    private synchronized String findRoute(Context context, String path) {
        String found = routes.get(path);
        if (found == null) {
            readRoutes(context);
            found = routes.get(path);
        }
        return found;
    }

    /** Reads @Route from each Activity class the manifest declares. */
    private void readRoutes(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.activities == null) {
            return;
        }
        ClassLoader loader = context.getClassLoader();
        for (ActivityInfo activity : info.activities) {
            if (routes.containsValue(activity.name)) {
                continue;
            }
            String path = RouteReader.routePath(loader, activity.name);
            if (path != null) {
                routes.put(path, activity.name);
            }
        }
    }

    private synchronized void attach(Application app) {
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                remember(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                forget(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                forget(activity);
                remember(activity); // the last resumed is the top one
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The application given to init(), else the running one (init() may not have run, e.g. in a test). */
    private synchronized Application application() {
        if (application == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                attach((Application) app);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "no current application", e);
            }
        }
        return application;
    }

    private synchronized void remember(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    private synchronized void forget(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    private synchronized Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }
}
