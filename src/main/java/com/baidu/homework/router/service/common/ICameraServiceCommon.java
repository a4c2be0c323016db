package com.baidu.homework.router.service.common;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The camera and picture service (take or pick a picture, crop it). A screen that hosts its pages
 * hands every activity result to {@link #onActivityResult}; when the result belongs to the service
 * and a picture came out, the callback receives it as a {@link java.io.File}.
 */
public interface ICameraServiceCommon extends IProvider {

    /** Receives the picture file of a finished camera or crop page. */
    interface Callback<T> {
        void callback(T result);
    }

    /** Hears the pictures of a camera that CameraLauncher opens. */
    interface ReturnCallback {
    }

    /**
     * Looks at one activity result of {@code activity}; results of other pages are left alone and
     * the callback is not called.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Callback callback);
}
