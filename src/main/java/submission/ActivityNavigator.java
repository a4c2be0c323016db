/*
 * Builds the submit request from the lesson's course id, the lesson id and the caller's result
 * JSON. It sends the request through AdRequester with the lesson's activity and forwards the
 * outcome to the presenter. The class keeps no state beyond the two references it is given.
 */
package submission;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;

import adrequest.AdRequester;
import lesson.LessonContext;

/** Sends an in-class exercise's answers to the server and tells its presenter how it went. */
public class ActivityNavigator {
    /** The presenter's side of the submit. */
    public interface ChatRoomPresenter {
        void onSubmitFailed(NetError error);

        void onSubmitSuccess(Exercise_submitenglishexercise data);
    }

    private final LessonContext lesson;
    /**
     * Not null-checked; the listeners call it directly when the request completes.
     */
    private final ChatRoomPresenter callback;

    public ActivityNavigator(LessonContext lesson, ChatRoomPresenter callback) {
        this.lesson = lesson;
        this.callback = callback;
    }

    public void submit(String resultJson) {
        AdRequester.request(lesson.mActivity,
                Exercise_submitenglishexercise.Input.buildInput(lesson.mCourseId, lesson.mLessonId, resultJson),
                new Net.SuccessListener<Exercise_submitenglishexercise>() {
                    @Override
                    public void onResponse(Exercise_submitenglishexercise response) {
                        // A null response is replaced by an empty model, so onSubmitSuccess never
                        // receives null; errors are passed on unchanged.
                        callback.onSubmitSuccess(response != null ? response : new Exercise_submitenglishexercise());
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        callback.onSubmitFailed(error);
                    }
                });
    }
}
