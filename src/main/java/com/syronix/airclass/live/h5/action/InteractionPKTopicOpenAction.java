/*
 * Forwards the page's interaction_pk_topic_open event by calling dispatchPending with 1 on the
 * shared PkInteractManager instance. The parameters are only logged and never affect the dispatch.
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

import org.json.JSONObject;

import app.interaction.PkInteractManager;

@FeAction(name = "interaction_pk_topic_open")
public class InteractionPKTopicOpenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17789, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hosts other than LiveRoomActivity return before logging, so the PK manager is only
        // reached from a live room.
        if (!(activity instanceof LiveRoomActivity)) {
            return;
        }
        RoomBaseActivity.L.e("smallClass", "interaction_pk_topic_open" + params.toString());
        PkInteractManager.getInstance().dispatchPending(1);
    }
}
