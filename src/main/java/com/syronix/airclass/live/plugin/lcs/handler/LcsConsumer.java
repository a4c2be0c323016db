package com.syronix.airclass.live.plugin.lcs.handler;

import org.json.JSONException;
import org.json.JSONObject;

import lcs.message.LcsModel;
import logging.Logger;

/**
 * A signal parser that a plugin registers with the dispatcher (plugin.registerReceiver): it names
 * the signal numbers it serves ({@link #getRegisterCode()}) and gets each such signal's JSON body
 * in {@link #consumeMessage}. With {@link #isUseSignalRangeMatchMode()} its two codes are the first
 * and last number of a range. A consumer whose {@link #shouldDelay} says so gets its live signals
 * through the delay queue (DelayScheduler), in step with the delayed video.
 */
public abstract class LcsConsumer implements SignalConsumer, LcsHandler {

    private static final Logger L = new Logger("LcsConsumer", true);

    /** The signal being consumed (its raw body and message id), set before consumeMessage. */
    private LcsModel messageModel;

    /** The signal whose body consumeMessage is handling. */
    public LcsModel getMessageModel() {
        return messageModel;
    }

    /** The signal numbers this consumer serves (or the first and last of its range). */
    public abstract int[] getRegisterCode();

    /** Handles one signal: its number and its parsed JSON body. */
    public abstract void consumeMessage(int signNo, JSONObject data);

    /** Whether signals of this number wait for the video delay before they are consumed. */
    public boolean shouldDelay(int signNo) {
        return false;
    }

    /** The delay wish the dispatcher reads (the delay-queue version of {@link #shouldDelay}). */
    public boolean shouldDelayV2(int signNo) {
        return shouldDelay(signNo);
    }

    /** True when {@link #getRegisterCode()} is a range {first, last} instead of a list. */
    public boolean isUseSignalRangeMatchMode() {
        return false;
    }

    @Override
    public void onReceive(LcsModel model, int signNo) {
        if (model == null) {
            return;
        }
        model.markConsume(this);
        messageModel = model;
        JSONObject data;
        try {
            data = model.data == null || model.data.isEmpty() ? new JSONObject() : new JSONObject(model.data);
        } catch (JSONException e) {
            // A body that is not JSON cannot be handed on; the signal is dropped for this consumer.
            L.e("LcsConsumer", getClass().getSimpleName() + " drops signal " + signNo + ": " + e.getMessage());
            return;
        }
        consumeMessage(signNo, data);
    }
}
