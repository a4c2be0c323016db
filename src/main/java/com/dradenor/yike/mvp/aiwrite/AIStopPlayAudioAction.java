/*
 * Handles AIStopPlayAudio by asking the interaction service to stop one kind of playback chosen by
 * audioType. Type 1 stops audio playback and type 2 stops the digital human. Nothing happens when
 * params is null, when the service is not registered, or when audioType is any other value.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AIStopPlayAudio")
public final class AIStopPlayAudioAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40736, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("", "停止播放音频");
        // The lookup happens before the params check, so it runs even when params is null.
        IAiWInteractActionService serviceAiw = ServiceLocator.getInstance().getService(IAiWInteractActionService.class);

        if (params != null) {
            // A missing audioType reads as 0 and stops nothing.
            int audioType = params.optInt("audioType");
            if (audioType == 1 && serviceAiw != null) {
                serviceAiw.dealStopAudioPlay();
            }
            if (audioType == 2 && serviceAiw != null) {
                serviceAiw.dealStopTxPlay();
            }
        }


    }
}
