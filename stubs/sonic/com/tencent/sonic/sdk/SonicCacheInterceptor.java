// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): lets the app supply (or
// refuse) the cached copy of a session's page.
package com.tencent.sonic.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SonicCacheInterceptor {

    private final SonicCacheInterceptor next;

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
        this.next = next;
    }

    public SonicCacheInterceptor getNext() {
        return next;
    }

    /**
     * @return the cached page, or null when there is none
     */
    public abstract String getCacheData(SonicSession session);

    /**
     * Asks the interceptor chain; with no interceptor the engine's own file cache answers.
     */
    static String getCacheData(SonicSession session, SonicCacheInterceptor interceptor) {
        if (interceptor == null) {
            return readCacheFile(session);
        }
        SonicCacheInterceptor current = interceptor;
        while (current != null) {
            String data = current.getCacheData(session);
            if (data != null) {
                return data;
            }
            current = current.getNext();
        }
        return null;
    }

    static File cacheFile(SonicSession session) {
        File dir = SonicEngine.getInstance().getRuntime().getSonicCacheDir();
        if (dir == null) {
            return null;
        }
        return new File(dir, session.id.hashCode() + "_" + session.id.length() + ".html");
    }

    /**
     * Reads the whole saved page as it is, with no checksum or expiry check; the Sonic SDK's
     * default cache also keeps a checksum of each page and drops a copy that does not match it.
     */
    static String readCacheFile(SonicSession session) {
        File file = cacheFile(session);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return SonicSession.readAll(in, "UTF-8");
        } catch (IOException e) {
            SonicEngine.getInstance().getRuntime().log(SonicSession.TAG, android.util.Log.WARN, "read cache failed: " + e);
            return null;
        }
    }

    static void writeCacheFile(SonicSession session, String html) {
        File file = cacheFile(session);
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(html.getBytes("UTF-8"));
        } catch (IOException e) {
            SonicEngine.getInstance().getRuntime().log(SonicSession.TAG, android.util.Log.WARN, "write cache failed: " + e);
        }
    }
}
