package com.dradenor.yike.mvp.mix;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.aiwrite.AiWInteractActionService;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.brandlogo.BrandLogo;
import com.dradenor.yike.mvp.people.AudioSpeakService;
import com.dradenor.yike.mvp.plugin.installer.BasicComponentServiceInstaller;
import com.dradenor.yike.mvp.plugin.installer.IBatComponentServiceInstaller;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;

import roomdata.LessonData;

/**
 * The mixed-class (lbk) live room: a lesson whose class mixes the teacher's live video with the
 * class's interactions, opened by its route with courseId, lessonId and the class stage.
 */
@Route(path = "/live/native/lbk/video")
public class MixLiveRoomActivity extends AbsLiveRoomActivity {

    /** An intent that opens the mixed-class room of a lesson. */
    public static Intent createIntent(Context context, long courseId, long lessonId, long liveStage, String from) {
        Intent intent = new Intent(context, MixLiveRoomActivity.class);
        intent.putExtra(INPUT_COURSE_ID, courseId);
        intent.putExtra(INPUT_LESSON_ID, lessonId);
        intent.putExtra(INPUT_LIVE_STAGE, liveStage);
        intent.putExtra(INPUT_FROM, from);
        return intent;
    }

    @Override
    protected IBatComponentServiceInstaller createInstaller(MvpVideoPlayerPresenter videoPresenter,
                                                            UserStatusManager userStatusManager,
                                                            MvpData data) {
        fillLessonData(data.courseId, data.lessonId);
        IBatComponentServiceInstaller installer = new MixBasicComponentServiceInstaller(getScaffoldContainer(),
                videoPresenter, userStatusManager, data, data.courseId, data.lessonId);
        // The lesson's brand logo over the room, and its watermark over the teacher's video.
        BrandLogo.addBrandLogo(getScaffoldContainer(), data.courseId, data.lessonId);
        BrandLogo.addVideoBrandLogo(getVideoContainer(), data.courseId, data.lessonId);
        // The AI-write page's socket, voice and the AI's spoken answer, over the room's video and recorder.
        new AudioSpeakService(getComponentHost()).install();
        new AiWInteractActionService(getComponentHost(), videoPresenter, data.courseId, data.lessonId).install();
        return installer;
    }

    /**
     * The lesson has loaded: its chat rules, hot words and emoji go to the lesson's data, and the
     * teacher's last feature switches to the signal cache, where the room's chat reads them.
     */
    static void fillLessonData(long courseId, long lessonId) {
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.appConfig == null) {
            return;
        }
        LessonData lesson = LessonData.of(courseId, lessonId);
        TeachingInitroom.AppConfig config = room.appConfig;
        if (config.hotWord != null) {
            lesson.appConfig.hotWord = new ArrayList<>(config.hotWord);
        }
        if (config.emotWords != null) {
            lesson.appConfig.emotWords = new ArrayList<>(config.emotWords);
        }
        if (config.chat != null) {
            lesson.appConfig.chat.chatWordCount = config.chat.chatWordCount;
            lesson.appConfig.chat.chatInterval = config.chat.chatInterval;
        }
        if (room.signalRestore != null) {
            SignalCache.getInstance().put(courseId, lessonId, room.signalRestore);
        }
    }
}
