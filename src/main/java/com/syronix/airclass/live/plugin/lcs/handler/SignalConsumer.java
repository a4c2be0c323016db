package com.syronix.airclass.live.plugin.lcs.handler;

import lcs.message.LcsModel;

/**
 * Receives the classroom signals it is registered for with the signal dispatcher: one call per
 * signal, with the signal number it arrived under.
 */
public interface SignalConsumer {

    void onReceive(LcsModel model, int signNo);
}
