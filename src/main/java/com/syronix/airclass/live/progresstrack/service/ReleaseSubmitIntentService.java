/*
 * startSubmit packs the batch's ids, spans, batch key and count into intent extras and starts the
 * service. onHandleIntent, which runs on the IntentService worker thread, reads them back into a
 * RoomAddNoticeRequest and posts it. On success it logs the answer's qid; on failure it logs the
 * error message. Nothing retries here: a failed post is only logged.
 */
package com.syronix.airclass.live.progresstrack.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.syronix.airclass.live.progresstrack.request.RoomAddNotice;

import adrequest.AdRequester;
import logging.Logger;

/**
 * Sends the last batch of watched spans when a playback page closes. It runs as a service so the
 * upload is not tied to the page that is going away.
 */
public class ReleaseSubmitIntentService extends IntentService {
    private static final String EXTRA_COURSE_ID = "courseId";
    private static final String EXTRA_LESSON_ID = "lessonId";
    private static final String EXTRA_LIVE_ROOM_ID = "liveRoomId";
    private static final String EXTRA_POINTS = "points";
    private static final String EXTRA_BATCH_KEY = "batchKey";
    /**
     * startSubmit and onHandleIntent share these keys; renaming one side alone would post zeros
     * and nulls.
     */
    private static final String EXTRA_SUBMIT_COUNT = "submitCount";

    public ReleaseSubmitIntentService() {
        super("ReleaseSubmitIntentService");
    }

    public static void startSubmit(Context context, long courseId, long lessonId, long liveRoomId, String points,
            String batchKey, String submitCount) {
        // With no context the batch is dropped without a log line.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ReleaseSubmitIntentService.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_LIVE_ROOM_ID, liveRoomId);
        intent.putExtra(EXTRA_POINTS, points);
        intent.putExtra(EXTRA_BATCH_KEY, batchKey);
        intent.putExtra(EXTRA_SUBMIT_COUNT, submitCount);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // A background app may not start services; the spans are then lost as on a crash.
            Logger.log("ProgressSubmit", "release上报启动失败 " + e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing long extras read as 0 and missing strings as null, so an intent not built by
        // startSubmit still posts with those values.
        RoomAddNotice.RoomAddNoticeRequest request = RoomAddNotice.RoomAddNoticeRequest.buildInput(this,
                intent.getLongExtra(EXTRA_COURSE_ID, 0), intent.getLongExtra(EXTRA_LESSON_ID, 0),
                intent.getLongExtra(EXTRA_LIVE_ROOM_ID, 0), intent.getStringExtra(EXTRA_POINTS),
                intent.getStringExtra(EXTRA_BATCH_KEY), intent.getStringExtra(EXTRA_SUBMIT_COUNT));
        // The application context outlives the service, which stops itself once onHandleIntent
        // returns and no other intent is waiting.
        AdRequester.post(getApplicationContext(), request, new Net.SuccessListener<RoomAddNotice>() {
            @Override
            public void onResponse(RoomAddNotice response) {
                Logger.log("ProgressSubmit", "release上报成功 qid= " + (response == null ? "" : response.qid));
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                Logger.log("ProgressSubmit", "release上报失败 " + error.getMessage());
            }
        });
    }
}
