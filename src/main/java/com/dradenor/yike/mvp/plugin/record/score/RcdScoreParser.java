/*
 * Receives messages with code 31027, the only entry in codeArray. It parses the message's data
 * string into a UserScoreLcsBean and passes its uid, score and totalScore to
 * RcdScorePlugin.updateUserScore. Once the plugin's activity is missing or finishing, messages are
 * dropped.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.app.Activity;
import android.text.TextUtils;

import com.dradenor.course_ai.model.UserScoreLcsBean;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;

public class RcdScoreParser extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    RcdScorePlugin mPlugin;
    public static int[] codeArray = new int[]{
            31027
    };

    public RcdScoreParser(RcdScorePlugin plugin) {
        mPlugin = plugin;
    }

    @Override
    public void consumeMessage(int code, JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(code), obj}, this, changeQuickRedirect, false, 52219, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is read from getMessageModel(), not from the obj argument.
        String data = getMessageModel().data;

        Activity mActivity = null;
        if (mPlugin != null) {
            mActivity = mPlugin.inputer.mActivity;
        }
        // Drops the message when there is no plugin, the plugin has no activity, the activity is
        // finishing, or the payload is null or empty.
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(data))
            return;

        switch (code) {
            case 31027:
                UserScoreLcsBean scoreLcsBean = JsonUtil.getGson().fromJson(data, UserScoreLcsBean.class);
                if (mPlugin != null) {
                    // The bean's uid, score and totalScore are passed as they are; the plugin
                    // decides whether the update counts.
                    mPlugin.updateUserScore(scoreLcsBean.uid, scoreLcsBean.score, scoreLcsBean.totalScore);
                }
                break;
        }
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }

    /**
     * Returns false for every message id, so no message is held back.
     */
    @Override
    public boolean shouldDelay(int customMessageId) {
        return false;
    }


}
