/*
 * Handles the page's "closeSignView" call by asking the live room presenter of the hosting
 * activity to show its lower-right entrance again; nothing is returned to the page.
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

/**
 * 关闭签到页后恢复右下角入口
 */
@FeAction(name = "closeSignView")
public class DalmeDorCloseSignViewAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        // If a handler held in changeQuickRedirect supports this call, PatchProxy runs it and the
        // body here is skipped; every action in this package opens with the same guard.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17808, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomPresenter roomPresenter = RoomCompatibleUtil.getRoomPresenter(activity);
        // If no presenter is found for this activity, the call is silently ignored.
        if (roomPresenter != null) {
            roomPresenter.showRightBottomEntrance();
        }
    }
}
