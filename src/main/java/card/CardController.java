package card;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;

import adrequest.AdRequester;
import logging.DebugLogger;

/**
 * Submits a card's answer, once: a second submit of the same question, or one while the first is
 * on its way, is ignored. The server's verdict (when it gives the right answer) replaces the
 * card's own check.
 */
public class CardController {

    /** Hears how a submit ended. */
    public interface SubmitCallback {
        void onSubmitSuccess(Submitexercise data);

        void onNetError(NetError error);
    }

    /** The card views' name for the same callback. */
    public interface CardListener extends SubmitCallback {
    }

    private final CardHost host;
    private final SubmitCallback callback;
    private QuestionData inFlight;

    public CardController(CardHost host, SubmitCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /** Submits the live card's answer (isPlayback 0) or a playback card's (1). */
    public boolean submitQuestion(CardHost cardHost, int isPlayback) {
        final CardHost h = cardHost != null ? cardHost : host;
        if (h == null || h.mActivity == null) {
            return false;
        }
        final QuestionData q = h.getExercise();
        if (q == null || q.isSubmitted() || q == inFlight || q.getUserAnswer().isEmpty()) {
            DebugLogger.log("CardController: submit ignored " + q);
            return false;
        }
        inFlight = q;
        AdRequester.request(h.mActivity,
                Submitexercise.Input.buildInput(h.mCourseId, h.mLessonId, q.getExerciseId(), q.getUserAnswer(),
                        q.getAnswerTime(), isPlayback),
                new Net.SuccessListener<Submitexercise>() {
                    @Override
                    public void onResponse(Submitexercise response) {
                        inFlight = null;
                        q.markSubmitted();
                        if (response != null && response.rightAnswer != null && !response.rightAnswer.isEmpty()) {
                            q.setResult(QuestionData.normalize(response.rightAnswer).equals(q.getUserAnswer()), response.score);
                        }
                        if (callback != null) {
                            callback.onSubmitSuccess(response != null ? response : new Submitexercise());
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        inFlight = null;
                        if (callback != null) {
                            callback.onNetError(error);
                        }
                    }
                });
        return true;
    }

    /** The maths cards' submit. */
    public boolean onCardResult(CardHost cardHost, int isPlayback) {
        return submitQuestion(cardHost, isPlayback);
    }

    /** A playback card records the answer it already showed the result of. */
    public boolean reportQuestionCard(CardHost cardHost, int isPlayback) {
        return submitQuestion(cardHost, isPlayback);
    }
}
