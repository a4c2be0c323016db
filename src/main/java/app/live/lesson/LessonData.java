package app.live.lesson;

/**
 * Marker for the view side of a lesson presenter: each plugin's view or callback contract extends
 * it, and {@link LiveBasePresenter2} holds one as its view.
 */
public interface LessonData {
}
