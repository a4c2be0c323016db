package message;

import com.baidu.homework.common.net.model.v1.Lessonstatus;

/**
 * The lesson the room's messages belong to: set when a class (or its replay) opens, read by the
 * message views.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private volatile Lessonstatus lessonInfo;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void setLessonInfo(Lessonstatus lessonInfo) {
        this.lessonInfo = lessonInfo;
    }

}
