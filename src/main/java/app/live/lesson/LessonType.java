package app.live.lesson;

/**
 * The kind of lesson a plugin runs in: a live lesson or its playback, each in the plain and the
 * maths style. Plugins pick their views, sizes and animations from it.
 */
public enum LessonType {
    LIVE_LESSON,
    PLAY_BACK,
    MATH_LIVE,
    MATH_PLAY_BACK;

    /** True for the two live kinds, false for playback. */
    public boolean isLive() {
        return this == LIVE_LESSON || this == MATH_LIVE;
    }

    /** True for the two maths kinds. */
    public boolean isMath() {
        return this == MATH_LIVE || this == MATH_PLAY_BACK;
    }
}
