/*
 * Carries live-room launch parameters on an Intent: IntentBuilder writes the extras, and the
 * static readers fetch the playback and dev flags back on the receiving side, defaulting to false.
 * Each builder setter writes one extra and returns the builder so calls chain, and getIntent
 * returns that same Intent. The instance fields are plain public state set by callers, with
 * setActivity storing the activity.
 */
package live.playback2;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

/**
 * 直播业务参数透传
 * 普通（直播和回放）
 * 小路回放
 * 课件预加载
 *
 */

public class LiveIntentHelper {

    public static final String ISPLAYBACK_KEY = "isplayback";
    public static final String ISXIAOLUDEV_KEY = "isXiaoLuDev";
    private static final String COURESIDE_KEY = "courseId";
    private static final String LESSONID_KEY = "lessonId";

    public long startTime, endTime;
    public boolean isLandscape = false;
    public boolean isXiaoLuDev = false;
    public boolean isPlayback = false;
    public LiveBaseActivity activity;

    /**
     * A null intent counts as not dev; otherwise a missing extra also reads as false.
     */
    public static boolean isXiaoLuDevIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(ISXIAOLUDEV_KEY, false);
    }

    public static boolean isPlaybackIntent(Intent intent) {
        return intent.getBooleanExtra(ISPLAYBACK_KEY, false);
    }

    public void setActivity(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static class IntentBuilder {

        public Intent intent;

        public IntentBuilder(Context context, Class<?> clazz, String from) {

            // Every built intent starts with landscape requested and the source tag set. For
            // example, new IntentBuilder(ctx, Room.class,
            // "home").setPlayback(true).setCourseId(12).getIntent() carries
            // INPUT_NEED_LANDSCAPE=true, INPUT_FROM=home, isplayback=true and courseId=12.
            intent = new Intent(context, clazz);

            // 课控-跳转加上横屏参数
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);

            // 跳转的来源，来自哪个页面，标志什么业务
            intent.putExtra("INPUT_FROM", from);
        }

        public IntentBuilder setPlayback(boolean isPlayback) {
            // intent is a public field that callers may replace, so each setter skips the write
            // when it is null but still returns the builder.
            if (intent != null) {
                intent.putExtra(ISPLAYBACK_KEY, isPlayback);
            }
            return this;
        }

        public IntentBuilder setXiaoLuDev(boolean xiaoludev) {
            if (intent != null) {
                intent.putExtra(ISXIAOLUDEV_KEY, xiaoludev);
            }
            return this;
        }

        public IntentBuilder setPreload(RoomDownInfoList info) {

            if (intent != null) {
                intent.putExtra("preload", info);
            }
            return this;
        }

        /**
         * Writing the same key again replaces the constructor's default, so
         * setNeedLandscape(false) turns landscape off.
         */
        public IntentBuilder setNeedLandscape(boolean needLandscape) {

            if (intent != null) {
                intent.putExtra("INPUT_NEED_LANDSCAPE", needLandscape);
            }
            return this;
        }

        public IntentBuilder setCourseId(long courseId) {

            if (intent != null) {
                intent.putExtra(COURESIDE_KEY, courseId);
            }
            return this;
        }

        public IntentBuilder setLessonId(long lessonId) {

            if (intent != null) {
                intent.putExtra(LESSONID_KEY, lessonId);
            }
            return this;
        }

        public Intent getIntent() {

            return intent;
        }
    }

}
