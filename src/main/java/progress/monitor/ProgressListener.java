/*
 * Defines the callbacks a player page sends to a progress tracker: init and release bracket the
 * page's lifetime, while position, duration, jump and finish calls report playback between them.
 */
package progress.monitor;

import android.content.Context;

public interface ProgressListener {
    /**
     * 初始化
     */
    void init(Context context, String tag, long courseId, long lessonId, long liveRoomId);

    /**
     * 页面销毁时执行资源释放
     */
    void release(Context context, String tag);

    void onPosition(int position, int timestamp);

    @Deprecated
    void onDragStart();

    void setDuration(int duration);

    @Deprecated
    void onDragEnd(int position);

    void jumpPoint(int from, int to, String tag);

    void markFinished();

    @Deprecated
    void onRateChanged(float rate);
}
