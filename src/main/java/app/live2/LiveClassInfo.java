/*
 * Lesson context for a live class that adds a room id, plus one static classroom mode that the
 * static checks below compare against fixed codes.
 */
package app.live2;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

public class LiveClassInfo extends LiveLessonContext {
    // 教室模式
    public static int mode = 1000;

    public static ChangeQuickRedirect changeQuickRedirect;

    public long roomId;

    public LiveClassInfo(LiveBaseActivity app, long lessionId, long subClassId, long roomId,
                         LessonType type) {
        super(app, lessionId, subClassId, type);
        this.roomId = roomId;
    }

    /**
     * mode is static, so every instance shares one value; it starts at 1000, so normal mode holds
     * until something assigns mode.
     */
    public static boolean isNormalMode() {return mode == 1000;}

    public static boolean isInteractMode() {return mode == 1004;}
    public static boolean isPlaybackMode() {return mode == 1005;}
}
