package com.syronix.airclass.services.in.senior.cache;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * 打开"我的缓存"（已下载的回放课程）页。
 */
public interface ICacheCoursePageService extends AbsServiceProvider {
    /**
     * @param courseId 只看这门课的缓存；null 时列出全部课程
     * @param from     来源，统计用，可为 null
     */
    void toCacheCoursePage(Activity activity, String courseId, String from);
}
