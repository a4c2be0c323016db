/*
 * Ends the current user's mic session by sending a hang-up request. hangUp logs the action on the
 * stream player when one exists, then sends an asynchronous request through AdRequester that is
 * built from the course, lesson and tokens. Both listeners only write debug logs, so the caller
 * gets no result and no error back.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.HangupMic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.streamplayer.StreamPlayer;

import adrequest.AdRequester;
import app.context.BelvoZoManager;
import logging.Logger;
import logging.DebugLogger;

public class MicHangupPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StreamPlayer player;
    private Logger logger;

    /**
     * The player may be null; hangUp checks it before logging and sends the request either way.
     */
    public MicHangupPresenter(StreamPlayer player) {
        this.player = player;
        this.logger = new Logger(com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpPresenter.class.getSimpleName(), true);
    }

    public void hangUp(String from, long courseId, String lessonToken, long lessonId, String sTeacherToken) {
        if (PatchProxy.proxy(new Object[]{from, Long.valueOf(courseId), lessonToken, Long.valueOf(lessonId), sTeacherToken}, this, changeQuickRedirect, false, 19950, new Class[]{String.class, Long.TYPE, String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // The caller's source is embedded in the log text; for example, from="timeout" gives
            // "[from=timeout]".
            player.logMicAction("mic_hangup", "[from=" + from + "]");
        }
        // The request input always carries the literal string "failed" as its last argument,
        // whatever the value of from.
        AdRequester.request(BelvoZoManager.getApplication(), HangupMic.Input.buildWebSocketInput(courseId, lessonToken, lessonId, sTeacherToken, "failed"), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onHangupSuccess(HangupMic hangupMic) {
                if (PatchProxy.proxy(new Object[]{hangupMic}, this, changeQuickRedirect, false, 19951, new Class[]{HangupMic.class}, Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.debug("MultiPlayerPresenter-----hang up success");
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19952, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is cast to HangupMic, so a response of any other type would throw
                // ClassCastException inside this listener.
                onHangupSuccess((HangupMic) response);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 19953, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.debug("MultiPlayerPresenter-----hang up failed");
            }
        });
    }
}
