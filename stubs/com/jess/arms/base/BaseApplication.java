/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * the Application that, in onCreate, reads the ConfigModules named in the manifest, builds the
 * AppComponent (OkHttpClient, Gson, Retrofit, repository, error handler, image loader, caches)
 * and registers the activity lifecycle callbacks that manage IActivity screens.
 */
package com.jess.arms.base;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.ActivityLifecycle;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.ManifestParser;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.LruCache;

import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class BaseApplication extends Application implements App {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : new ManifestParser(this).parse()) {
            module.applyOptions(this, builder);
        }
        appComponent = new Component(this, builder.build());
        registerActivityLifecycleCallbacks(new ActivityLifecycle(appComponent));
    }

    @Override
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            throw new IllegalStateException("the AppComponent is built in BaseApplication.onCreate, which has not run");
        }
        return appComponent;
    }

    private static final class Component implements AppComponent {
        private final Application application;
        private final AppManager appManager;
        private final Gson gson = new Gson();
        private final OkHttpClient okHttpClient;
        private final Cache.Factory cacheFactory = type -> new LruCache<>(type.getMaxSize());
        private final IRepositoryManager repositoryManager;
        private final RxErrorHandler rxErrorHandler;
        private final ImageLoader imageLoader;

        Component(Application application, GlobalConfigModule config) {
            this.application = application;
            this.appManager = AppManager.getAppManager().init(application);
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            if (config.getOkhttpConfiguration() != null) {
                config.getOkhttpConfiguration().configOkhttp(application, client);
            }
            this.okHttpClient = client.build();
            final String baseUrl = config.getBaseUrl();
            this.repositoryManager = new RepositoryManager(() -> {
                if (baseUrl == null) {
                    throw new IllegalStateException("no Retrofit base URL: a ConfigModule named in the manifest"
                            + " must call GlobalConfigModule.Builder.baseurl(...)");
                }
                return new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            }, cacheFactory);
            this.rxErrorHandler = new RxErrorHandler(application,
                    (context, t) -> Timber.w(t, "error not handled by its subscriber"));
            this.imageLoader = new ImageLoader(okHttpClient);
        }

        @Override
        public Application application() {
            return application;
        }

        @Override
        public AppManager appManager() {
            return appManager;
        }

        @Override
        public IRepositoryManager repositoryManager() {
            return repositoryManager;
        }

        @Override
        public RxErrorHandler rxErrorHandler() {
            return rxErrorHandler;
        }

        @Override
        public ImageLoader imageLoader() {
            return imageLoader;
        }

        @Override
        public Gson gson() {
            return gson;
        }

        @Override
        public Cache.Factory cacheFactory() {
            return cacheFactory;
        }
    }
}
