/*
 * The live class room screen finds its containers and wires taps on the teacher's video and the
 * back button. It then builds the room data and presenter from the courseId, lessonId and from
 * fields, and lets the presenter load the room unless the ids are invalid. The presenter reports
 * back through showStatus, showRoom and showVideoState. The status moves from loading to in-room
 * or failed, and video states change the text only while in the room.
 */
package com.dradenor.yike.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.dradenor.yike.screen.plugin.video.LiveVideoPlugin;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * The live class room (three-screen room): the teacher's video, the lesson's name and state, and
 * the places the room's plugins fill (chat, interactions). Opened by its route with courseId and
 * lessonId; the presenter loads the room and starts video and signals.
 */
@Route(path = "/live/native/room/video")
public class LiveRoomActivity extends RoomBaseActivity {

    /**
     * The room's three states: showStatus sets the text for each, and showVideoState acts only in
     * STATUS_IN_ROOM.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_IN_ROOM = 1;
    public static final int STATUS_FAILED = 2;

    public LiveRoomPresenter presenter;
    private LiveRoomData data;
    private TextView titleView;
    private TextView statusView;
    private ViewGroup videoContainer;
    private ViewGroup chatContainer;
    private ViewGroup pluginContainer;
    /**
     * Starts as loading, so video states are ignored until showRoom moves the room to in-room.
     */
    private int status = STATUS_LOADING;

    /** An intent that opens the room of a lesson. */
    public static Intent createIntent(Context context, long courseId, long lessonId, String from) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(INPUT_COURSE_ID, courseId);
        intent.putExtra(INPUT_LESSON_ID, lessonId);
        intent.putExtra(INPUT_FROM, from);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_activity, true);
        titleView = findViewById(R.id.live_room_title);
        statusView = findViewById(R.id.live_room_status);
        videoContainer = findViewById(R.id.live_room_video_container);
        chatContainer = findViewById(R.id.live_room_chat_container);
        pluginContainer = findViewById(R.id.live_room_plugin_container);
        // A tap on the teacher's video brings the room's bar up (or takes it away).
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter makes the media bar only once the room data has loaded, so a tap
                // before then, or after a failed entry, does nothing.
                if (presenter != null && presenter.getMediaControlPlugin() != null) {
                    presenter.getMediaControlPlugin().showAndHide();
                }
            }
        });
        View back = findViewById(R.id.live_room_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The data and presenter are made before the ids are checked, so the video tap, getData
        // and onBackPressed find them even when the room fails to open.
        data = new LiveRoomData(courseId, lessonId, from);
        presenter = new LiveRoomPresenter(this, data);
        // An id of zero or below means there is no lesson: for example, lessonId 0 logs the ids,
        // shows the failed text and requests no room data.
        if (courseId <= 0 || lessonId <= 0) {
            L.e("LiveRoomActivity", "no lesson to enter: courseId=" + courseId + " lessonId=" + lessonId);
            showStatus(STATUS_FAILED);
            return;
        }
        presenter.enterRoom();
    }

    public LiveRoomData getData() {
        return data;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public ViewGroup getChatContainer() {
        return chatContainer;
    }

    public ViewGroup getPluginContainer() {
        return pluginContainer;
    }

    public int getStatus() {
        return status;
    }

    void showStatus(int status) {
        // The status is stored even without a status view, so showVideoState still sees the real
        // state. Any value other than loading or failed shows the in-class text.
        this.status = status;
        if (statusView == null) {
            return;
        }
        switch (status) {
            case STATUS_LOADING:
                statusView.setText(R.string.live_room_status_loading);
                break;
            case STATUS_FAILED:
                statusView.setText(R.string.live_room_status_failed);
                break;
            default:
                statusView.setText(R.string.live_room_status_in_class);
                break;
        }
    }

    void showRoom(LiveRoomData data) {
        if (titleView != null) {
            titleView.setText(data.lessonName);
        }
        showStatus(STATUS_IN_ROOM);
    }

    void showVideoState(int state) {
        // Outside the in-room state, a video state leaves the status text alone. While in the
        // room, states other than failed or playing, such as connecting, change nothing.
        if (statusView == null || status != STATUS_IN_ROOM) {
            return;
        }
        if (state == LiveVideoPlugin.VIDEO_FAILED) {
            statusView.setText(R.string.live_room_status_video_failed);
        } else if (state == LiveVideoPlugin.VIDEO_PLAYING) {
            statusView.setText(R.string.live_room_status_in_class);
        }
    }

    @Override
    public void onBackPressed() {
        // onExit runs before the activity finishes, so the course sheet the page asked for can
        // open as the student leaves.
        if (presenter != null) {
            presenter.onExit();
        }
        super.onBackPressed();
    }
}
