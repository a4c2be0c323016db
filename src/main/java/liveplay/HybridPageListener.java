package liveplay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.ToastUtil2;

/**
 * Opens a lesson video that a web page asked for (playLiveVideo) in the replay screen, which
 * loads it from its address instead of the lesson's replay stages.
 */
public class HybridPageListener {
    /** The replay screen, opened by name. */
    static final String PLAYBACK_ACTIVITY = "com.syronix.airclass.live.playback.LivePlaybackActivity";
    public static final String INPUT_PLAY_INFO = "INPUT_PLAY_INFO";

    private final Activity activity;
    private final String from;
    private final PlayInfo playInfo;
    private final int teachingType;

    public HybridPageListener(Activity activity, String from, PlayInfo playInfo, int teachingType) {
        this.activity = activity;
        this.from = from;
        this.playInfo = playInfo;
        this.teachingType = teachingType;
    }

    public void start() {
        if (activity == null || activity.isFinishing() || playInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, PLAYBACK_ACTIVITY);
        intent.putExtra("INPUT_LESSON_ID", playInfo.lessonId);
        intent.putExtra("INPUT_COURSE_ID", playInfo.courseId);
        intent.putExtra("INPUT_TEACHING_TYPE", teachingType);
        intent.putExtra("INPUT_IS_ONLINE", true);
        intent.putExtra("INPUT_FROM", from == null ? "" : from);
        intent.putExtra(INPUT_PLAY_INFO, playInfo);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.showToast("暂时无法播放该视频");
        }
    }
}
