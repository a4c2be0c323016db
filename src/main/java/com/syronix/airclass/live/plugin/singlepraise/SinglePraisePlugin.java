package com.syronix.airclass.live.plugin.singlepraise;

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import live.praise.PraiseManager;
import live.praise.PraiseMessageHandler;
import praise.PraiseHost;

/**
 * The single praise of a room: the teacher's praise signal (31020) shows the praised student's card
 * over the room. The room registers {@link #getMessageReceiver()} for the signal.
 */
public class SinglePraisePlugin {
    private PraiseManager manager;
    private final PraiseMessageHandler receiver;

    public SinglePraisePlugin(PraiseHost host) {
        this.manager = new PraiseManager(host);
        this.receiver = new PraiseMessageHandler(manager);
    }

    public LcsConsumer getMessageReceiver() {
        return receiver;
    }

    public PraiseManager getManager() {
        return manager;
    }

    public void onDestroy() {
        if (manager != null) {
            manager.release();
            manager = null;
        }
    }
}
