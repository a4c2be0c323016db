package com.syronix.airclass.services.in.sale;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the course re-submission page for the course named in {@code uri}. */
public interface IReSubmitCourseService extends AbsServiceProvider {
    void invokeService(Activity activity, Uri uri);
}
