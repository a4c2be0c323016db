// Stand-in for the ZMS media engine's playlist cache (com.dradenor.zms.engine_stream.ZmsM3u8Cache): the engine is native code that a JVM cannot load; it copies each playlist into the cache folder on a worker thread.
package com.dradenor.zms.engine_stream;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.zms.callback.IM3u8CacheCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ZmsM3u8Cache {
    private volatile boolean stopped;

    /** Caches at most maxCount of urls into dir; the callback says whether any failed. */
    public void start(final String dir, final int maxCount, final String[] urls, long timeoutSeconds,
                      final IM3u8CacheCallback callback) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                for (int i = 0; urls != null && i < urls.length && i < maxCount && !stopped; i++) {
                    String url = urls[i];
                    File out = new File(dir, Integer.toHexString(url.hashCode()) + ".m3u8");
                    try (InputStream in = url.contains("://") ? new URL(url).openStream()
                            : new java.io.FileInputStream(url); OutputStream o = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            o.write(buf, 0, n);
                        }
                    } catch (Exception e) {
                        failed = true;
                    }
                }
                final boolean result = failed;
                if (!stopped && callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(result);
                        }
                    });
                }
            }
        }, "ZmsM3u8Cache").start();
    }

    public void stop() {
        stopped = true;
    }
}
