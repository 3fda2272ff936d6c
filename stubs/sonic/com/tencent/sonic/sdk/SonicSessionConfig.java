// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): per-session settings.
package com.tencent.sonic.sdk;

/**
 * Per-session settings: whether the session serves its page to the WebView itself (local server),
 * and the app's optional cache and connection interceptors.
 */
public class SonicSessionConfig {

    boolean supportLocalServer = false;
    SonicCacheInterceptor cacheInterceptor = null;
    SonicSessionConnectionInterceptor connectionInterceptor = null;

    private SonicSessionConfig() {
    }

    public static class Builder {
        private final SonicSessionConfig target = new SonicSessionConfig();

        public Builder setSupportLocalServer(boolean enable) {
            target.supportLocalServer = enable;
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            target.cacheInterceptor = interceptor;
            return this;
        }

        public Builder setConnectionInterceptor(SonicSessionConnectionInterceptor interceptor) {
            target.connectionInterceptor = interceptor;
            return this;
        }

        public SonicSessionConfig build() {
            return target;
        }
    }
}
