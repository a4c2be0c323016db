/*
 * Records a red packet claimed during playback: the page's exerciseId is added to
 * PlaybackQuestionRegistry.exerciseIds, and a non-zero score is pushed as a new ViewState to the
 * PlaybackViewModel of the playback activity.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.playback.LivePlaybackActivity;
import com.syronix.airclass.live.playback.question.PlaybackQuestionRegistry;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * playBack获取到红包的Action
 */
@FeAction(name = "clickRedPacketCallBack")
public class PlayBackRedPacketAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17806, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) return;
        // getLong throws JSONException when exerciseId is absent or not numeric, so such a request
        // ends here and nothing is recorded.
        long exerciseId = jsonObject.getLong("exerciseId");
        if (jsonObject.has("score")) {
            int score = jsonObject.getInt("score");
            // A score of 0 or an activity that is not LivePlaybackActivity skips the view model,
            // but the id is still recorded below.
            if (score != 0 && activity instanceof LivePlaybackActivity) {
                PlaybackViewModel model = PlaybackViewModel.getInstance((LivePlaybackActivity)activity);
                model.getStateLiveData().setValue(new PlaybackViewModel.ViewState(score));
            }
        }
        PlaybackQuestionRegistry.exerciseIds.add(exerciseId);
    }
}
