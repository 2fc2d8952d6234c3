/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * what the ConfigModules chose: the Retrofit base URL and the OkHttp configuration.
 */
package com.jess.arms.di.module;

public final class GlobalConfigModule {
    private final String baseUrl;
    private final ClientModule.OkhttpConfiguration okhttpConfiguration;

    private GlobalConfigModule(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.okhttpConfiguration = builder.okhttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The base URL, or null when no ConfigModule gave one. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The OkHttp configuration, or null when no ConfigModule gave one. */
    public ClientModule.OkhttpConfiguration getOkhttpConfiguration() {
        return okhttpConfiguration;
    }

    public static final class Builder {
        private String baseUrl;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            if (baseUrl == null || baseUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("baseUrl can not be empty");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration configuration) {
            this.okhttpConfiguration = configuration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
