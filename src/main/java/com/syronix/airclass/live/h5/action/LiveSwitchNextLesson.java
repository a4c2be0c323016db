/*
 * Moves a live room to another lesson for the switchNextLesson command. It reads courseId and
 * lessonId from the parameters and runs a LiveChange built for the current LiveRoomActivity. Hosts
 * of any other type only log the parameters.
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
import com.dradenor.yike.screen.plugin.nextlive.LiveChange;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "switchNextLesson")
public class LiveSwitchNextLesson extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17798, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        RoomBaseActivity.L.e("LiveSwitchNextLesson", "参数：" + jsonObject);
        if (activity instanceof LiveRoomActivity) {
            // getLong throws JSONException if either id is missing, before any LiveChange is
            // created, so a half-specified command changes nothing.
            long courseId = jsonObject.getLong("courseId");
            long lessonId = jsonObject.getLong("lessonId");
            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;
            // The 0 and true arguments are fixed values; only the two ids come from the page.
            LiveChange liveChange = new LiveChange(liveRoomActivity, courseId,lessonId, 0, true);
            liveChange.changeLive();
        }

    }
}
