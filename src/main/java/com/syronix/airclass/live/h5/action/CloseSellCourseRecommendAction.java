/*
 * Handles the closeSellCourseRecommend command from a web page by asking the live room presenter
 * to close its lesson recommendation. The presenter is looked up from the hosting activity on each
 * call, so nothing is kept between calls.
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

@FeAction(name = "closeSellCourseRecommend")
public class CloseSellCourseRecommendAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        // If the patch proxy reports the call as handled, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17787, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomPresenter presenter = RoomCompatibleUtil.getRoomPresenter(activity);
        // When no presenter is found for this activity, the command is ignored and the callback is
        // never answered.
        if (presenter != null) {
            presenter.closeLessonRecommend();
        }
    }
}
