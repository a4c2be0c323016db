/*
 * Handles the "playLiveVideo" web action by reading playback fields from the page's JSON and
 * deciding whether to play, ask for login or report expiry. Playback needs a url, a
 * videoExpireFlag other than 1 and a videoExpire not earlier than the approximate server time. If
 * the user is logged in, a HybridPageListener is started with a PlayInfo built from the fields.
 * Otherwise login is launched with a class-wide request code, and onActivityResult reloads the web
 * view when that login returns with any result other than cancelled.
 */
package com.baidu.homework.activity.live.lesson;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

import liveplay.HybridPageListener;

/**
 * h5 action
 * 直播视频播放页h5 action类
 *
 */
@FeAction(name = "playLiveVideo")
public class PlayLiveVideoAction extends WebAction {

    /**
     * Generated once when the class loads, so each login launched here returns the same code, and
     * onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_LOGIN = WebAction.generateRequestCode();
    private static final String ACTION_LIVE_VIDEO_PARAM_COURSE_ID = "courseId";
    private static final String ACTION_LIVE_VIDEO_PARAM_LESSON_ID = "lessonId";
    private static final String ACTION_LIVE_VIDEO_PARAM_TITLE = "title";
    private static final String ACTION_LIVE_VIDEO_PARAM_URL = "url";
    private static final String ACTION_LIVE_VIDEO_PARAM_VIDEO_EXPIRE = "videoExpire";
    private static final String ACTION_LIVE_VIDEO_PARAM_VIDEO_EXPIRE_FLAG = "videoExpireFlag";
    private static final String ACTION_LIVE_VIDEO_PARAM_VIDEO_PLAY_KEY = "videoPlayKey";
    private static final String ACTION_LIVE_VIDEO_PARAM_SCREEN_SWITCH = "screenSwitch";
    private static final String ACTION_LIVE_VIDEO_PARAM_AVATAR_WIDTH = "avatarWidth";
    private static final String ACTION_LIVE_VIDEO_PARAM_AVATAR_HEIGHT = "avatarHeight";
    private static final String ACTION_LIVE_VIDEO_PARAM_DOWNLOAD_VIDEO_BYTE = "downloadVideoByte";
    private static final String ACTION_LIVE_VIDEO_PARAM_FROM = "from";
    private static final String ACTION_LIVE_VIDEO_PARAM_TEACHING_TYPE = "teachingType";

    @Override
    public void onAction(Activity activity, JSONObject jsonParam,
                         HybridWebView.ReturnCallback callback) {
        // Without a url the action returns silently; the callback is never invoked on this path or
        // on any other.
        if (jsonParam == null
                || !jsonParam.has(ACTION_LIVE_VIDEO_PARAM_URL)) {
            return;
        }
        String url = jsonParam.optString(ACTION_LIVE_VIDEO_PARAM_URL);
        String title = jsonParam.optString(ACTION_LIVE_VIDEO_PARAM_TITLE, "");
        String from = jsonParam.optString(ACTION_LIVE_VIDEO_PARAM_FROM);
        // Ids fall back to -1 when absent and are passed to PlayInfo as they are.
        long courseId = jsonParam.optLong(ACTION_LIVE_VIDEO_PARAM_COURSE_ID, -1);
        long lessonId = jsonParam.optLong(ACTION_LIVE_VIDEO_PARAM_LESSON_ID, -1);
        // An absent videoExpire becomes 0, which is below any positive server time, so a page that
        // omits it always gets the "expired" toast.
        long videoExpire = jsonParam.optLong(ACTION_LIVE_VIDEO_PARAM_VIDEO_EXPIRE, 0);
        int videoExpireFlag = jsonParam.optInt(ACTION_LIVE_VIDEO_PARAM_VIDEO_EXPIRE_FLAG, 0);
        int avatarHeight = jsonParam.optInt(ACTION_LIVE_VIDEO_PARAM_AVATAR_HEIGHT, 0);
        int avatarWidth = jsonParam.optInt(ACTION_LIVE_VIDEO_PARAM_AVATAR_WIDTH, 0);
        int screenSwitch = jsonParam.optInt(ACTION_LIVE_VIDEO_PARAM_SCREEN_SWITCH, 0);
        int teachingType = jsonParam.optInt(ACTION_LIVE_VIDEO_PARAM_TEACHING_TYPE, 0);
        String videoPlayKey = jsonParam.optString(ACTION_LIVE_VIDEO_PARAM_VIDEO_PLAY_KEY, "");

        // 未标记过期且未到结束播放时间才可播放
        if (videoExpireFlag != 1 && videoExpire >= DateUtils.getApproximateServerTimeMillis()) {
            if (ServiceProvider.get(UserService.class).isLogin()) {
                new HybridPageListener(activity, from, new PlayInfo(courseId, lessonId, videoPlayKey, title, url, screenSwitch, avatarWidth, avatarHeight), teachingType).start();
            } else {
                // The login path returns without playing; the only follow-up is the page reload in
                // onActivityResult.
                ServiceProvider.get(UserService.class).login(activity, REQUEST_CODE_LOGIN);
            }
            return;
        }
        ToastUtil2.showToast("视频已过期");
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView,
                                 int requestCode, int resultCode, Intent data) {
        // The base class runs first, so it can handle request codes it owns before the login code
        // is checked here.
        super.onActivityResult(activity, webView, requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // RESULT_OK and any custom result code count as success here; only RESULT_CANCELED
            // skips the reload.
            if (resultCode != Activity.RESULT_CANCELED) {
                webView.reload();
            }
        }
    }
}
