/*
 * Handles the AIClosedPlayer request by shutting down one playback path chosen by audioType. Type
 * 1 releases the audio speak player, and type 2 tears down the digital human and its decoder. Each
 * service comes from ServiceLocator and is skipped when it is not registered; any other audioType
 * only logs.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.people.IAudioSpeakDecodeService;
import com.dradenor.yike.mvp.people.IAudioSpeakService;
import com.dradenor.yike.mvp.people.ITxPeopleSpeakService;

import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "AIClosedPlayer")
public final class AIClosedPlayerAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        // Null params end the call before anything is logged.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40731, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported || params == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric audioType, which matches neither branch.
        int audioType = params.optInt("audioType");
        if (audioType == 1) {
            //关闭音频播放器
            IAudioSpeakService audioSpeakService = ServiceLocator.getInstance().getService(IAudioSpeakService.class);
            if (audioSpeakService != null) {
                audioSpeakService.releasePlayAudioSpeak();
            }
        }

        if (audioType == 2) {
            //关闭数字人
            ITxPeopleSpeakService txPeopleSpeakService = ServiceLocator.getInstance().getService(ITxPeopleSpeakService.class);
            // For type 2, the digital human is destroyed first, then its root view is detached
            // from its parent, and the decoder is released last.
            if (txPeopleSpeakService != null) {
                txPeopleSpeakService.destroyPeople();
            }

            if (txPeopleSpeakService != null) {
                //从父节点删除指定的view
                txPeopleSpeakService.removePeopleRootViewFromParent();
            }

            //关闭zms
            IAudioSpeakDecodeService audioSpeakDecodeService = ServiceLocator.getInstance().getService(IAudioSpeakDecodeService.class);
            if (audioSpeakDecodeService != null) {
                audioSpeakDecodeService.releaseDecodeAudioSpeak();
            }
        }
        // Logged for every audioType that gets this far, including values that closed nothing.
        L.i("tag5", "取消数字人播放器audioType= " + audioType);
    }
}
