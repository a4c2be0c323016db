/*
 * Routing service that opens a teacher's course list. invokeService reads teacherId, teacherName,
 * courseType, from and lastfrom from the URI, builds the list screen's intent and starts it. Any
 * exception from parsing or launching is printed and swallowed.
 */
package com.baidu.homework.activity.live.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.teacher.TeacherCourseListActivity;
import com.baidu.homework.livecommon.util.UriUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.sale.ITeacherCourseListService;

/**
 * 老师的课程列表
 */
@Route(path = "/saleBaseWork/service/sale/teacherClassList")
public class TeacherCourseListServiceImpl implements ITeacherCourseListService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invokeService(Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 2736, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the URI lacks them, courseType falls back to 0 and the string values fall back to
        // null; teacherId is read as a long.
        try {
            activity.startActivity(TeacherCourseListActivity.createIntent(activity,
                    UriUtil.getLong(uri, "teacherId"),
                    UriUtil.getString(uri, "teacherName", null),
                    UriUtil.getInt(uri, "courseType", 0),
                    UriUtil.getString(uri, "from", null),
                    UriUtil.getString(uri, "lastfrom", null)));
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
}
