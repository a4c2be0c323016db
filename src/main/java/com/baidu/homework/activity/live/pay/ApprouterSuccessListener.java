/*
 * A success callback for the router-url request made by CourseItemClickListener. It opens the URL
 * returned by the server when there is one. Otherwise it opens the lesson main page for the
 * clicked item.
 */
package com.baidu.homework.activity.live.pay;

import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Getapprouterurl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.ILessonMainPageService;

import service.ServiceLocator;
import router.AdLandingOpener;

class ApprouterSuccessListener extends Net.SuccessListener<Getapprouterurl> {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The click listener supplies the item and the activity; the view supplies the Context for the
     * service call.
     */
    final CourseItemClickListener clickListener;
    final View view;

    ApprouterSuccessListener(CourseItemClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onResponse(Getapprouterurl response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2503, new Class[]{Getapprouterurl.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response and an empty URL are handled the same way, by falling through to the
        // lesson main page.
        if (response != null && !TextUtils.isEmpty(response.jmpUrlForCourseIndex)) {
            AdLandingOpener.openUrl(clickListener.activity, response.jmpUrlForCourseIndex);
        } else {
            // This fallback tags the source as "from_web_class", while the error path uses
            // "paySuccess". The courseId is narrowed from long to int.
            ServiceLocator.getInstance().getService
                    (ILessonMainPageService.class)
                    .openLessonMainPage(view.getContext(), (int) clickListener.item
                            .courseId, false, "from_web_class", null);
        }
    }
}
