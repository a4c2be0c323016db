package liveinfo;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

import java.io.Serializable;

import live.playback2.LiveIntentHelper;

/**
 * The lesson a download page was opened for, read from the extras LiveIntentHelper.IntentBuilder
 * writes: course, lesson, the lesson's download list ("preload") and the room to open once the
 * files are there ("roomIntent", may be absent).
 */
public class LiveInfo extends LiveIntentHelper {
    public long courseId;
    public long lessonId;
    public RoomDownInfoList downList;
    public Intent roomIntent;

    public static LiveInfo fromIntent(Intent intent) {
        return read(new LiveInfo(), intent);
    }

    protected static <T extends LiveInfo> T read(T info, Intent intent) {
        info.courseId = intent.getLongExtra("courseId", 0L);
        info.lessonId = intent.getLongExtra("lessonId", 0L);
        info.isPlayback = isPlaybackIntent(intent);
        info.isXiaoLuDev = isXiaoLuDevIntent(intent);
        info.isLandscape = intent.getBooleanExtra("INPUT_NEED_LANDSCAPE", false);
        Serializable list = intent.getSerializableExtra("preload");
        info.downList = list instanceof RoomDownInfoList ? (RoomDownInfoList) list : null;
        info.roomIntent = intent.getParcelableExtra("roomIntent");
        return info;
    }
}
