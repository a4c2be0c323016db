/*
 * Fetches a splash ad and its image. startDownload posts an ad request, takes the first list item,
 * tracks its third-party URL and calls onAdReady. downloadImage then reuses a cached file named
 * from the image URL's MD5, or downloads it, and LoadImageTask decodes it off the main thread
 * before calling onImageLoaded or onLoadFailed. Failures before the image stage go through the
 * listener field; download and decode results go through a static weak reference. release cancels
 * the pending request and clears both references, so later callbacks that check them are dropped.
 */
package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.FileDownloader;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.homework.activity.init.SplashProcessor;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.ref.WeakReference;

import adtrack.AdTracker;

import stat.EventReporter;

public class SplashDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SplashCallback listener;
    /**
     * Static, so it points at the listener of the most recently constructed downloader, and
     * release on any instance clears it for all instances.
     */
    private static WeakReference<SplashCallback> listenerRef;
    private Activity activity;
    private Request request;
    private AdxAdExchange.ListItem adItem;
    /**
     * Set from SystemClock.elapsedRealtime when the ad response arrives; stays 0 until then.
     */
    private long requestTime;

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Also replaces the shared weak reference, so image callbacks now reach this listener.
     */
    public SplashDownloader(Activity activity, SplashCallback listener) {
        this.activity = activity;
        this.listener = listener;
        listenerRef = new WeakReference<>(listener);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.logger.e("SplashDownloader", "releaseDownload");
        // Cancels only a request still in flight; both response listeners set request to null once
        // it finishes.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        request = null;
        activity = null;
        listener = null;
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.logger.e("SplashDownloader", "startDownload");
        // The returned Request is kept so release can cancel it before a response arrives.
        request = Net.post(activity, AdTracker.buildAdInput("7400"), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 962, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The untyped callback casts and forwards to the typed overload below.
                onResponse((AdxAdExchange) obj);
            }

                public void onResponse(AdxAdExchange adxAdExchange) {
                    if (PatchProxy.proxy(new Object[]{adxAdExchange}, this, changeQuickRedirect, false, 961, new Class[]{AdxAdExchange.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Records when the response came back, measured on the uptime clock that
                    // getRequestTime exposes.
                    requestTime = SystemClock.elapsedRealtime();
                    SplashProcessor.logger.e("SplashDownloader", "接口请求成功，response = " + GsonBuilderFactory.createBuilder().toJson(adxAdExchange));
                    request = null;
                    // Only the first list item is used; a null response, a null list or an empty
                    // list is reported through notifyError.
                    if (adxAdExchange != null && adxAdExchange.list != null && adxAdExchange.list.size() > 0) {
                        adItem = adxAdExchange.list.get(0);
                        AdTracker.trackThirdAdUrl(adItem.thirdadurl);
                        if (!TextUtils.isEmpty(adItem.img)) {
                            EventReporter.report(SplashStatKeys.splashShowStat);
                            // onAdReady fires before the image is fetched, so it always comes
                            // before onImageLoaded or the image failure.
                            listener.onAdReady(adItem);
                            downloadImage(adItem.img);
                        } else {
                            notifyError("图片url为空，response = " + GsonBuilderFactory.createBuilder().toJson(adxAdExchange));
                        }
                    } else {
                        notifyError("数据异常，response = " + GsonBuilderFactory.createBuilder().toJson(adxAdExchange));
                    }
                }}, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 963, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                request = null;
                SplashProcessor.logger.e("SplashDownloader", "接口请求失败，netError = " + netError);
                notifyError(netError.getErrorCode().getErrorInfo());
            }
        });
    }

    private void downloadImage(String imgUrl) {
        if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 955, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = getImageFile(imgUrl);
        // Counts as a cache hit only when the file exists and is non-empty.
        if (file.exists() && file.length() > 0) {
            SplashProcessor.logger.e("SplashDownloader", "downloadImage，本地存在");
            loadImage(file);
            return;
        }
        // Removes an empty leftover file so the download writes a fresh one at the same path.
        if (file.exists()) {
            file.delete();
        }
        SplashProcessor.logger.e("SplashDownloader", "downloadImage，本地不存在，开始请求");
        // Downloads straight into the cache path, so a later call for the same URL finds the file.
        Net.getFileDownloader().download(file.getPath(), imgUrl, new FileDownloader.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(File file) {
                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 964, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                SplashProcessor.logger.e("SplashDownloader", "downloadImage，下载成功");
                loadImage(file);
            }

            @Override
            public void onError(VolleyError twError) {
                // The inverted proxy check runs the body only when no patch handled the call.
                if (!PatchProxy.proxy(new Object[]{twError}, this, changeQuickRedirect, false, 965, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                    SplashProcessor.logger.e("SplashDownloader", "downloadImage，下载失败 = " + twError);
                    // Uses the weak reference, not the listener field, so a failure after release
                    // or after a listener change is only logged.
                    if (listenerRef != null && listenerRef.get() != null) {
                        SplashProcessor.logger.e("SplashDownloader", "downloadImage，弱引用不空");
                        listenerRef.get().onLoadFailed("图片下载失败，error = " + twError.getMessage());
                    }
                }
            }
        });
    }

    private File getImageFile(String imgUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 957, new Class[]{String.class}, File.class);
        // The name is "splash_" plus the MD5 of the URL in the DATA directory, so the same URL
        // always maps to the same file.
        return proxy.isSupported ? (File) proxy.result : new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "splash_" + TextUtil.md5(imgUrl));
    }

    private void notifyError(String errMsg) {
        // After release the listener is null, so the error is dropped.
        if (!PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 954, new Class[]{String.class}, Void.TYPE).isSupported && listener != null) {
            listener.onLoadFailed(errMsg);
        }
    }
    private void loadImage(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 956, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips decoding entirely when no listener is reachable through the weak reference.
        if (listenerRef != null && listenerRef.get() != null) {
            // Passes the current ad item so the decoded image is reported with the item it belongs
            // to.
            new LoadImageTask(adItem).execute(new File[]{file});
        } else {
            SplashProcessor.logger.e("SplashDownloader", "loadImage，弱引用为空，不加载");
        }
    }

    /**
     * Static nested task, so it holds no reference to a downloader; it reaches the listener only
     * through the shared weak reference.
     */
    public static class LoadImageTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AdxAdExchange.ListItem adItem;

        public LoadImageTask(AdxAdExchange.ListItem adItem) {
            this.adItem = adItem;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, 970, new Class[]{Object[].class}, Object.class);
            // Runs on AsyncTask's background thread; the result arrives in onPostExecute on the
            // main thread.
            return proxy.isSupported ? proxy.result : decodeImage((File[]) objArr);
        }

        @Override
        public void onPostExecute(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 969, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            deliverBitmap((Bitmap) obj);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPreExecute();
        }

        public Bitmap decodeImage(File... fileArr) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileArr}, this, changeQuickRedirect, false, 967, new Class[]{File[].class}, Bitmap.class);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
            SplashProcessor.logger.e("SplashDownloader", "LoadImageTask，开始加载");
            // A missing, empty or absent file yields null, which deliverBitmap reports as a
            // failure.
            if (fileArr.length > 0 && fileArr[0].exists() && fileArr[0].length() > 0) {
                // Scales to fit the screen width, with Integer.MAX_VALUE leaving the height
                // unbounded.
                return BitmapUtil.getThumbnailBitmapFromFile(fileArr[0], ScreenUtil.getScreenWidth(), Integer.MAX_VALUE);
            }
            return null;
        }

        public void deliverBitmap(Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 968, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            // Calls AsyncTask's own onPostExecute, because this method is invoked from the
            // override above.
            super.onPostExecute(bitmap);
            SplashProcessor.logger.e("SplashDownloader", "LoadImageTask，加载成功");
            // If the listener has been cleared or collected, only the log line at the end runs.
            if (listenerRef != null && listenerRef.get() != null) {
                SplashProcessor.logger.e("SplashDownloader", "LoadImageTask，回调执行，bitmapNull = " + (bitmap == null) + "，jumpUrl = " + adItem.adurl);
                SplashCallback splashListener = listenerRef.get();
                if (bitmap == null) {
                    splashListener.onLoadFailed("图片load失败，图片为空");
                    return;
                } else {
                    splashListener.onImageLoaded(bitmap, adItem);
                    return;
                }
            }
            SplashProcessor.logger.e("SplashDownloader", "LoadImageTask，回调空");
        }
    }
}
