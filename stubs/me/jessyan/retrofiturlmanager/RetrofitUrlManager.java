/*
 * Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served by the registry):
 * keeps the global domain and the named domains that requests are sent to, and, through the
 * interceptor that with(builder) adds, rewrites each request:
 *  - a URL carrying the "#url_ignore" marker is sent as it is (marker removed);
 *  - a request with a "Domain-Name" header goes to the domain of that name (header removed;
 *    an unknown name leaves the URL alone);
 *  - any other request goes to the global domain, if one is set.
 * Rewriting takes scheme, host and port from the domain URL, and puts the domain's path in place
 * of the base URL's path (the base URL given to startAdvancedModel, the Retrofit base URL); without
 * one, the domain's path goes in front of the request's path.
 */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String IDENTIFICATION_IGNORE = "#url_ignore";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl globalDomain;
    private volatile HttpUrl baseUrl;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void setGlobalDomain(String url) {
        globalDomain = url == null ? null : parse(url);
    }

    public void putDomain(String name, String url) {
        domains.put(name, parse(url));
    }

    /** The Retrofit base URL: its path is the part of each request path that a domain replaces. */
    public void startAdvancedModel(String baseUrl) {
        this.baseUrl = parse(baseUrl);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(processRequest(chain.request()));
            }
        });
    }

    public Request processRequest(Request request) {
        String url = request.url().toString();
        if (url.contains(IDENTIFICATION_IGNORE)) {
            return request.newBuilder().url(url.replace(IDENTIFICATION_IGNORE, "")).build();
        }
        Request.Builder builder = request.newBuilder();
        HttpUrl domain;
        String name = request.header(DOMAIN_NAME);
        if (name != null && !name.trim().isEmpty()) {
            domain = domains.get(name.trim());
            builder.removeHeader(DOMAIN_NAME);
        } else {
            domain = globalDomain;
        }
        if (domain != null) {
            builder.url(rewrite(domain, request.url()));
        }
        return builder.build();
    }

    private HttpUrl rewrite(HttpUrl domain, HttpUrl url) {
        List<String> path = new ArrayList<>(url.encodedPathSegments());
        HttpUrl base = baseUrl;
        if (base != null) {
            List<String> basePath = withoutTrailingEmpty(base.encodedPathSegments());
            if (path.size() >= basePath.size() && path.subList(0, basePath.size()).equals(basePath)) {
                path.subList(0, basePath.size()).clear();
            }
        }
        List<String> newPath = withoutTrailingEmpty(domain.encodedPathSegments());
        newPath.addAll(path);
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath("/");
        for (String segment : newPath) {
            builder.addEncodedPathSegment(segment);
        }
        return builder.build();
    }

    private static List<String> withoutTrailingEmpty(List<String> segments) {
        List<String> result = new ArrayList<>(segments);
        if (!result.isEmpty() && result.get(result.size() - 1).isEmpty()) {
            result.remove(result.size() - 1);
        }
        return result;
    }

    private static HttpUrl parse(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) URL: " + url);
        }
        return parsed;
    }
}
