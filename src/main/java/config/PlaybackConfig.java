package config;

import android.os.Bundle;

/**
 * The arguments a playback page is opened with: the lesson, whether it plays online, where it was
 * opened from, its teaching type, whether mobile data may be used, where to start and the lesson
 * type. live.playback.config.PlaybackParams.fromBundle reads them back.
 */
public class PlaybackConfig {
    public static final String KEY_LESSON_ID = "INPUT_LESSON_ID";
    public static final String KEY_COURSE_ID = "INPUT_COURSE_ID";
    public static final String KEY_IS_ONLINE = "INPUT_IS_ONLINE";
    public static final String KEY_FROM = "INPUT_FROM";
    public static final String KEY_TEACHING_TYPE = "INPUT_TEACHING_TYPE";
    public static final String KEY_ALLOW_4G = "INPUT_ALLOW_4G";
    public static final String KEY_PLAY_STAGE = "INPUT_PLAY_STAGE";
    public static final String KEY_LESSON_TYPE = "INPUT_LESSON_TYPE";

    public static Bundle buildBundle(long lessonId, long courseId, boolean isOnline, String from, int teachingType,
                                     boolean allowFourG, int playStage, int lessonType) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_LESSON_ID, lessonId);
        bundle.putLong(KEY_COURSE_ID, courseId);
        bundle.putBoolean(KEY_IS_ONLINE, isOnline);
        bundle.putString(KEY_FROM, from == null ? "" : from);
        bundle.putInt(KEY_TEACHING_TYPE, teachingType);
        bundle.putBoolean(KEY_ALLOW_4G, allowFourG);
        bundle.putInt(KEY_PLAY_STAGE, playStage);
        bundle.putInt(KEY_LESSON_TYPE, lessonType);
        return bundle;
    }
}
