/*
 * Gathers watched progress points from a SegmentTracker and uploads them in batches of up to 50,
 * driven by a Handler timer that posts message code 2. start stores the ids, builds a batch key
 * and arms the first tick. Each tick, or a call to collectAndSubmit, copies the tracker's segments
 * into pendingPoints and calls triggerSubmit, which lets only one request run at a time. A
 * successful response with a non-empty qid removes the sent points, then either sends again at
 * once or re-arms the timer. release sends one last merged upload through
 * ReleaseSubmitIntentService and then clears all state, so start must be called again before any
 * further upload.
 */
package com.syronix.airclass.live.progresstrack.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.google.gson.GsonBuilder;
import com.syronix.airclass.live.progresstrack.service.ReleaseSubmitIntentService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;
import logging.Logger;
import adrequest.AdRequester;
import model.ProgressPoint;
import submit.ProgressSubmitter;
import progress.monitor.SegmentTracker;

public class ProgressSubmitManager implements ProgressSubmitter {
    private long courseId;
    private long lessonId;
    private long liveRoomId;
    /**
     * Incremented before every upload, timed or on release, and sent as a string sequence number;
     * start and release reset it to 0.
     */
    private int submitCount = 0;
    /**
     * Points waiting to be sent. Points leave only after a successful response or when release
     * clears the list.
     */
    private List<ProgressPoint> pendingPoints = new ArrayList<>();
    /**
     * False while a request is in flight and set back to true in both listeners; triggerSubmit
     * calls made in between are dropped.
     */
    private boolean idle = true;
    private WeakReference<SegmentTracker> pointSource; //观看的点位组件
    private Handler timerHandler; //定时上报
    /**
     * Room id plus the start time in milliseconds, so room 42 gives "42_<millis>"; it is sent with
     * every upload in this session.
     */
    private String batchKey;

    /**
     * Checked before a request and again in its callbacks, so a response that arrives after
     * release does not re-arm the timer.
     */
    private boolean released;

    /**
     * 取消定时上报
     */
    private void cancelTimer() {
        if (timerHandler != null && timerHandler.hasMessages(2)) {
            timerHandler.removeMessages(2);
        }
    }

    /**
     * 移除上报成功的数据
     */
    private void removeSubmitted(List<ProgressPoint> data) {
        try {
            if (data == null || data.isEmpty()) {
                return;
            }
            // Relies on ProgressPoint equality to find the sent points among the pending ones.
            pendingPoints.removeAll(data);
            if (pointSource != null && pointSource.get() != null) {
                pointSource.get().setSegments(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs even while a normal request is in flight and does not wait for a result; it must run
     * before release zeroes the ids it reads.
     */
    private void submitOnRelease() {
        List<ProgressPoint> segments = null;
        if (pointSource != null && pointSource.get() != null) {
            //复制一份出来,不影响原始数据
            segments = new ArrayList<>(pointSource.get().getSegments());
        }
        //避免两个组件的数据有重叠,pendingPoints里的数据优先级高
        List<ProgressPoint> submitPoints = new ArrayList<>(pendingPoints);
        try {
            //segments有、pendingPoints没有的点位加入submitPoints，避免点位重复
            if (segments != null && !segments.isEmpty()) {
                // For example, pending [A,B] and segments [B,C] give submitPoints [A,B,C].
                segments.removeAll(submitPoints);
                submitPoints.addAll(segments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (submitPoints.isEmpty()) {
            Logger.log("ProgressSubmit", "release上报，无数据不上报");
            return;
        }

        submitCount++;
        // Only fields marked with @Expose are serialized.
        String progressPoints = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(submitPoints);
        ReleaseSubmitIntentService.startSubmit(BelvoZoManager.getApplication(), courseId, lessonId, liveRoomId, progressPoints, batchKey, submitCount + "");
    }

    /**
     * 调度下次任务
     */
    private void scheduleSubmit(long delayMillis) {
        if (timerHandler == null) {
            return;
        }
        // Clearing first keeps at most one tick queued.
        cancelTimer();
        timerHandler.sendEmptyMessageDelayed(2, delayMillis);
    }

    /**
     * 触发接口调用
     */
    private void triggerSubmit() {
        if (!idle) {
            Logger.log("ProgressSubmit", "triggerSubmit 上次请求未结束");
            return;
        }
        if (released) {
            Logger.log("ProgressSubmit", "triggerSubmit 已经release");
            return;
        }
        // If any id is 0, as happens after release or before start, nothing is sent and nothing is
        // rescheduled, so the timer stops.
        if (courseId != 0L && lessonId != 0L && liveRoomId != 0L) {
            // With 120 pending, 50 are sent; after success 70 remain, which is at least 50, so the
            // next 50 go at once; the last 20 wait for the timer.
            int length = Math.min(pendingPoints.size(), 50);
            // A copy, so the exact list that was sent can still be removed after pendingPoints has
            // changed.
            final List<ProgressPoint> submitPoints = new ArrayList<>(pendingPoints.subList(0, length));
            if (submitPoints.isEmpty()) {
                Logger.log("ProgressSubmit", "triggerSubmit 没有检测到点位");
                scheduleNextSubmit();
                return;
            }
            submitCount++;
            final String submitPointsStr = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(submitPoints);
            // Set before posting so that any re-entrant call returns early.
            idle = false;
            RoomAddNotice.RoomAddNoticeRequest request = RoomAddNotice.RoomAddNoticeRequest.buildInput(BelvoZoManager.getApplication(), courseId, lessonId, liveRoomId, submitPointsStr, batchKey, submitCount + "");
            Logger.log("ProgressSubmit", "triggerSubmit 开始上传 " + this.hashCode());
            AdRequester.post(BelvoZoManager.getApplication(), request, new Net.SuccessListener<RoomAddNotice>() {
                @Override
                public void onResponse(RoomAddNotice response) {
                    handleUploadSuccess(response);
                }
                void handleUploadSuccess(RoomAddNotice response) {
                    idle = true;
                    String qid = response.qid;
                    // An empty qid counts as failure: the points stay pending and are resent on a
                    // later round.
                    if (!TextUtils.isEmpty(qid)) {//上报成功
                        removeSubmitted(submitPoints);
                    }
                    //成功了还是要做延时
                    if (released) {
                        Logger.log("ProgressSubmit", "上报接口正常，已经release， qid= " + qid);
                    } else if (pendingPoints.size() >= 50) {
                        Logger.log("ProgressSubmit", "上报接口正常，本次还有数据待上报，立即下次上报， qid= " + qid + " , data= " + submitPointsStr);
                        triggerSubmit();
                    } else {
                        Logger.log("ProgressSubmit", "上报接口正常，启动下次上报定时， qid= " + qid + " , data= " + submitPointsStr);
                        scheduleNextSubmit();
                    }

                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    // On error every point stays pending and is retried two minutes later.
                    idle = true;
                    if (released) {
                        Logger.log("ProgressSubmit", "上报接口异常，已经release");
                    } else {
                        Logger.log("ProgressSubmit", "上报接口异常，启动下次上报定时, " + error.getMessage());
                        scheduleNextSubmit();
                    }

                }
            });
        } else {
            Logger.log("ProgressSubmit", "triggerSubmit 参数有问题, courseId= " + courseId + " , lessonId= " + lessonId + " , liveRoomId= " + liveRoomId);
        }
    }

    @Override
    public void scheduleNextSubmit() {
        // 120 × 1000 = 120,000 ms.
        scheduleSubmit(120 * 1000); //2分钟后发起下次上报
    }

    @Override
    public void collectAndSubmit() {
        // Drops the queued tick so that this manual collect is not quickly followed by a second
        // timed one.
        cancelTimer();
        if (pointSource != null && pointSource.get() != null) {
            pendingPoints.addAll(new ArrayList<>(pointSource.get().getSegments()));
        }
        triggerSubmit();
    }

    public void release() {
        released = true;
        submitOnRelease();
        Logger.log("ProgressSubmit", "release - submit");
        this.courseId = 0L;
        this.lessonId = 0L;
        this.liveRoomId = 0L;
        this.batchKey = null;
        this.submitCount = 0;
        if (null != timerHandler) {
            timerHandler.removeMessages(2);
            // A null token removes all of this handler's callbacks and messages.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        this.pendingPoints.clear();
        this.pointSource = null;
    }


    /**
     * maxCourseId is stored as lessonId.
     */
    public void start(long courseId, long maxCourseId, long liveRoomId, SegmentTracker pointSource) {
        this.courseId = courseId;
        this.lessonId = maxCourseId;
        this.liveRoomId = liveRoomId;
        this.submitCount = 0;
        this.released = false;
        this.pointSource = new WeakReference<>(pointSource);
        //使用系统毫秒时间戳，用来区分批次
        this.batchKey = liveRoomId + "_" + System.currentTimeMillis();
        // The no-argument Handler constructor binds to the calling thread's Looper, so start must
        // run on a thread that has one.
        class TimerHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    if (ProgressSubmitManager.this.pointSource != null && ProgressSubmitManager.this.pointSource.get() != null) {
                        pendingPoints.addAll(new ArrayList<>(ProgressSubmitManager.this.pointSource.get().getSegments()));
                    }
                    triggerSubmit();
                }
            }
        }
        timerHandler = new TimerHandler();
        // The first tick fires after 121 s, one second later than the regular interval.
        scheduleSubmit(120 * 1000 + 1000);
    }
}
