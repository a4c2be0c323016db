/*
 * Takes the web exercise's finish report, copies its exerciseId, status and time into an
 * ExerciseAnswer, and hands it to the VelneDexManager of the current lesson when that manager is
 * initialized; the page gets no reply.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomData;
import com.dradenor.yike.screen.RoomCompatibleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.concern.logic.VelneDexManager;
import lesson.state.ExerciseAnswer;

/**
 * 网页练习作答结束时回传作答结果的Action
 */
@FeAction(name = "webExerciseFinish")
public class LiveWebExerciseFinishAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        // A request without an exerciseId key is dropped before any room lookup, so each forwarded
        // answer carries an id.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17799, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported || jsonObject == null || !jsonObject.has("exerciseId")){
            return;
        }

        LiveRoomData data = RoomCompatibleUtil.getRoomData(activity);
        // With no room data the lesson id falls back to 0, and the manager for lesson 0 is
        // requested.
        final long lessonId = data != null ? data.lessonId : 0;

        ExerciseAnswer answer = new ExerciseAnswer();
        // optInt gives 0 for a missing or non-numeric field, so status and time default to 0
        // instead of failing.
        answer.exerciseId = jsonObject.optInt("exerciseId");
        answer.status = jsonObject.optInt("status");
        answer.time = jsonObject.optInt("time");

        // 获取当前房间是否有专注度实例，没有不分发考试结果
        VelneDexManager mgr = VelneDexManager.getInstance(lessonId);
        if (mgr != null && mgr.isInitialized()) {
            mgr.notifyAnswer(answer);
        }
    }

}
