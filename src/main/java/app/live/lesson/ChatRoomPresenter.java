package app.live.lesson;

/**
 * View contract of the in-class test: the live entry view and the playback seek view both extend
 * it, so either can serve as the view of a test presenter.
 */
public interface ChatRoomPresenter extends LessonData {
}
