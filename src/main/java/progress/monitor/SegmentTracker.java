/*
 * Reads recorded playback spans and reconciles them against a supplied list.
 */
package progress.monitor;

import java.util.List;

import model.ProgressPoint;

/**
 * 时间段追踪器
 */
public interface SegmentTracker {
    List<ProgressPoint> getSegments();

    void setSegments(List<ProgressPoint> segments);
}
