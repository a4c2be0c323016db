package com.syronix.airclass.services.in.sale;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the course list of the teacher named in {@code uri}. */
public interface ITeacherCourseListService extends AbsServiceProvider {
    void invokeService(Activity activity, Uri uri);
}
