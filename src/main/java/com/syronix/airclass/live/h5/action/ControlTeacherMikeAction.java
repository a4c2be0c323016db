/*
 * Lets the page switch the mute state of the room presenter's video plugin. It reads an integer
 * mike flag from the parameters and turns it into a mute boolean. Only a LiveRoomActivity host is
 * acted on; any other host gets the log line and nothing else.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "controlTeacherMike")
public class ControlTeacherMikeAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17788, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        RoomBaseActivity.L.e("controlTeacherMike", " params [ " + params + " ] ");
        // getInt throws JSONException when mike is missing or unreadable. Because it runs before
        // the host type check, such input throws for every host and nothing is changed.
        int mike = params.getInt("mike");
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;
            // A mike value of 0 mutes; any other value, for example 1 or 2, unmutes.
            liveRoomActivity.presenter.getVideoPlugin().setMuteState(mike == 0);
        }
    }
}
