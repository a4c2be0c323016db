/*
 * Sends a teacher follow or unfollow request through AdRequester on the application context and
 * reports the outcome, tagged with the action, to an optional callback; follow and cancelFollow
 * only pick the codes, and send builds the request and wires both listeners.
 */
package com.baidu.homework.livecommon.side;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Teacherfollow;

import adrequest.AdRequester;
import app.context.BelvoZoManager;

/**
 * Follows and unfollows a teacher on the server. A follow reports result type 0, an unfollow
 * type 1, to the callback's onSuccess or onError.
 */
public class FollowController {
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_CANCEL = 1;

    public interface ResultCallback {
        void onSuccess(int resultType);

        void onError(int resultType);
    }

    public void follow(long teacherUid, ResultCallback callback) {
        // The request code for following is 1, while the reported result type is TYPE_FOLLOW (0),
        // so the two numberings run opposite ways.
        send(teacherUid, 1, TYPE_FOLLOW, callback);
    }

    public void cancelFollow(long teacherUid, ResultCallback callback) {
        send(teacherUid, 0, TYPE_CANCEL, callback);
    }

    /**
     * type goes into the request; resultType is only echoed back. A null callback still sends the
     * request but hears nothing.
     */
    private void send(long teacherUid, int type, final int resultType, final ResultCallback callback) {
        AdRequester.request(BelvoZoManager.getApplication(), Teacherfollow.Input.buildInput(teacherUid, type),
                new Net.SuccessListener<Teacherfollow>() {
                    @Override
                    public void onResponse(Teacherfollow response) {
                        if (callback != null) {
                            callback.onSuccess(resultType);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callback != null) {
                            callback.onError(resultType);
                        }
                    }
                });
    }
}
