/*
 * Stand-in for ARouter (com.alibaba:arouter-api). The real one finds its route table by scanning the APK's
 * dex files for generated ARouter$$Root classes, which Robolectric (and this build) does not have, so every
 * route would be missing. This one reads the routes from the app itself: each Activity the manifest declares
 * whose class carries @Route(path = ...) (the served arouter-annotation; its retention is CLASS, so RouteReader
 * reads it from the class file). Autowired fields are filled by the "<Target>$$ARouter$$Autowired" class when
 * there is one. No service providers are registered: navigation(Class) hands out null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private Application application;
    private final Map<String, String> routes = new HashMap<>();

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Fills the target's @Autowired fields with its generated injector, if it has one. */
    public void inject(Object target) {
        String name = target.getClass().getName() + "$$ARouter$$Autowired";
        try {
            ((ISyringe) Class.forName(name).getConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing to inject
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot use " + name, e);
        }
    }

    /** Service lookup by type: nothing registers a provider, so there is none. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    /** Used by Postcard.navigation(): starts the Activity routed at the postcard's path from the application. */
    public void navigate(Postcard postcard) {
        String className = findRoute(postcard.getPath());
        if (className == null) {
            Log.w(TAG, "There is no route matched: " + postcard.getPath());
            return;
        }
        Intent intent = new Intent().setClassName(application, className)
                .putExtras(postcard.getExtras())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /** Reads @Route from each Activity class the manifest declares, once. */
    private synchronized String findRoute(String path) {
        if (routes.isEmpty()) {
            try {
                ActivityInfo[] activities = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo activity : activities) {
                    String route = RouteReader.routePath(application.getClassLoader(), activity.name);
                    if (route != null) {
                        routes.put(route, activity.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "cannot read the manifest", e);
            }
        }
        return routes.get(path);
    }
}
