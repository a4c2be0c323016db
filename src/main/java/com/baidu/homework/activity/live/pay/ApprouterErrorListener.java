/*
 * A network error callback for the router-url request made by CourseItemClickListener when an
 * item's payType is 1. It falls back to data that is already on the item: its own course-index URL
 * if there is one, otherwise the lesson main page.
 */
package com.baidu.homework.activity.live.pay;

import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.ILessonMainPageService;

import service.ServiceLocator;
import router.AdLandingOpener;

class ApprouterErrorListener extends Net.ErrorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Gives access to the clicked item and to the activity that opens URLs; the view supplies the
     * Context for the lesson-page service.
     */
    final CourseItemClickListener clickListener;
    final View view;

    ApprouterErrorListener(CourseItemClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onErrorResponse(NetError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2505, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null item URL means there is no stored link, so the item's courseId,
        // narrowed to int, opens the lesson main page with the source tag "paySuccess".
        if (TextUtils.isEmpty(clickListener.item.jmpUrlForCourseIndex)) {
            ServiceLocator.getInstance().getService
                    (ILessonMainPageService.class).openLessonMainPage(view
                    .getContext(), (int) clickListener.item.courseId, false, "paySuccess", null);
        } else {
            AdLandingOpener.openUrl(clickListener.activity, clickListener.item.jmpUrlForCourseIndex);
        }
    }
}
