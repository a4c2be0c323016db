package com.syronix.airclass.live.playback.question;

import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.live.lesson.LessonType;
import card.CardHost;
import card.PlaybackCardMessage;
import live.playback.LivePlaybackPresenter;
import live.playback.config.PlaybackParams;
import logging.Logger;

/**
 * The exercises of a replay: when the video reaches an exercise (or the user seeks onto one), its
 * answer card is shown once. {@link #questions} holds the exercises shown on this playback page;
 * the host activity clears it when it closes.
 */
public class PlaybackQuestionRegistry {
    private static final Logger LOG = new Logger("PlaybackQuestion", true);
    public static final List<Videomap.ExerciseNewListItem> questions = new ArrayList<>();
    /** The exercises whose red packet the replay page reported claimed (clickRedPacketCallBack). */
    public static final java.util.Set<Long> exerciseIds = new java.util.LinkedHashSet<>();

    private final LivePlaybackPresenter presenter;
    private final PlaybackParams params;
    private final boolean isTablet;
    private Videomap.ExerciseNewListItem current;
    private QuestionCardPlugin card;

    public PlaybackQuestionRegistry(LivePlaybackPresenter presenter, PlaybackParams params) {
        this(presenter, params, false);
    }

    public PlaybackQuestionRegistry(LivePlaybackPresenter presenter, PlaybackParams params, boolean isTablet) {
        this.presenter = presenter;
        this.params = params;
        this.isTablet = isTablet;
    }

    /** A new video is ready: nothing is on screen yet. */
    public void onPlaybackReady() {
        current = null;
    }

    /** Playback reached {@code position} (seconds). */
    public void onProgress(int position) {
        if (params == null) {
            return;
        }
        for (Videomap.ExerciseNewListItem item : params.questionItems) {
            if (position >= item.startTime && position <= Math.max(item.startTime, item.endTime)) {
                setCurrentQuestion(item);
                return;
            }
        }
    }

    /** The user sought onto {@code item} (null: no exercise there). */
    public void onSeekItem(Videomap.ExerciseNewListItem item) {
        setCurrentQuestion(item);
    }

    /** Shows the card of {@code item} unless it was shown already on this page. */
    public void setCurrentQuestion(Videomap.ExerciseNewListItem item) {
        if (item == null || item == current) {
            return;
        }
        current = item;
        if (questions.contains(item)) {
            return;
        }
        questions.add(item);
        PlaybackBaseActivity activity = presenter == null ? null : presenter.getPlaybackActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(item.exerciseString == null || item.exerciseString.isEmpty() ? "{}" : item.exerciseString);
            if (card != null) {
                card.release();
            }
            LessonType type = params.statusType != 0 ? LessonType.MATH_PLAY_BACK : LessonType.PLAY_BACK;
            card = QuestionCardPlugin.createPlayback(new CardHost(activity, params.lessonId, params.courseId, type),
                    new PlaybackCardMessage((ViewGroup) activity.findViewById(android.R.id.content)));
            card.show(data);
        } catch (JSONException e) {
            LOG.e("setCurrentQuestion", "bad exercise", item.exerciseId, e.getMessage());
        }
    }

    /**
     * The page asks which exercise is on screen (to animate its answer): the answer goes back with
     * the exercise and the kind of window it shows in (3 on tablets).
     */
    public void handleWebViewCallback(HybridWebView.ReturnCallback callback, int popupWindowType) {
        answer(callback, current == null ? 0 : current.exerciseId, isTablet ? 3 : popupWindowType);
    }

    public void handleWebCallback(HybridWebView.ReturnCallback callback, int exerciseId) {
        answer(callback, exerciseId, 0);
    }

    private void answer(HybridWebView.ReturnCallback callback, long exerciseId, int popupWindowType) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("exerciseId", exerciseId);
            result.put("popupWindowType", popupWindowType);
            result.put("lessonId", params == null ? 0 : params.lessonId);
            callback.call(result);
        } catch (JSONException e) {
            LOG.e("answer", e.getMessage());
        }
    }

    public void release() {
        if (card != null) {
            card.release();
            card = null;
        }
        current = null;
    }
}
