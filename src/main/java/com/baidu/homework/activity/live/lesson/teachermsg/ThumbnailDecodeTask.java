/*
 * Decodes an image file into a bitmap off the UI thread, then shows it in a TouchImageView at zoom
 * 1. The execute arguments are the file path and the view. The decoded bitmap is passed through
 * the bitmap field rather than the task result, which decodeThumbnail returns as null. A decode
 * exception, or an out-of-memory error while showing, is printed and leaves the view unchanged.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class ThumbnailDecodeTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    Bitmap bitmap;
    TouchImageView imageView;

    public Object doInBackground(Object[] objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 1395, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return decodeThumbnail(objects);
    }

    public void onPostExecute(Object o) {
        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1394, new Class[]{Object.class}, Void.TYPE).isSupported) {
            showBitmap((Void) o);
        }
    }

    public Void decodeThumbnail(Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1392, new Class[]{Object[].class}, Void.class);
        if (result.isSupported) {
            return (Void) result.result;
        }
        String path = (String) params[0];
        this.imageView = (TouchImageView) params[1];
        try {
            // The limit given to BitmapUtil is 1.5 times the screen's pixel count. Example: 1080 ×
            // 1920 = 2,073,600, so 3,110,400 is passed.
            int screenArea = ScreenUtil.getScreenWidth() * ScreenUtil.getScreenHeight();
            this.bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(path), (long) (screenArea * 1.5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when decoding failed (bitmap null) or the bitmap was recycled. Otherwise it
     * sets the image and resets the zoom to 1.0 so the new picture starts unzoomed.
     */
    public void showBitmap(Void aVoid) {
        if (!PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 1393, new Class[]{Void.class}, Void.TYPE).isSupported && this.bitmap != null && !this.bitmap.isRecycled()) {
            try {
                this.imageView.setImageBitmap(this.bitmap);
                this.imageView.setZoom(1.0f);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
