/*
 * Passes a finish callback together with a flag for whether to show an ad.
 */
package com.baidu.homework.activity.init;

public interface ResultCallback {
    void onResult(SplashProcessor.FinishCallback callback, boolean showAd);
}
