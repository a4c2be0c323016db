package com.syronix.airclass.serviceimpl.senior;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseDetailListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;

/**
 * 我的缓存: the cached-course list, or one course's cached lessons when a course is given.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/senior/cachecoursepageserviceimpl")
public class CacheCoursePageServiceImpl implements ICacheCoursePageService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void toCacheCoursePage(Activity activity, String courseId, String from) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(courseId)) {
            DownloadCourseListActivity.toHere(activity, null);
        } else {
            DownloadCourseDetailListActivity.toHere(activity, Long.parseLong(courseId), false);
        }
    }
}
