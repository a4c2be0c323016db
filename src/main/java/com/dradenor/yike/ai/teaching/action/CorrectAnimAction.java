/*
 * Web action the page calls as "correctAnim" to play an animation in the AI teaching room: type 1
 * plays the card animation for the given tid, 2 the flower animation and 3 the stick animation.
 * Calls from any other activity are only logged, and the callback is never used.
 */
package com.dradenor.yike.ai.teaching.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.ai.teaching.AITeachingRoomActivity;
import com.dradenor.yike.ai.teaching.AITeachingUtil;

import org.json.JSONObject;

/**
 * <p>Title: CorrectAnimAction</p>
 * Description：动画协议
 */
@FeAction(name = "correctAnim")
public final class CorrectAnimAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 38184, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AITeachingUtil.INSTANCE.getL().e("action", "correctAnim json = " + json);
        if (activity instanceof AITeachingRoomActivity) {
            // A null payload gives type 0 and a missing key gives -1; neither matches a branch, so
            // nothing plays.
            int type = json != null ? json.optInt("type", -1) : 0;
            String tid = json != null ? json.optString("tid", "") : "";
            // Keeps the tid passed to playCardAnim non-null; with no tid it is the empty string.
            if (tid == null) {
                tid = "";
            }
            if (type == 1) {
                ((AITeachingRoomActivity) activity).playCardAnim(tid);
            }
            if (type == 2) {
                ((AITeachingRoomActivity) activity).playFlowerAnim();
            }
            if (type == 3) {
                ((AITeachingRoomActivity) activity).playStickAnim();
            }
        }
    }
}
