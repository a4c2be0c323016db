package com.dradenor.yike.mvp.container.signal.v2.utils;

import android.text.TextUtils;

import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONObject;

import lcs.message.LcsModel;

/** Reads the common fields of a signal's JSON body; a body that is not JSON reads as empty. */
public class SignalParser {

    private final JSONObject body;

    private SignalParser(String data) {
        JSONObject parsed = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                parsed = new JSONObject(data);
            } catch (Exception ignored) {
                // not JSON: every field reads as absent
            }
        }
        body = parsed != null ? parsed : new JSONObject();
    }

    public static SignalParser get(LcsModel model) {
        return new SignalParser(model == null ? null : model.data);
    }

    public static SignalParser get(MediaMessage message) {
        return new SignalParser(message == null ? null : message.msg);
    }

    /** The interaction the signal belongs to ("interactId"); 0 when it names none. */
    public long get_interactId() {
        return body.optLong("interactId");
    }

    /** The interaction's lock state ("isUnLocked": 0 locked, 1 unlocked; absent reads locked). */
    public int get_isUnLocked() {
        return body.optInt("isUnLocked");
    }
}
