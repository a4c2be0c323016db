/*
 * Callbacks through which the splash loader reports a ready ad, its decoded image, or failure
 * text.
 */
package app.splash;

import android.graphics.Bitmap;

import com.baidu.homework.common.net.model.v1.AdxAdExchange;

public interface SplashCallback {

    void onImageLoaded(Bitmap image, AdxAdExchange.ListItem item);

    void onAdReady(AdxAdExchange.ListItem item);

    void onLoadFailed(String errorMsg);
}
