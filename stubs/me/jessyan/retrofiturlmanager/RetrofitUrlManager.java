/*
 * Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served by the registry):
 * keeps the global domain and the named domains that requests are sent to.
 */
package me.jessyan.retrofiturlmanager;

import java.util.HashMap;
import java.util.Map;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private final Map<String, String> domains = new HashMap<>();
    private String globalDomain;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void setGlobalDomain(String url) {
        globalDomain = url;
    }

    public void putDomain(String name, String url) {
        domains.put(name, url);
    }
}
