/*
 * Loads a large picture into a TouchImageView in two stages: the background step looks for a
 * cached copy of the image, and the UI-thread step either decodes that file or downloads the image
 * first. The execute arguments fill shared fields that both stages and the download callbacks
 * read. A cached or downloaded file path is passed to ThumbnailDecodeTask for decoding. While
 * downloading, the optional loading view is shown; a failure hides it and shows a toast. Each
 * method first calls PatchProxy.proxy and, when that reports isSupported, skips its own body and
 * uses the proxy's result.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.io.File;

public class BigPictureLoadTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These four fields are set from the execute arguments in findCachedImage on the background
     * thread, then read by showImage and the download listeners on the UI thread. For a downloaded
     * image, imageUrl is later overwritten with the local file path.
     */
    Activity activity;
    TouchImageView imageView;
    String imageUrl;
    View loadingView;

    /**
     * Runs off the UI thread and only looks up the cache; its path or null becomes the argument to
     * onPostExecute.
     */
    public Object doInBackground(Object[] objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 1388, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return findCachedImage(objects);
    }

    /**
     * Runs on the UI thread, so showImage may touch views and start the download from here.
     */
    public void onPostExecute(Object o) {
        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1387, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showImage((String) o);
        }
    }

    /**
     * The arguments are expected in this fixed order: image URL (String), image id (Integer),
     * Activity, TouchImageView and loading View. A missing item or a wrong type throws here. It
     * returns null when no cache file is found.
     */
    public String findCachedImage(Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1384, new Class[]{Object[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        this.imageUrl = (String) params[0];
        int imageId = ((Integer) params[1]).intValue();
        this.activity = (Activity) params[2];
        this.imageView = (TouchImageView) params[3];
        this.loadingView = (View) params[4];
        // The cache file name is built from the id, so id 7 gives
        // "cache_more_big_picture_path_7.jpg". A null result or a file that does not exist both
        // count as a cache miss.
        File file = Net.getImageCacheFile(this.imageUrl, "cache_more_big_picture_path_" + String.valueOf(imageId) + ".jpg");
        if (file == null || !file.exists()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * A non-null path means the cache hit and the file is decoded at once. Null means a miss,
     * which triggers the network download.
     */
    public void showImage(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1385, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (path != null) {
                new ThumbnailDecodeTask().execute(new Object[]{path, this.imageView});
                return;
            }
            setLoading(true);
            // The loading view stays visible until one of the two listeners below runs; each of
            // them hides it first.
            Net.download(this.activity, this.imageUrl, new Net.SuccessListener<File>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onResponse(File file) {
                    if (!PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1389, new Class[]{File.class}, Void.TYPE).isSupported) {
                        BigPictureLoadTask.this.setLoading(false);
                        // Replacing imageUrl with the local path means the decode task reads the
                        // downloaded file, not the remote address.
                        BigPictureLoadTask.this.imageUrl = file.getAbsolutePath();
                        new ThumbnailDecodeTask().execute(new Object[]{BigPictureLoadTask.this.imageUrl, BigPictureLoadTask.this.imageView});
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1391, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        BigPictureLoadTask.this.setLoading(false);
                        // The toast is skipped when no activity was supplied, since it needs one
                        // to show.
                        if (BigPictureLoadTask.this.activity != null) {
                            DialogUtil.showToast(BigPictureLoadTask.this.activity, R.string.laoshishuo_image_load_fail, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * With no loading view supplied this does nothing. Otherwise true makes the view VISIBLE and
     * false makes it GONE, so it takes no layout space.
     */
    void setLoading(boolean isLoading) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1386, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.loadingView != null) {
            if (isLoading) {
                this.loadingView.setVisibility(View.VISIBLE);
            } else {
                this.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
