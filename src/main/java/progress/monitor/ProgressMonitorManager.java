/*
 * Holds one active ProgressMonitor as the delegate and forwards each playback callback to it. init
 * releases and discards all previously registered monitors, then creates a new one and registers
 * it under the given tag. release tears down only the monitor under its tag and drops the delegate
 * if it was that one. Calls arriving while no delegate exists are ignored, and onPosition logs a
 * throttled warning for them.
 */
package progress.monitor;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

/**
 * (单例)播放状态监听器, 统领 监听器列表
 */
public class ProgressMonitorManager implements ProgressListener {

    /**
     * 单例实现，延迟加载
     */
    public static class Holder {
        private static ProgressMonitorManager instance = new ProgressMonitorManager();
    }

    /**
     * Initialized from Holder.instance when this class loads; getInstance returns this field.
     */
    private static ProgressMonitorManager singleton = Holder.instance;

    public static ProgressMonitorManager getInstance() {
        return singleton;
    }

    /**
     * Monitors keyed by tag; after init it holds exactly one entry.
     */
    private ConcurrentHashMap<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    /**
     * Receives the forwarded calls; it is null before init and after its tag is released.
     */
    private ProgressListener delegate;

    private ProgressMonitorManager() {

    }

    @Override
    public void init(Context context, String tag, long courseId, long lessonId, long liveRoomId) {
        try {
            // An exception from one release ends the loop, but the clear below still drops every
            // entry.
            for (Map.Entry<String, ProgressListener> entry : listeners.entrySet()) {
                entry.getValue().release(context, tag);
            }
        } catch (Exception e) {

        }

        listeners.clear();
        Logger.info("PM_ProgressMonitor", "init-reset >> courseId= " + courseId + " , lessonId= " + lessonId + " , liveRoomId= " + liveRoomId
                + " , key= " + tag + " , sizeBefore= " + listeners.size());
        // 构造器 只实例化一次, 故此处 只保留一个单例对象
        delegate = new ProgressMonitor();
        listeners.put(tag, delegate);
        delegate.init(context, tag, courseId, lessonId, liveRoomId);
    }

    @Override
    public void release(Context context, String tag) {
        // Without a context nothing is released and the monitor stays registered.
        if (context == null) {
            Logger.warn("PM_ProgressMonitor", "release(). context is null ");
            return;
        }
        Logger.warn("PM_ProgressMonitor", "release(). key= " + tag + " , sizeBefore= " + listeners.size());
        ProgressListener listener = listeners.get(tag);
        if (listener != null) {
            listener.release(context, tag);
            listeners.remove(tag);
            // Releasing a tag that does not hold the delegate leaves forwarding intact.
            if (delegate == listener) {
                delegate = null;
            }
        }
    }

    /**
     * Time in ms of the last null-delegate warning, used for throttling.
     */
    private long instance = 0;

    @Override
    public void onPosition(int position, int timestamp) {
        if (delegate != null) {
            Logger.info("PM_ProgressMonitor", "onPosition > --- " + position);
            delegate.onPosition(position, timestamp);
        } else {
            // Reduction print log
            long now = System.currentTimeMillis();
            // Logs at most one warning per 10 seconds: after a warning at 0 s, a call at 5 s is
            // silent and one at 11 s logs again.
            if (now - instance > 10 * 1000) {
                instance = now;
                Logger.warn("PM_ProgressMonitor", "onPosition > _monitor is null. " + position);
            }
        }
    }

    @Override
    @Deprecated
    public void onDragStart() {
        if (delegate != null) {
            delegate.onDragStart();
        }
    }

    @Override
    public void setDuration(int duration) {
        if (delegate != null) {
            delegate.setDuration(duration);
        }
    }

    @Override
    @Deprecated
    public void onDragEnd(int position) {
        if (delegate != null) {
            delegate.onDragEnd(position);
        }
    }

    @Override
    public void jumpPoint(int from, int to, String tag) {
        if (delegate != null) {
            delegate.jumpPoint(from, to, tag);
        }
    }

    @Override
    public void markFinished() {
        if (delegate != null) {
            delegate.markFinished();
        }
    }

    @Override
    @Deprecated
    public void onRateChanged(float rate) {
        if (delegate != null) {
            delegate.onRateChanged(rate);
        }
    }
}
