/*
 * Passes the page's courseSheetUrl to the room presenter through setExitWithCourse. The presenter
 * is resolved from the activity on each call, and the callback is never answered.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.RoomCompatibleUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveAddCourseSheetInClass")
public class LiveAddCourseSheetInClass extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17790, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing courseSheetUrl gives an empty string rather than null, so the presenter never
        // receives null from this line.
        String courseSheetUrl = params.optString("courseSheetUrl");
        LiveRoomPresenter presenter = RoomCompatibleUtil.getRoomPresenter(activity);
        // Without a presenter, the URL is discarded.
        if (presenter != null) {
            presenter.setExitWithCourse(courseSheetUrl);
        }
    }
}
