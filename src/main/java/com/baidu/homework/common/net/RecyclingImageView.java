/*
 * Shows a picture for a URL by trying, in order, a shared in-memory bitmap cache, a local path, a
 * file already in Net's download folder, and finally a download through Net's file downloader.
 * Decoding and the optional transform run on one background thread, and the result is posted to
 * the main thread, where it is shown only if the view is still bound to the same URL. boundUrl is
 * the state that lets a recycled view ignore late answers, and pending holds the download so the
 * next bind can cancel it. Decoded bitmaps are kept under the URL plus the transformer's key.
 */
package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BitmapTransformer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image view that shows a picture from a URL (or a local path): the placeholder while it loads,
 * the picture passed through an optional transformer (circle, round corners) when it arrives, or
 * the error picture when there is none. A view bound again (recycled in a list) drops the answer
 * of its earlier URL.
 */
public class RecyclingImageView extends ImageView {
    /** Told whether the picture of a bind arrived. */
    public interface BindCallback {
        void onError(RecyclingImageView view);

        void onSuccess(Drawable drawable, RecyclingImageView view);
    }

    /**
     * Shared by all views and limited by bytes, not entries, because sizeOf returns each bitmap's
     * byte count: a 1024x1024 ARGB_8888 bitmap takes 4 MiB, so four of them fill the 16 MiB.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * A single daemon thread, so decodes run one at a time in the order binds submit them.
     */
    private static final ExecutorService decoder = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "image-decode");
        t.setDaemon(true);
        return t;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * URL of the latest bind; decode and download answers for any other URL are dropped.
     */
    private String boundUrl;
    /**
     * Download started by the latest bind, cleared when it answers, cancelled when the view is
     * bound again.
     */
    private Request<?> pending;
    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private ScaleType loadedScaleType;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How the placeholder, the error picture and the loaded picture are scaled; null keeps the view's own. */
    public void setScaleTypes(ScaleType placeholder, ScaleType error, ScaleType loaded) {
        placeholderScaleType = placeholder;
        errorScaleType = error;
        loadedScaleType = loaded;
    }

    private void applyScaleType(ScaleType type) {
        if (type != null) {
            setScaleType(type);
        }
    }

    public void bind(String url) {
        bind(url, 0, 0, null, null);
    }

    public void bind(String url, int placeholderResId, int errorResId) {
        bind(url, placeholderResId, errorResId, null, null);
    }

    public void bind(String url, int placeholderResId, int errorResId, BitmapTransformer transformer) {
        bind(url, placeholderResId, errorResId, transformer, null);
    }

    /**
     * Shows {@code url}: the placeholder now, then the (transformed) picture, or the error picture
     * when the URL is empty or cannot be loaded. A resource id of 0 leaves the view as it is.
     */
    public void bind(final String url, int placeholderResId, final int errorResId, final BitmapTransformer transformer,
                     final BindCallback callback) {
        // Stops the previous bind's download first, so a recycled view does not keep loading its
        // old URL.
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        // Set before every branch, including the empty one, so answers still on their way for
        // older URLs no longer match and are dropped.
        boundUrl = url;
        if (TextUtils.isEmpty(url)) {
            showError(errorResId, callback);
            return;
        }
        final String key = url + (transformer == null ? "" : "#" + transformer.getKey());
        Bitmap cached = memoryCache.get(key);
        // A cache hit is shown at once, without the placeholder and without the background thread.
        if (cached != null) {
            show(cached, callback);
            return;
        }
        if (placeholderResId != 0) {
            applyScaleType(placeholderScaleType);
            setImageResource(placeholderResId);
        }
        // Local paths are decoded directly and never downloaded.
        File local = localFile(url);
        if (local != null) {
            decodeAndShow(url, key, local, errorResId, transformer, callback);
            return;
        }
        // Records the application context so the downloader's queue and the picture folder use its
        // cache directory.
        Net.remember(getContext());
        File target = Net.getDownloadFile(url);
        // A file from an earlier download is reused; an empty one counts as missing and is fetched
        // again.
        if (target.exists() && target.length() > 0) {
            decodeAndShow(url, key, target, errorResId, transformer, callback);
            return;
        }
        pending = Net.getFileDownloader().download(target.getPath(), url,
                new com.android.volley.FileDownloader.Listener<File>() {
                    @Override
                    public void onResponse(File file) {
                        pending = null;
                        decodeAndShow(url, key, file, errorResId, transformer, callback);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pending = null;
                        // Only the bind that is still current shows the error picture and tells
                        // its callback.
                        if (TextUtils.equals(url, boundUrl)) {
                            showError(errorResId, callback);
                        }
                    }
                });
    }

    private static File localFile(String url) {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    private void decodeAndShow(final String url, final String key, final File file, final int errorResId,
                               final BitmapTransformer transformer, final BindCallback callback) {
        decoder.execute(() -> {
            // A missing or undecodable file yields null, which leads to the error picture; the
            // transformer only runs on a decoded bitmap.
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null && transformer != null) {
                bitmap = transformer.transform(bitmap);
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                // Checked on the main thread, after decoding, because the view may have been
                // rebound while the decode ran.
                if (!TextUtils.equals(url, boundUrl)) {
                    return; // bound to another URL meanwhile
                }
                if (result == null) {
                    showError(errorResId, callback);
                    return;
                }
                // Only successful decodes are cached, so a failed URL is tried again on the next
                // bind.
                memoryCache.put(key, result);
                show(result, callback);
            });
        });
    }

    private void show(Bitmap bitmap, BindCallback callback) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The loaded scale type is set before the drawable, replacing the placeholder's.
        applyScaleType(loadedScaleType);
        setImageDrawable(drawable);
        if (callback != null) {
            callback.onSuccess(drawable, this);
        }
    }

    private void showError(int errorResId, BindCallback callback) {
        if (errorResId != 0) {
            applyScaleType(errorScaleType);
            setImageResource(errorResId);
        }
        if (callback != null) {
            callback.onError(this);
        }
    }
}
