/*
 * Handles the web-page action registered as gotoTeacherCourseList. It reads teacher and course
 * fields from the action's JSON and opens TeacherCourseListActivity through that activity's
 * createIntent factory.
 */
package com.baidu.homework.activity.live.teacher;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@FeAction(name = "gotoTeacherCourseList")
public class GotoTeacherCourseListAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TEACHER_NAME = "teacherName";
    private static final String TEACHER_ID = "teacherId";
    private static final String COURSE_TYPE = "courseType";
    @Override
    public void onAction(Activity mActivity, JSONObject actionInfo, HybridWebView.ReturnCallback callback) throws JSONException {
        // If a hot patch is installed for this method, the patched code has already run and this
        // guard skips the original body.
        if (PatchProxy.proxy(new Object[]{mActivity, actionInfo, callback}, this, changeQuickRedirect, false, 2756, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (actionInfo == null) return;
        // Missing keys fall back to the optLong, optInt and optString defaults, so an empty object
        // opens the list with teacherId 0, courseType 0 and empty strings. The JSON key fr becomes
        // the from extra.
        long teacherId = actionInfo.optLong(TEACHER_ID);
        String teacherName = actionInfo.optString(TEACHER_NAME);
        int courseType = actionInfo.optInt(COURSE_TYPE);
        String lastFrom = actionInfo.optString("lastfrom");
        String from = actionInfo.optString("fr");
        Intent targetIntent = TeacherCourseListActivity.createIntent(
                mActivity, teacherId, teacherName, courseType, from, lastFrom);
        mActivity.startActivity(targetIntent);
    }
}
