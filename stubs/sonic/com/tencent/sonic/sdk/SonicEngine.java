// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): the engine that makes
// sessions and keeps preloaded ones until a screen asks for the same URL.
package com.tencent.sonic.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SonicEngine {

    /** A preloaded page older than this is loaded again. */
    private static final long PRELOAD_EXPIRE_MILLIS = 5 * 60 * 1000;

    private static SonicEngine instance;

    private final SonicRuntime runtime;
    private final SonicConfig config;
    private final Map<String, SonicSession> preloadSessions = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SonicSession");
            thread.setDaemon(true);
            return thread;
        }
    });

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime, config);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance() must be called before getInstance()");
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    static String makeSessionId(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * Starts loading the page ahead of the screen that shows it. A preload for the URL that is still
     * loading is kept (false); a finished one is replaced by a fresh load.
     */
    public synchronized boolean preCreateSession(String url, SonicSessionConfig sessionConfig) {
        String id = makeSessionId(url);
        if (id.length() == 0) {
            return false;
        }
        SonicSession existing = preloadSessions.get(id);
        if (existing != null) {
            if (existing.isRunning()) {
                return false;
            }
            existing.destroy();
        }
        if (preloadSessions.size() >= config.maxPreloadSessionCount) {
            runtime.log(SonicSession.TAG, Log.WARN, "preload limit reached, skip " + url);
            return false;
        }
        SonicSession session = new SonicSession(id, url, sessionConfig, this);
        preloadSessions.put(id, session);
        session.start();
        return true;
    }

    /**
     * Takes the URL's preloaded session when there is a usable one, else starts a new one.
     */
    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        String id = makeSessionId(url);
        if (id.length() == 0) {
            return null;
        }
        SonicSession session = preloadSessions.remove(id);
        if (session != null) {
            boolean expired = !session.isRunning()
                    && System.currentTimeMillis() - session.getFinishTime() > PRELOAD_EXPIRE_MILLIS;
            if (!session.isDestroyed() && !session.isBound() && !expired) {
                return session;
            }
            session.destroy();
        }
        session = new SonicSession(id, url, sessionConfig, this);
        session.start();
        return session;
    }

    synchronized void removeSession(SonicSession session) {
        if (preloadSessions.get(session.id) == session) {
            preloadSessions.remove(session.id);
        }
    }

    void runOnWorker(Runnable task) {
        executor.execute(task);
    }
}
