package com.baidu.homework.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.FileDownloader;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.core.UrlConnectionNetwork;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's API client. Every request goes to {@link RequestUtil#getHost(String)} plus the
 * input's path over Volley; responses arrive on the main thread.
 */
public class Net {
    /** The login token, sent in URLs built by the app (e.g. BelvoZoManager). */
    public static String TOKEN = "";

    private static final int SYNC_TIMEOUT_SECONDS = 30;
    private static final int CACHE_LIMIT = 64;

    private static volatile RequestQueue requestQueue;
    /** Requests queued and not yet finished (their listeners not yet called). */
    private static final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile Context appContext;
    private static volatile FileDownloader fileDownloader;
    private static final Map<String, String> cachedBodies = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > CACHE_LIMIT;
        }
    };

    /**
     * Receives a successful response; onCacheResponse gets a cached copy first when asked for.
     * Subclasses override what they need (both do nothing here).
     */
    public static class SuccessListener<T> {
        public void onResponse(T response) {
        }

        public void onCacheResponse(T response) {
        }
    }

    /** Receives a failed request; subclasses override onErrorResponse (it does nothing here). */
    public static class ErrorListener {
        public void onErrorResponse(NetError error) {
        }
    }

    /** The shared request queue, made on first use with the application's cache directory. */
    public static RequestQueue fetchRequestQueue() {
        RequestQueue q = requestQueue;
        if (q == null) {
            synchronized (Net.class) {
                if (requestQueue == null) {
                    Context ctx = appContext != null ? appContext : BaseAppContext.getApplication();
                    RequestQueue created;
                    if (ctx != null) {
                        created = new RequestQueue(new DiskBasedCache(new File(ctx.getCacheDir(), "volley")),
                                newNetwork());
                    } else {
                        created = new RequestQueue(new NoCache(), newNetwork());
                    }
                    created.addRequestEventListener((request, event) -> {
                        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                            pending.incrementAndGet();
                        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                            pending.decrementAndGet();
                        }
                    });
                    created.start();
                    requestQueue = created;
                }
                q = requestQueue;
            }
        }
        return q;
    }

    private static UrlConnectionNetwork newNetwork() {
        // URLs go through the app's rewriter (host switching) when one is set.
        return new UrlConnectionNetwork(url -> {
            HurlStack.UrlRewriter rewriter = RequestUtil.getUrlRewriter();
            return rewriter == null ? url : rewriter.rewriteUrl(url);
        });
    }

    static void remember(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    /**
     * How many requests are on their way: queued and not yet finished. A request finishes after
     * its listener has been called (on the main thread), or when it is cancelled.
     */
    public static int pendingRequests() {
        return Math.max(0, pending.get());
    }

    /** Posts an input; the listener gets the response's data parsed into the input's class. */
    public static <T> Request<T> post(Context context, InputBase input, SuccessListener<T> successListener,
                                      ErrorListener errorListener) {
        return enqueue(context, newRequest(context, input, false, successListener, errorListener));
    }

    /** Posts an input; the listener gets the whole response body as text. */
    public static Request<String> postJson(Context context, InputBase input, SuccessListener<String> successListener,
                                           ErrorListener errorListener) {
        return enqueue(context, newRequest(context, input, true, successListener, errorListener));
    }

    /** Posts an input with files as multipart parts, each under the key at the same index. */
    public static <T> Request<T> postFileList(Context context, InputBase input, List<String> keys, List<File> files,
                                              SuccessListener<T> successListener, ErrorListener errorListener) {
        HWRequest<T> request = newRequest(context, input, false, successListener, errorListener);
        request.setAttachFiles(keys, files);
        return enqueue(context, request);
    }

    /** Posts an input with byte arrays as multipart parts, each under the key at the same index. */
    public static <T> Request<T> postByteList(Context context, InputBase input, List<String> keys, List<byte[]> bytes,
                                              SuccessListener<T> successListener, ErrorListener errorListener) {
        HWRequest<T> request = newRequest(context, input, false, successListener, errorListener);
        request.setAttachBytes(keys, bytes);
        return enqueue(context, request);
    }

    /** Posts an input with one file as the multipart part {@code key}. */
    public static <T> Request<T> post(Context context, InputBase input, String key, File file,
                                      SuccessListener<T> successListener, ErrorListener errorListener) {
        return postFileList(context, input, java.util.Collections.singletonList(key),
                java.util.Collections.singletonList(file), successListener, errorListener);
    }

    /** Posts an input with bytes (a picture) as the multipart part {@code key}. */
    public static <T> Request<T> post(Context context, InputBase input, String key, byte[] bytes,
                                      SuccessListener<T> successListener, ErrorListener errorListener) {
        return postByteList(context, input, java.util.Collections.singletonList(key),
                java.util.Collections.singletonList(bytes), successListener, errorListener);
    }

    private static <T> HWRequest<T> newRequest(Context context, InputBase input, boolean raw,
                                               SuccessListener<T> successListener, ErrorListener errorListener) {
        remember(context);
        int method = input.__method == InputBase.METHOD_GET ? Request.Method.GET : Request.Method.POST;
        return new HWRequest<>(context, method, HWRequest.buildUrl(input), input, input.__aClass, raw,
                successListener, errorListener);
    }

    private static <T> Request<T> enqueue(Context context, final HWRequest<T> request) {
        InputBase input = request.getInput();
        if (input != null && input.__needCache) {
            String body;
            synchronized (cachedBodies) {
                body = cachedBodies.get(cacheKey(request.getUrl(), request.getInput()));
            }
            if (body != null) {
                try {
                    final T cached = request.parseBody(body);
                    new Handler(Looper.getMainLooper()).post(() -> request.deliverCacheResponse(cached));
                } catch (NetError ignored) {
                    // A cached body that no longer parses is simply not delivered.
                }
            }
        }
        request.setTag(context);
        fetchRequestQueue().add(request);
        return request;
    }

    /** Keeps the last good body of a cacheable request for the next onCacheResponse. */
    public static void putCachedBody(String url, Map<String, String> params, String body) {
        synchronized (cachedBodies) {
            cachedBodies.put(url + "#" + params, body);
        }
    }

    private static String cacheKey(String url, InputBase input) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : input.getParams().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return url + "#" + params;
    }

    /**
     * Posts to a path (or full URL) on the calling thread and returns the response's data parsed
     * into {@code cls}. Must not run on the main thread.
     */
    public static <T> T postSync(String url, Class<T> cls) throws NetError {
        InputBase input = new InputBase();
        input.__url = url;
        input.__aClass = cls;
        RequestFuture<T> future = RequestFuture.newFuture();
        HWRequest<T> request = new HWRequest<T>(null, Request.Method.POST, HWRequest.buildUrl(input), input, cls, false,
                null, null) {
            @Override
            protected void deliverResponse(T response) {
                future.onResponse(response);
            }

            @Override
            public void deliverNetError(NetError error) {
                future.onErrorResponse(new com.baidu.homework.common.net.core.NetVolleyError(error));
            }
        };
        future.setRequest(request);
        fetchRequestQueue().add(request);
        try {
            return future.get(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new NetError(ErrorCode.CLIENT_NET_EXCEPTION, e);
        } catch (TimeoutException e) {
            request.cancel();
            throw new NetError(ErrorCode.CLIENT_TIMEOUT_EXCEPTION, e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof com.android.volley.VolleyError) {
                throw HWRequest.toNetError((com.android.volley.VolleyError) cause);
            }
            throw new NetError(ErrorCode.CLIENT_NET_EXCEPTION, cause);
        }
    }

    /** Cancels every request started for this context (an activity, fragment or view). */
    public static void cancelByContextRef(final Object context) {
        if (context == null || requestQueue == null) {
            return;
        }
        requestQueue.cancelAll(request -> request.getTag() == context
                || (request instanceof HWRequest && ((HWRequest<?>) request).getContextRef() == context));
    }

    /** The downloader of files (pictures, ads) into given paths. */
    public static FileDownloader getFileDownloader() {
        FileDownloader d = fileDownloader;
        if (d == null) {
            synchronized (Net.class) {
                if (fileDownloader == null) {
                    fileDownloader = new FileDownloader(fetchRequestQueue());
                }
                d = fileDownloader;
            }
        }
        return d;
    }

    /** Directory where downloaded pictures are kept. */
    public static File getImageCacheDir() {
        Context ctx = appContext != null ? appContext : BaseAppContext.getApplication();
        File base = ctx != null ? ctx.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "net_img");
        dir.mkdirs();
        return dir;
    }

    /** Where {@link #download} keeps the picture of a URL. */
    public static File getDownloadFile(String url) {
        return new File(getImageCacheDir(), md5(url));
    }

    /**
     * The picture of a URL under the given file name in the picture cache: the file when it is
     * there, else a copy of an earlier download of the URL, else null.
     */
    public static File getImageCacheFile(String url, String fileName) {
        File target = new File(getImageCacheDir(), fileName);
        if (target.exists() && target.length() > 0) {
            return target;
        }
        if (url == null) {
            return null;
        }
        File downloaded = getDownloadFile(url);
        if (!downloaded.exists() || downloaded.length() == 0) {
            return null;
        }
        try {
            Files.copy(downloaded.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /** Downloads a URL into the picture cache and hands the file to the listener. */
    public static Request<?> download(Context context, String url, final SuccessListener<File> successListener,
                                      final ErrorListener errorListener) {
        remember(context);
        Request<?> request = getFileDownloader().download(getDownloadFile(url).getPath(), url,
                new FileDownloader.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        if (successListener != null) {
                            successListener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error) {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(HWRequest.toNetError(error));
                        }
                    }
                });
        if (request != null) {
            request.setTag(context);
        }
        return request;
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }
}
