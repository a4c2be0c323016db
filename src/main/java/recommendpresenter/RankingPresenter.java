/*
 * Requests the recommended courses for the lesson's course and lesson ids through AdRequester and
 * passes a non-empty result to the callback. The loading flag turns calls away while a request is
 * out. It is cleared on both success and error, so a later showPanel can try again. A failed
 * request is reported together with its input and start time.
 */
package recommendpresenter;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Getrecommend;

import adrequest.AdRequester;
import logging.DebugLogger;
import recommendcallback.RecommendCallback;
import recommendparams.LessonInfo;
import report.CollectErrorReporter;

/**
 * Asks the server for the courses recommended in the lesson and hands a non-empty list to its
 * callback; one request at a time.
 */
public class RankingPresenter {
    private final LessonInfo lessonInfo;
    private final RecommendCallback callback;
    /**
     * Set while a request is out, so repeated showPanel calls send only one request.
     */
    private boolean loading;

    public RankingPresenter(LessonInfo lessonInfo, RecommendCallback callback) {
        this.lessonInfo = lessonInfo;
        this.callback = callback;
    }

    /** Loads the recommended courses; the callback shows them when there are any. */
    public void showPanel() {
        if (loading || lessonInfo == null || lessonInfo.mActivity == null) {
            return;
        }
        loading = true;
        final Getrecommend.Input input = Getrecommend.Input.buildInput(lessonInfo.mCourseId, lessonInfo.mLessonId);
        // Lets CollectErrorReporter work out how long a failed request took.
        final long start = System.currentTimeMillis();
        AdRequester.request(lessonInfo.mActivity, input, new Net.SuccessListener<Getrecommend>() {
            @Override
            public void onResponse(Getrecommend response) {
                // Cleared before any checks, so even an empty answer allows the next showPanel to
                // request again.
                loading = false;
                // An empty or missing list is only logged; the callback is not called.
                if (response == null || response.list == null || response.list.isEmpty()) {
                    DebugLogger.log("RankingPresenter: no course recommended in lesson " + lessonInfo.mLessonId);
                    return;
                }
                // The page may have closed while the request was out, so the result is dropped
                // when the activity is finishing or gone.
                if (callback != null && lessonInfo.mActivity != null && !lessonInfo.mActivity.isFinishing()) {
                    callback.onRecommend(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loading = false;
                // The input's text identifies the failed request in the report.
                CollectErrorReporter.report(input.toString(), error, start);
            }
        });
    }
}
