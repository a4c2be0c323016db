/*
 * Applies the floatingButtonControl command to the question pick-up plugin owned by the room
 * presenter. Every parameter is read with an opt method, so missing keys fall back to 0 or an
 * empty string and trigger none of the branches. The steps run in a fixed order. isClose 1 hides
 * the plugin; isPackUp 1 shows it for the calling web view and reports an event. Non-empty
 * buttonName and tipsName then update its text, and finally isPackUp 1 clears PickUpPluginHelper's
 * listener.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomData;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.RoomCompatibleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import floating.FloatingPickUpManager;

import stat.EventReporter;
import stat.PlaybackEvent;

import pickup.PickUpPluginHelper;

@FeAction(name = "floatingButtonControl")
public class LiveFloatingButtonControlAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17795, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        FloatingPickUpManager.log("pickUp floatingButtonControl params [ " + params + " ]");
        LiveRoomPresenter presenter = RoomCompatibleUtil.getRoomPresenter(activity);
        // The plugin stays null both when no presenter exists and when the presenter returns none;
        // either way the command stops here.
        QuestionPickUpPlugin questionPickUpPlugin = null;
        if (presenter != null) {
            questionPickUpPlugin = presenter.getPickUpPlugin();
        }
        if (questionPickUpPlugin == null) {
            FloatingPickUpManager.log("pickUp plugin is null so return ");
            return;
        }

        String tipsName = params.optString("tipsName");
        int isClose = params.optInt("isClose");
        int isPackUp = params.optInt("isPackUp");
        String buttonName = params.optString("buttonName");
        FloatingPickUpManager.log("pickUp floatingButtonControl update [ " + params + " ]");

        int interactType= params.optInt("interactType");
        // Hiding runs before the pack-up branch, so a command with isClose 1 and isPackUp 1 hides
        // the plugin and then shows it again.
        if(isClose==1){
            questionPickUpPlugin.hide();
        }
        
        if(isPackUp==1){
            // The calling web view is cast to CacheHybridWebView and handed to the plugin along
            // with interactType, which is 0 when missing.
            questionPickUpPlugin.show(interactType,(CacheHybridWebView) callback.getWebview());
            LiveRoomData liveRoomData = RoomCompatibleUtil.getRoomData(activity);

            // Without room data the event is reported with no ids. Otherwise both ids are added as
            // strings, for example lessonId 123 becomes "123".
            if (liveRoomData == null) {
                EventReporter.report(PlaybackEvent.PICK_UP_FLOATING_BUTTON);
            } else {
                EventReporter.report(PlaybackEvent.PICK_UP_FLOATING_BUTTON, "lessonid", "" + liveRoomData.lessonId, "courseid", "" + liveRoomData.courseId);
            }
        }

        // Text is replaced only when the value is non-empty, so an empty or missing name or tip
        // keeps the current text.
        if (!TextUtil.isEmpty(buttonName)) {
            questionPickUpPlugin.updateButtonName(buttonName);
        }

        if (!TextUtil.isEmpty(tipsName)) {
            questionPickUpPlugin.updateTips(tipsName);
        }

        // Clearing the helper's listener is the last step, after the show and text updates above
        // have run.
        if(isPackUp==1) {
            PickUpPluginHelper.getInstance().setListener(null);
        }
    }
}
