// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): engine-wide settings.
package com.tencent.sonic.sdk;

/**
 * Engine-wide settings. The app only builds the defaults.
 */
public class SonicConfig {

    /** At most this many pages are preloaded at once. */
    int maxPreloadSessionCount = 5;

    private SonicConfig() {
    }

    public static class Builder {
        private final SonicConfig target = new SonicConfig();

        public SonicConfig build() {
            return target;
        }
    }
}
