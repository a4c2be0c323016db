/*
 * Routing service that opens the course resubmission screen. invokeService reads course_id, from
 * and lastfrom from the incoming URI and hands them to resubmitCourse, which builds the screen's
 * intent and starts it from the given activity. Both steps print and swallow any exception, so a
 * bad URI or a failed launch leaves the user on the current screen.
 */
package com.baidu.homework.activity.live.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.lesson.detail.resubmit.ResubmitCourseActivity;
import com.baidu.homework.livecommon.util.UriUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.sale.IReSubmitCourseService;

import java.util.Map;

/**
 * 重新提交课程
 *
 */
@Route(path = "/saleBaseWork/service/sale/resubmitCourse")
public class ReSubmitCourseServiceImpl implements IReSubmitCourseService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invokeService(Activity activity, Uri uri) {
        // A Robust patch, when present, replaces this method's body and the method returns here.
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 2735, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // course_id is read as a long, and from and lastfrom default to null when the URI
            // lacks them.
            resubmitCourse(activity, UriUtil.getLong(uri, "course_id"), UriUtil.getString(uri, "from", null), UriUtil.getString(uri, "lastfrom", null), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service keeps no state, so there is nothing to initialise.
     */
    @Override
    public void init(Context context) {
    }

    public void resubmitCourse(Activity activity, long courseId, String from, String lastFrom, Map<String, Object> extras) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), from, lastFrom, extras}, this, changeQuickRedirect, false, 2734, new Class[]{Activity.class, Long.TYPE, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            activity.startActivity(ResubmitCourseActivity.createIntent(activity, courseId, from, lastFrom));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
