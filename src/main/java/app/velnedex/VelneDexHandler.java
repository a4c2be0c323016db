/*
 * Handles incoming signal messages with code 31046 by parsing their JSON data into an
 * ExerciseAnswer and passing it to the plugin. The payload is read from getMessageModel().data,
 * not from the msgData argument. getRegisterCode exposes the single handled code, and shouldDelay
 * returns true for any code.
 */
package app.velnedex;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.velnedex.VelneDexPlugin;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import lesson.state.ExerciseAnswer;

/**
 * @Description 智能关注
 */
public class VelneDexHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Logger logger = new Logger("VelneDex", true);
    private VelneDexPlugin plugin;

    public VelneDexHandler(VelneDexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Holds a single code, and consumeMessage checks only element 0, so a code added here would
     * also need its own branch there.
     */
    private int[] registerCodes = new int[]{
            31046,
    };

    @Override
    public void consumeMessage(int code, JSONObject msgData) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msgData}, this, changeQuickRedirect, false, 19303, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        String data = getMessageModel().data;
        logger.d("parseMessage", "信令号：" + code + "，消息Id：" + getMessageModel().msg_id, data);
        // Empty data or any other code is only logged.
        if (!TextUtils.isEmpty(data) && code == registerCodes[0]) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                ExerciseAnswer exerciseAnswer = new ExerciseAnswer();
                // optInt yields 0 for a missing or non-numeric key, so an absent isDifficult reads
                // as 0.
                exerciseAnswer.exerciseId = jsonObject.optInt("exerciseId");
                exerciseAnswer.isDifficult = jsonObject.optInt("isDifficult");
                if (plugin != null) {
                    plugin.onRuleEventFinished(exerciseAnswer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean shouldDelay(int code) {
        return true;
    }
    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }
}
