/*
 * Splits playback into watched spans of the timeline and keeps them in a list. Each span is opened
 * by startNewSegment with a start position. recordPosition closes it with an end position and
 * appends it if it passes range and duplicate checks. Drags, jumps, visibility changes, a
 * two-minute handler timer and release each close the current span, and most of them open the
 * next. init must run first: it creates the handler that drives the timer, starts the first span
 * at 0 and passes this monitor to the submit manager and the lifecycle monitor.
 */
package progress.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.context.BelvoZoManager;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.syronix.airclass.live.progresstrack.request.ProgressSubmitManager;
import fb.visibility.FbSwitchMonitor;
import fb.visibility.VisibilityListener;
import logging.Logger;
import model.ProgressPoint;

/**
 * 做如下处理：
 * 用户正常点播观看, 会更新进度; 仅在用户对应用没有操作的时候, 延迟一段时间再更新进度、状态; 状态 是否播放完毕
 * 切换后台、切后台至前台 时 更新进度、状态; 状态 是否播放完毕
 *
 */
public class ProgressMonitor implements ProgressListener, VisibilityListener, SegmentTracker {
    /**
     * Created in init, where this monitor is passed to its start call; released and set to null in
     * release.
     */
    private ProgressSubmitManager request;

    /**
     * Registered with the application as activity lifecycle callbacks in init, with this monitor
     * as its visibility listener, and unregistered in release.
     */
    private FbSwitchMonitor lifecycleCallbacks;

    /**
     * 跟踪视频播放进度
     */
    private int currentPosition;
    /**
     * 视频播放总时长.  秒数.
     */
    private int duration;
    /**
     * 是否已播放完成
     */
    private boolean finished = false;
    /**
     * 是否已 开始播放(到达有效节点)
     */
    private boolean started = false;
    /**
     * 开始拖动时 时间节点
     */
    private int dragStartPosition;

    /**
     * Span being measured; startNewSegment replaces it with a new instance, and recordPosition
     * sets its end and may append that same instance to segments.
     */
    private ProgressPoint currentSegment = new ProgressPoint();
    /**
     * Accepted spans in the order they were closed; setSegments removes entries from it and
     * release clears it.
     */
    private List<ProgressPoint> segments = new ArrayList<>();

    /**
     * 开启一段新纪录, 时间轴上来的轨迹
     */
    private void startNewSegment(int start) {
        // A fresh object is needed because the previous one may already be held in segments.
        currentSegment = new ProgressPoint();
        currentSegment.setStart(start);
        // Restarts the two-minute timer; this does nothing before init or after release because
        // the handler is null then.
        scheduleTimeout(timeoutMillis);
    }

    /**
     * 记录 统计数据
     */
    private void recordPosition(int position) {
        // The end is set before validation, so even a rejected span leaves currentSegment holding
        // this end.
        currentSegment.setEnd(position);
        // Rejects spans running backwards or longer than 600 (60 * 10): start 30, end 20 gives -10
        // and start 0, end 700 gives 700, and both are dropped, while start 0, end 0 is kept.
        if (currentSegment.end - currentSegment.start < 0 || currentSegment.end - currentSegment.start > 60 * 10) {
            Logger.info("_ProgressMonitor", "该点时间段异常，丢弃, [" + currentSegment.start + " , " + currentSegment.end + "]");
        } else {
            try {
                // 同一时间点, 不重复记录
                if (!segments.isEmpty()) {
                    ProgressPoint lastSegment = segments.get(segments.size() - 1);
                    // Only the last entry is compared, so an equal span separated from it by
                    // another span is still appended.
                    if (lastSegment.start == currentSegment.start && lastSegment.end == currentSegment.end) {
                        Logger.info("_ProgressMonitor", "连续重复性时间段，丢弃, [" + currentSegment.start + " , " + currentSegment.end + "]");
                    } else {
                        segments.add(currentSegment);
                        Logger.info("_ProgressMonitor", "添加节点 [" + currentSegment.start + " , " + currentSegment.end + "]");
                    }
                } else {
                    segments.add(currentSegment);
                    Logger.info("_ProgressMonitor", "添加节点 [" + currentSegment.start + " , " + currentSegment.end + "]");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 取消定时器
        cancelTimeout();
        // 打印数据
        logSegments();
    }

    /**
     * 打印 记录 数据
     */
    private void logSegments() {
        // Builds one log line from every valid span, each followed by a comma separator.
        String string = "";
        try {
            for (ProgressPoint point : segments) {
                if (point.isValid()) {
                    string += point.toString();
                    string += " , ";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("range", string);
    }

    /**
     * Created in init on the calling thread and set to null in release; its only message is what
     * 1, the span timeout.
     */
    private Handler handler;

    /**
     * 2 * 60 * 1000 = 120000 ms, so continuous playback is cut into spans of about two minutes.
     */
    private static int timeoutMillis = 2 * 60 * 1000;

    /**
     * 开启定时器
     */
    private void scheduleTimeout(long timeout) {
        if (handler == null) {
            return;
        }
        // Removing any pending message first keeps at most one timeout queued.
        cancelTimeout();
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    /**
     * 取消定时器
     */
    private void cancelTimeout() {
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onShown() {
        // Returning to the foreground opens a span at the last reported position, pairing with
        // onHidden, which closed one.
        startNewSegment(currentPosition);
    }

    @Override
    public void onHidden() {
        // Going to the background closes the span without opening a new one, so hidden time is not
        // counted until onShown.
        recordPosition(currentPosition);
    }

    @Override
    public void onDragEnd(int position) {
        Logger.info("range", "拖动结束 " + position + " > " + (position / 60.0) + " , duration: " + duration + " , " + (duration / 60.0));
        // The drop point becomes the current position and starts the next span; the stretch from
        // drag start to here is not recorded.
        currentPosition = position;
        startNewSegment(currentPosition);
    }

    @Override
    public void onDragStart() {
        dragStartPosition = currentPosition;
        Logger.info("range", "拖动开始 " + dragStartPosition);
        // Closes the span at the drag's starting point before the position moves.
        recordPosition(dragStartPosition);
    }

    @Override
    public void jumpPoint(int from, int to, String tag) {
        // A negative from falls back to the last reported position.
        if (from < 0) {
            from = currentPosition;
        }
        Logger.info("range", "跳转打点, from= " + from + " , to= " + to + " , tag= " + tag);
        recordPosition(from);
        // After markFinished the target is ignored and currentPosition is unchanged, so the new
        // span starts where playback was.
        if (finished) {
            // 播放完成 , 不重新记录起点, 但将起点与当前位置保持一致
            Logger.info("range", "数字人课堂播放完成");
            startNewSegment(currentPosition);
        } else {
            // A target at or past the duration wraps to 0: with duration 300, a to of 300 or 350
            // becomes 0; while duration is still 0, every non-negative target becomes 0.
            if (to >= duration) {
                to = 0;
            }
            currentPosition = to;
            startNewSegment(to);
        }
    }

    @Override
    public void markFinished() {
        finished = true;
    }

    @Override
    public List<ProgressPoint> getSegments() {
        return segments;
    }

    @Override
    public void setSegments(List<ProgressPoint> segments) {
        try {
            // Acts only when both lists are non-empty; otherwise nothing changes.
            if (this.segments != null && !this.segments.isEmpty() && segments != null && !segments.isEmpty()) {
                // 与传送过来的 首去除重复部分
                List<ProgressPoint> comparison = new ArrayList<>(segments);
                // Removes from this list each point that equals one in the given list, matched one
                // for one: own [A, B, A, C] against given [A, C] leaves [B, A].
                for (Iterator<ProgressPoint> iterator = this.segments.iterator(); iterator.hasNext(); ) {
                    ProgressPoint next = iterator.next();
                    if (comparison.contains(next)) {
                        iterator.remove();
                        comparison.remove(next);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDuration(int duration) {
        // Also overwritten on every onPosition call by its timestamp argument.
        this.duration = duration;
    }

    /**
     * The playback rate is ignored.
     */
    @Override
    public void onRateChanged(float rate) {
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void init(final Context context, String tag, final long courseId, final long lessonId, final long liveRoomId) {
        Logger.info("_ProgressMonitor", "courseId= " + courseId + " , lessonId= " + lessonId + " , liveRoomId= " + liveRoomId);
        // The handler uses the calling thread's looper; it is created before startNewSegment(0) so
        // that call can schedule the first timeout.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 防止出现 Activity已销毁后 handler还存在的问题.
                if (ActivityUtils.isDestroyed(context)) {
                    Logger.info("_ProgressMonitor", "activity destroy");
                    return;
                }
                switch (msg.what) {
                    case 1:
                        Logger.info("_ProgressMonitor", "woo haa .. " + liveRoomId);
                        // With a known duration, the timeout closes the span at the current
                        // position and opens the next, which reschedules the timer. With duration
                        // 0 it only reschedules, so no span is recorded until a duration arrives.
                        if (duration != 0) {
                            recordPosition(currentPosition);
                            startNewSegment(currentPosition);
                        } else {
                            scheduleTimeout(timeoutMillis);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // 开启定时器
        startNewSegment(0);
        // 初始化网络记录器
        request = new ProgressSubmitManager();
        request.start(courseId, lessonId, liveRoomId, this);
        // 注册生命周期监听器
        lifecycleCallbacks = new FbSwitchMonitor(context, this, request);
        // Registered on the application, so callbacks arrive for every activity until release
        // unregisters them.
        BelvoZoManager.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void release(Context context, String tag) {
        // 用户离开录播页时, 补记当前时间段
        if (started && duration != 0) {
            // Closes the running span and then records a zero-length one at the same spot, e.g.
            // [120, 300] followed by [300, 300]; this runs before the submit manager is released.
            recordPosition(currentPosition);
            startNewSegment(currentPosition);
            recordPosition(currentPosition);
            Logger.info("range", "跳转打点, from= " + currentPosition + " , to= " + currentPosition + " , tag= release补点位");
        }
        // 结束 线上数据采集
        started = false;
        if (request != null) {
            request.release();
            request = null;
        }
        // 取消定时器
        cancelTimeout();
        if (handler != null) {
            // 关闭定时器
            handler.removeCallbacksAndMessages(null);
        }
        // With the handler null, later scheduleTimeout calls do nothing.
        handler = null;
        // 反注册生命周期监听器
        if (null != lifecycleCallbacks) {
            BelvoZoManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }

        try {
            // Recorded spans are dropped once the page is released.
            segments.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPosition(int position, int timestamp) {
        currentPosition = position;
        // Each call stores its timestamp argument as the duration.
        setDuration(timestamp);
        if (!started) {
            // Only the first report while not started sets the start. A first report of 1 over a
            // start of 0 keeps 0: after init starts at 0, onPosition(1, …) leaves 0, while
            // onPosition(45, …) moves it to 45.
            currentSegment.setStart(currentSegment.start == 0 && position == 1 ? 0 : position);
            started = true;
        }
    }
}
