package com.dradenor.yike.mvp.mix;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.installer.BasicComponentServiceInstaller;
import com.dradenor.yike.mvp.plugin.installer.IBatComponentServiceInstaller;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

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
        return new MixBasicComponentServiceInstaller(getScaffoldContainer(), videoPresenter, userStatusManager,
                data, data.courseId, data.lessonId);
    }
}
