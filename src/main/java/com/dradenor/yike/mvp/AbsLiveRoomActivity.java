/*
 * Shared room activity for mixed-class lessons. onCreate lays out the title, status, video and
 * scaffold areas. It builds the lesson data from the inherited courseId, lessonId and from, plus
 * the stage read from the intent, then hands control to MvpController. The controller calls back
 * showStatus, showRoom and showVideoState as loading goes on, and calls createInstaller once the
 * room data is in. status is the page state these callbacks read and write.
 */
package com.dradenor.yike.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.plugin.installer.IBatComponentServiceInstaller;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.screen.plugin.video.LiveVideoPlugin;

/**
 * Base of the mixed-class (mvp) rooms: the teacher's video, the lesson's name and state, and the
 * room's scaffold that its component services fill. Opened by its route with courseId, lessonId
 * (and the class stage, liveStage); the controller loads the room, starts the video, installs the
 * services through the room's installer and connects the signals.
 */
public abstract class AbsLiveRoomActivity extends RoomBaseActivity implements IActivity {

    public static final String INPUT_LIVE_STAGE = "liveStage";

    /**
     * Loading lasts until the room data arrives, and in-room is set by showRoom. Failed means bad
     * ids, or a failed load with no cached room data.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_IN_ROOM = 1;
    public static final int STATUS_FAILED = 2;

    protected MvpController controller;
    protected MvpData mvpData;
    private TextView titleView;
    private TextView statusView;
    private ViewGroup videoContainer;
    private ViewGroup scaffoldContainer;
    private int status = STATUS_LOADING;

    /** The installer of this kind of room's component services, made once the room data is in. */
    protected abstract IBatComponentServiceInstaller createInstaller(MvpVideoPlayerPresenter videoPresenter,
                                                                     UserStatusManager userStatusManager,
                                                                     MvpData data);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvp_live_room_activity, true);
        titleView = findViewById(R.id.mvp_room_title);
        statusView = findViewById(R.id.mvp_room_status);
        videoContainer = findViewById(R.id.mvp_room_video_container);
        scaffoldContainer = findViewById(R.id.fl_mvp_activity_root);
        findViewById(R.id.mvp_room_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Data and controller are built before the id check, so getMvpData and getPresenter are
        // non-null even on the failed path.
        mvpData = new MvpData(courseId, lessonId, readLiveStage(getIntent()), from);
        controller = new MvpController(this, mvpData);
        // Ids of zero or below mean there is no lesson: the page shows failed and the controller
        // never loads.
        if (courseId <= 0 || lessonId <= 0) {
            L.e("AbsLiveRoomActivity", "no lesson to enter: courseId=" + courseId + " lessonId=" + lessonId);
            showStatus(STATUS_FAILED);
            return;
        }
        controller.enterRoom();
    }

    /**
     * Tries a long extra, then an int extra (getLongExtra returns the default for an int-typed
     * extra), then the route URI's liveStage parameter. Each step runs only while the value so far
     * is 0. For example, query " 3" trims to 3, and "abc" gives 0.
     */
    private static long readLiveStage(Intent intent) {
        if (intent == null) {
            return 0;
        }
        long stage = intent.getLongExtra(INPUT_LIVE_STAGE, 0);
        if (stage == 0) {
            stage = intent.getIntExtra(INPUT_LIVE_STAGE, 0);
        }
        Uri uri = routeUri(intent);
        if (stage == 0 && uri != null) {
            String text = uri.getQueryParameter(INPUT_LIVE_STAGE);
            if (!TextUtils.isEmpty(text)) {
                try {
                    stage = Long.parseLong(text.trim());
                } catch (NumberFormatException e) {
                    stage = 0;
                }
            }
        }
        return stage;
    }

    @Override
    public MvpController getPresenter() {
        return controller;
    }

    public MvpData getMvpData() {
        return mvpData;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    /** The area the room's scaffold (control bar, chat button, interactions) is laid into. */
    public ViewGroup getScaffoldContainer() {
        return scaffoldContainer;
    }

    public int getStatus() {
        return status;
    }

    void showStatus(int status) {
        // The state is recorded even if the views do not exist yet; any value other than loading
        // or failed shows the in-class text.
        this.status = status;
        if (statusView == null) {
            return;
        }
        switch (status) {
            case STATUS_LOADING:
                statusView.setText(R.string.mvp_room_status_loading);
                break;
            case STATUS_FAILED:
                statusView.setText(R.string.mvp_room_status_failed);
                break;
            default:
                statusView.setText(R.string.mvp_room_status_in_class);
                break;
        }
    }

    void showRoom(MvpData data) {
        if (titleView != null) {
            // The title comes from the data after the controller has applied the room reply to it.
            titleView.setText(data.lessonName);
        }
        showStatus(STATUS_IN_ROOM);
    }

    void showVideoState(int state) {
        // Video states change the text only while in the room, so they never overwrite loading or
        // failed. States other than failed or playing leave the text as it is.
        if (statusView == null || status != STATUS_IN_ROOM) {
            return;
        }
        if (state == LiveVideoPlugin.VIDEO_FAILED) {
            statusView.setText(R.string.mvp_room_status_video_failed);
        } else if (state == LiveVideoPlugin.VIDEO_PLAYING) {
            statusView.setText(R.string.mvp_room_status_in_class);
        }
    }
}
