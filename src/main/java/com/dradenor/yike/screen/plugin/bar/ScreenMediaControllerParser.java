/*
 * Handles live-room signal messages for two registered codes, but acts only on code 31027. It
 * reads the score fields from the JSON and pushes the total score to the plugin's rank display.
 * Only for vcType 1 does it also show a score toast. Messages are handled immediately and never
 * delayed.
 */
package com.dradenor.yike.screen.plugin.bar;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;

import app.live.lesson.LessonType;

import toast.ToastHelper;

public class ScreenMediaControllerParser extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int[] codeArray;
    private ScreenMediaControllerPlugin mediaControllerPlugin;
    private LessonType mType;

    static {
        // Both codes are returned by getRegisterCode, but consumeMessage ignores any id other than
        // 31027.
        codeArray = new int[]{31027, 31041};
    }

    public ScreenMediaControllerParser(ScreenMediaControllerPlugin plugin, LessonType type) {
        mediaControllerPlugin = plugin;
        mType = type;
    }

    @Override
    public void consumeMessage(int id, JSONObject msg) {
        // If a Robust patch reports this method as supported, the patched code runs instead.
        // Otherwise only a non-null message with id 31027 gets past this check. Missing fields
        // fall back to 0 or to the empty string.
        if (!PatchProxy.proxy(new Object[]{new Integer(id), msg}, this, changeQuickRedirect, false, 56006, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported && id == 31027 && msg != null) {
            int newScore = msg.optInt("score", 0);
            int totalScore = msg.optInt("totalScore", 0);
            msg.optInt("rankNo", 0);
            String reason = msg.optString("comment", "");
            int vcType = msg.optInt("vcType", 0);
            mediaControllerPlugin.showRankInfo(totalScore);
            // The rank display above is updated for every vcType; only vcType 1 can go on to the
            // toast.
            if (vcType != 1) {
                return;
            }
            // Example: comment "good" with score 5 shows a toast; an empty comment, or a score of
            // 0 or below, shows none.
            if (!TextUtils.isEmpty(reason) && newScore > 0) {
                ToastHelper.showScoreToast(reason, newScore, R.drawable.live_score_toast_icon);
            }
        }
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }

    @Override
    public boolean shouldDelay(int id) {
        return false;
    }
}
