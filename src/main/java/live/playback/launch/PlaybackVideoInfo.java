/*
 * Serializable description of a lesson to play back, built from a numeric or string lesson id plus
 * a course id, or from one of several lesson models. Every constructor stores lessonId as a string
 * and then copies it into videoId, so right after construction videoId equals lessonId. For
 * example, lesson 42 gives "42" for both. The other fields start at Java defaults, and callers
 * such as PlaybackLauncher fill them in.
 */
package live.playback.launch;

import com.baidu.homework.common.net.model.v1.Getlearnlessoninfo;
import com.baidu.homework.common.net.model.v1.Lessondetail;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.net.model.v1.Studentcoursedetailv1;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PlaybackVideoInfo implements Serializable {
    public static boolean cachedVideoExpirable;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int curPos;
    public String videoId = "";
    public long courseId = 0L;
    public String lessonId = "";
    public int isMvp;
    public int liveStage;
    public String liveRoomId;
    public int teachingType;
    public int playType;

    public PlaybackVideoInfo(long lessonId, long courseId) {
        this.lessonId = "" + lessonId;
        this.courseId = courseId;
        initVideoId();
    }

    private void initVideoId() {
        videoId = lessonId;
    }

    /**
     * A null lessonId here also leaves videoId null, unlike the numeric constructors, which always
     * produce a string.
     */
    public PlaybackVideoInfo(String lessonId, long courseId) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        initVideoId();
    }

    public PlaybackVideoInfo(Lessondetail model) {
        this.courseId = model.courseId;
        lessonId = "" + model.lessonId;
        initVideoId();
    }

    public PlaybackVideoInfo(Getlearnlessoninfo model) {
        this.courseId = model.courseId;
        lessonId = "" + model.lessonId;
        initVideoId();
    }

    public PlaybackVideoInfo(Studentcoursedetailv1.LessonItem model, long courseId) {
        this.courseId = courseId;
        lessonId = "" + model.lessonId;
        initVideoId();
    }

    public PlaybackVideoInfo(Lessonvideosign model, long courseId) {
        this.courseId = courseId;
        lessonId = "" + model.lessonId;
        initVideoId();
    }
}
