/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * creates each Retrofit service once (Retrofit itself built on first use) and keeps it in a cache.
 */
package com.jess.arms.integration;

import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;

import java.util.concurrent.Callable;

import retrofit2.Retrofit;

public class RepositoryManager implements IRepositoryManager {
    private final Callable<Retrofit> retrofitSource;
    private final Cache<String, Object> services;
    private Retrofit retrofit;

    public RepositoryManager(Callable<Retrofit> retrofitSource, Cache.Factory cacheFactory) {
        this.retrofitSource = retrofitSource;
        this.services = cacheFactory.build(CacheType.RETROFIT_SERVICE_CACHE);
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object cached = services.get(service.getCanonicalName());
        if (cached == null) {
            cached = retrofit().create(service);
            services.put(service.getCanonicalName(), cached);
        }
        return service.cast(cached);
    }

    private Retrofit retrofit() {
        if (retrofit == null) {
            try {
                retrofit = retrofitSource.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return retrofit;
    }
}
