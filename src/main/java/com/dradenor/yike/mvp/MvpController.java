package com.dradenor.yike.mvp;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.installer.IBatComponentServiceInstaller;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.screen.RoomPluginPresenter;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;


/**
 * The mixed-class (mvp) room's controller: it loads the lesson's room, starts the teacher's video,
 * installs the room's component services (through the room's installer) and connects the room's
 * signals; the room's actions reach the video and the student's voice through it.
 */
public class MvpController extends RoomPluginPresenter {

    /** Whether the student's voice also goes to the class while the room listens to it (speech answers). */
    public static boolean publishVoice = false;

    private final AbsLiveRoomActivity room;
    private final MvpData data;
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    private IBatComponentServiceInstaller installer;
    private boolean signalsStarted;

    public MvpController(AbsLiveRoomActivity room, MvpData data) {
        super(room);
        this.room = room;
        this.data = data;
    }

    public MvpData getData() {
        return data;
    }

    public MvpVideoPlayerPresenter getVideoPresenter() {
        return videoPresenter;
    }

    public UserStatusManager getUserStatusManager() {
        return userStatusManager;
    }

    /** Loads the room data of the lesson; the room opens when it is in (or from an earlier entry's). */
    public void enterRoom() {
        room.showStatus(AbsLiveRoomActivity.STATUS_LOADING);
        final TeachingInitroom cached = InitRoomCache.getInstance().getValue(data.courseId, data.lessonId);
        Net.post(room, TeachingInitroom.Input.buildInput(data.courseId, data.lessonId),
                new Net.SuccessListener<TeachingInitroom>() {
                    @Override
                    public void onResponse(TeachingInitroom response) {
                        onRoomLoaded(response);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        RoomBaseActivity.L.e("MvpController", "initroom failed: " + error);
                        if (cached != null) {
                            onRoomLoaded(cached);
                        } else {
                            room.showStatus(AbsLiveRoomActivity.STATUS_FAILED);
                        }
                    }
                });
    }

    void onRoomLoaded(TeachingInitroom initroom) {
        if (room.isFinishing() || initroom == null) {
            return;
        }
        InitRoomCache.getInstance().put(data.courseId, data.lessonId, initroom);
        data.apply(initroom);
        room.showRoom(data);
        if (videoPresenter == null) {
            videoPresenter = new MvpVideoPlayerPresenter(room, room.getVideoContainer());
            videoPresenter.setStateListener((state, message) -> room.showVideoState(state));
        }
        videoPresenter.startLive(data.streamUrl);
        if (userStatusManager == null) {
            LiveUserInfo user = LoginUtils.getInstance().getUser();
            userStatusManager = new UserStatusManager(user == null ? 0 : user.uid);
            // The student's own entry, which the room's services read and score.
            UserStatusManager.UserItem me = new UserStatusManager.UserItem();
            me.uid = userStatusManager.getOwnUid();
            me.nickName = user == null ? "" : user.uname;
            userStatusManager.updateUser(me);
        }
        if (installer == null) {
            installer = room.createInstaller(videoPresenter, userStatusManager, data);
            installer.install();
        }
        startSignals();
    }

    /** Connects the room's signals (the room's services registered their consumers when installed). */
    protected void startSignals() {
        if (signalsStarted) {
            return;
        }
        signalsStarted = true;
        SignalMessageDispatcher.getInstance().startRoom(data.courseId, data.lessonId, data.liveRoomId);
    }

    public boolean isSignalsStarted() {
        return signalsStarted;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signalsStarted) {
            SignalMessageDispatcher.getInstance().release();
            signalsStarted = false;
        }
        if (userStatusManager != null) {
            userStatusManager.release();
        }
        ContainerManager.getInstance().release();
    }
}
