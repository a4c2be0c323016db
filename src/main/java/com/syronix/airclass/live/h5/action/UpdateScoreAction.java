/*
 * Forwards the page's "scoreUpdate" call to the live room presenter of the hosting activity
 * through updateScore; the request body is not read and no reply is sent.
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

import org.json.JSONObject;

/**
 * 通知直播间刷新积分
 */
@FeAction(name = "scoreUpdate")
public class UpdateScoreAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity context, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
        // Unlike the other actions here, this onAction declares no JSONException, since nothing in
        // the body reads the JSON.
        if (PatchProxy.proxy(new Object[]{context, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17810, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // No presenter for this activity means the call is silently dropped.
        LiveRoomPresenter roomPresenter = RoomCompatibleUtil.getRoomPresenter(context);
        if (roomPresenter != null) {
            roomPresenter.updateScore();
        }
    }
}
