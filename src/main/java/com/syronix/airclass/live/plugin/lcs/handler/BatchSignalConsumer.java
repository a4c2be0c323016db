package com.syronix.airclass.live.plugin.lcs.handler;

import java.util.List;

import lcs.message.LcsModel;

/**
 * A consumer that also takes several signals in one call when the dispatcher delivers a batch
 * (signal recovery, playback catch-up): the models come in the order they arrived.
 */
public interface BatchSignalConsumer extends SignalConsumer {

    void onReceive(List<LcsModel> models);
}
