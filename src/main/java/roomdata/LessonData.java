package roomdata;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lesson's data the room's components read: its app config (chat rules, hot words, emoji)
 * and the student's info. One per lesson in this run: the room fills it when the lesson loads,
 * the components take it with {@link #of} / {@link #obtain} (made empty when nothing filled it).
 */
public class LessonData implements Serializable {
    private static final Map<String, LessonData> LESSONS = new ConcurrentHashMap<>();

    public long courseId;
    public long lessonId;
    public AppConfig appConfig = new AppConfig();
    public StudentInfo studentInfo = new StudentInfo();
    public LessonInfo lessonInfo = new LessonInfo();

    public static LessonData of(long courseId, long lessonId) {
        return LESSONS.computeIfAbsent(courseId + "_" + lessonId, k -> {
            LessonData data = new LessonData();
            data.courseId = courseId;
            data.lessonId = lessonId;
            return data;
        });
    }

    public static LessonData get(long courseId, long lessonId) {
        return of(courseId, lessonId);
    }

    public static LessonData obtain(long courseId, long lessonId) {
        return of(courseId, lessonId);
    }

    /** Forgets the lesson's data (the room left it). */
    public static void remove(long courseId, long lessonId) {
        LESSONS.remove(courseId + "_" + lessonId);
    }

    public static class AppConfig implements Serializable {
        public Chat chat = new Chat();
        /** The hot words the student can send with one tap. */
        public List<String> hotWord = new ArrayList<>();
        /** The emoji the student can send. */
        public List<EmotWord> emotWords = new ArrayList<>();
    }

    public static class Chat implements Serializable {
        /** Longest message in characters (0: the default 60). */
        public int chatWordCount = 0;
        /** Seconds between two messages (0: the default 5). */
        public int chatInterval = 0;
    }

    public static class EmotWord implements Serializable {
        public long iconId;
        public long packId;
        public String name = "";
        public String png = "";
        public String json = "";
        /** 1 when the emoji moves (json is its animation). */
        public int animation;
    }

    public static class LessonInfo implements Serializable {
        public GroupInfos groupInfos = new GroupInfos();
    }

    /** The student's group in the lesson. */
    public static class GroupInfos implements Serializable {
        public long groupId;
    }

    public static class StudentInfo implements Serializable {
        public AssistantInfo assistantInfo;
        public StuExtData stuExtData = new StuExtData();
    }

    public static class StuExtData implements Serializable {
        /** The picture of the student's personal title (shown beside the name in the chat). */
        public String personalTitleUrl = "";
        public PersonalTitleInfo personalTitleInfo = new PersonalTitleInfo();
    }

    public static class PersonalTitleInfo implements Serializable {
        public String imgUrl = "";
        public float width;
        public float height;
    }
}
