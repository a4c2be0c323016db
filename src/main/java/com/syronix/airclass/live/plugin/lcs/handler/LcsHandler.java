package com.syronix.airclass.live.plugin.lcs.handler;

/**
 * A signal handler as a signal model counts it: each model records which handlers consumed it
 * (LcsModel.markConsume) and how often.
 */
public interface LcsHandler {
}
