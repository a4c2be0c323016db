/*
 * Shows the outcome of a math answer for the liveMathsShowAnswerResult command, either as a native
 * card animation or as a web feedback page. isDeer decides whether the native path may be used.
 * When it may not, or when animType is 0, FeedbackStateHolder's static fields are set and the
 * parameters are encoded into a feedback URL. CardWrongWebAnimation then loads that page. After
 * either path, a non-zero score in playback is posted to the PlaybackViewModel state.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.LivePlaybackActivity;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.LiveRoomData;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;

import fenvilia.BizTypeHelper;

import app.lecture.card.CardWrongWebAnimation;
import app.lecture.card.CardRightAnimationMath;
import app.lecture.card.CardWrongAnimationMath;

import card.FeedbackStateHolder;

@FeAction(
        name = "liveMathsShowAnswerResult"
)
public class LiveMathShowAnswerResult extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Returns true for a playback activity whose deer flag is set, or for a live room whose course
     * and lesson ids pass BizTypeHelper.isBizTypeThree. It returns false for every other host and
     * when the room data is null. When the patch proxy handles the call, its result is returned
     * instead.
     */
    private boolean isDeer(Activity activity){
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17797, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (activity instanceof LivePlaybackActivity) {
            return ((LivePlaybackActivity) activity).deer;
        }
        if (activity instanceof LiveRoomActivity) {
            LiveRoomData roomData = ((LiveRoomActivity) activity).getData();
            if (roomData != null && BizTypeHelper.isBizTypeThree(roomData.courseId, roomData.lessonId)) {
                return true;
            }
        }

        return false;
    }

    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17796, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int animType = params.optInt("animType");
        int correct = params.optInt("correct");
        int score = params.optInt("score");
        String title = params.optString("title");
        // These two keys default to 0 explicitly; the other opt calls also give 0 or an empty
        // string when a key is missing.
        int multiCorrectNum = params.optInt("multiCorrectNum", 0);
        int multiCorrectSupport = params.optInt("multiCorrectSupport", 0);
        String correctAnswer = params.optString("correctAnswer");
        String description = params.optString("description");

        int needPk = params.optInt("needPk");
        String pkProgressUrl = params.optString("pkProgressUrl");
        int pkProgressPid = params.optInt("pkProgressPid");

        boolean DEER = isDeer(activity);

        // The native path needs a non-zero animType and a host where isDeer is false. Only
        // animType 1 draws anything there, so animType 2 on such a host shows nothing, not even
        // the feedback page.
        if (animType != 0 && !DEER) {
            if (animType == 1) {
                // A correct value of 1 shows the right-answer card with score and multiCorrectNum;
                // any other value shows the wrong-answer card with the correct answer and
                // description.
                if (correct == 1) {
                    CardRightAnimationMath ani = new CardRightAnimationMath(activity, (ViewGroup) activity.findViewById(android.R.id.content), activity instanceof LivePlaybackActivity, description);
                    // The card is marked live even on a playback host; the playback case is passed
                    // separately through the constructor's boolean.
                    ani.isLive = true;
                    ani.showResult(score, multiCorrectNum);
                } else {
                    CardWrongAnimationMath animationMath = new CardWrongAnimationMath(activity, (ViewGroup) activity.findViewById(android.R.id.content));
                    animationMath.showAnswer(correctAnswer, description);
                }
            }
        } else {
            //通过反馈页展示答题结果
            FeedbackStateHolder.status = 1;
            // multiCorrectNum is stored for the feedback page only when multiCorrectSupport is 1;
            // otherwise the earlier static value stays.
            if (multiCorrectSupport == 1) {
                FeedbackStateHolder.multiCorrectNum = multiCorrectNum;
            }
            // A feedback URL stored in preferences takes priority and gets a "?" appended before
            // the query. Without one, the default page under BelvoZoManager's host is used, and
            // its path already ends in "?".
            String feedbackUrl = LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL);
            if (TextUtils.isEmpty(feedbackUrl)) {
                feedbackUrl = BelvoZoManager.getHost() + "/static/hy/live-plugin-v2/feedback.html?";
            } else {
                feedbackUrl += "?";
            }
            // Text values are URL-encoded; numbers are appended as given. For example, animType 0, correct 1
            // and score 5 give "animType=0&title=...&correct=1&...&score=5&...".
            feedbackUrl += "animType=" + animType + "&title="
                    + Uri.encode(title) + "&description=" + Uri.encode(description) + "&correct=" + correct
                    + "&correctAnswer=" + Uri.encode(correctAnswer) + "&score=" + score + "&multiCorrectSupport=" + multiCorrectSupport
                    + "&multiCorrectNum=" + multiCorrectNum + "&needPk=" + needPk + "&pkProgressUrl=" + Uri.encode(pkProgressUrl) + "&pkProgressPid=" + pkProgressPid;
            // Playback hosts add isFromPlayBack=1, and add deer=1 too when their deer flag is set,
            // mirroring the first check in isDeer.
            if (activity instanceof LivePlaybackActivity) {
                feedbackUrl += "&isFromPlayBack=" + 1;
                if (((LivePlaybackActivity) activity).deer) {
                    feedbackUrl += "&deer=1";
                }
            }
            // This repeats the live room check in isDeer, so a live room sent here because of that
            // check also tells the page deer=1.
            if (activity instanceof LiveRoomActivity) {
                LiveRoomData roomData = ((LiveRoomActivity) activity).getData();
                if (roomData != null && BizTypeHelper.isBizTypeThree(roomData.courseId, roomData.lessonId)) {
                    feedbackUrl += "&deer=1";
                }
            }

            // On this path both right and wrong answers use this web card; whether the answer was
            // correct travels only in the URL.
            CardWrongWebAnimation card = new CardWrongWebAnimation(activity, (ViewGroup) activity.findViewById(android.R.id.content));
            card.showWrongResult(feedbackUrl, 1);
        }

        //回放时通知积分变化
        if (score != 0 && activity instanceof LivePlaybackActivity) {
            // This runs after both paths. For example, a playback host with score 5 posts
            // ViewState(5) whether the native card or the feedback page was used, while a score of
            // 0 posts nothing.
            PlaybackViewModel playbackViewModel = PlaybackViewModel.getInstance((LivePlaybackActivity) activity);
            playbackViewModel.getStateLiveData().setValue(new PlaybackViewModel.ViewState(score));
        }
    }
}
