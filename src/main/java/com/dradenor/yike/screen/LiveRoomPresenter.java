package com.dradenor.yike.screen;

import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.video.LiveVideoPlugin;
import com.dradenor.yike.screen.window.ClassInfoWidown;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.live.lesson.LessonType;
import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.baidu.homework.livecommon.baseroom.util.ApiConfig;
import com.dradenor.yike.screen.plugin.bar.ScreenMediaControllerParser;
import com.dradenor.yike.screen.plugin.bar.ScreenMediaControllerPlugin;
import com.dradenor.yike.screen.plugin.bar.input.ScreenMediaControllerRequester;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;
import com.dradenor.yike.screen.plugin.video.view.VideoPlayerBackgroundView;
import com.dradenor.yike.screen.plugin.video.view.config.LessonUIConfig;

import action.ActionRegistry;
import app.context.BelvoZoManager;
import app.livetest.view2.LessonMicView;
import app.livetest.view2.LiveTestSession;
import app.livetest.view2.ScreenshotView;
import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.dradenor.streamplayer.StreamPlayer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.micmembers.MicCallbackHandler;
import app.console.SignalMessage;
import debugconfig.SignRequest;
import lcs.message.LcsModel;

/**
 * The live room's presenter: it loads the lesson's room data, then starts the teacher's video and
 * the room's signals (the dispatcher made ready for this live room, its consumers registered by
 * the room's plugins), and answers what the room's pages ask of it (mute the teacher, close the
 * lesson recommendation, show the sign-in entrance, refresh scores, leave to the course sheet).
 */
public class LiveRoomPresenter extends RoomPluginPresenter {

    /** A plugin that shows the student's score and refreshes it when the page says so. */
    public interface ScoreListener {
        void onScoreUpdate();
    }

    /** A plugin with an entrance at the bottom right (sign-in) that the page brings back. */
    public interface RightBottomEntrance {
        void showRightBottomEntrance();
    }

    /** The source of signals made on the device; the room-id filter lets them through. */
    static final int FROM_INJECTED = 6;

    private final LiveRoomActivity room;
    private final LiveRoomData data;
    private LiveVideoPlugin videoPlugin;
    /** The room's media bar (title, score, help, more, chat, screenshot), shown by a tap on the video. */
    private ScreenMediaControllerPlugin mediaControlPlugin;
    private ScreenMediaControllerParser mediaControlParser;
    /** The student's mic and hands-up. */
    private MicPlugin micPlugin;
    /** What the video area shows while the teacher's video loads or can't play (with a retry). */
    private VideoPlayerBackgroundView videoBackground;
    /** The in-room plugins (chat, answer card, red envelope), made with the video. */
    public com.syronix.airclass.live.plugin.base.LiveRoomPlugins plugins;
    private String exitCourseUrl;
    private boolean signalsStarted;
    private final List<ScoreListener> scoreListeners = new ArrayList<>();
    private final List<RightBottomEntrance> entrances = new ArrayList<>();

    public LiveRoomPresenter(LiveRoomActivity activity, LiveRoomData data) {
        super(activity);
        this.room = activity;
        this.data = data;
    }

    public LiveRoomData getData() {
        return data;
    }

    /** Loads the room data of the lesson; the room opens when it is in. */
    public void enterRoom() {
        room.showStatus(LiveRoomActivity.STATUS_LOADING);
        TeachingInitroom cached = InitRoomCache.getInstance().getValue(data.courseId, data.lessonId);
        Net.post(room, TeachingInitroom.Input.buildInput(data.courseId, data.lessonId),
                new Net.SuccessListener<TeachingInitroom>() {
                    @Override
                    public void onResponse(TeachingInitroom response) {
                        onRoomLoaded(response);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        RoomBaseActivity.L.e("LiveRoomPresenter", "initroom failed: " + error);
                        if (cached != null) {
                            // The room data of an earlier entry still serves.
                            onRoomLoaded(cached);
                        } else {
                            room.showStatus(LiveRoomActivity.STATUS_FAILED);
                        }
                    }
                });
    }

    void onRoomLoaded(TeachingInitroom initroom) {
        if (room.isFinishing() || initroom == null) {
            return;
        }
        InitRoomCache.getInstance().put(data.courseId, data.lessonId, initroom);
        LiveRoomCommonData.reset();
        data.apply(initroom);
        room.showRoom(data);
        initPlugins();
        startSignals();
    }

    /** Makes the room's plugins: the teacher's video first, then those of the room's kind. */
    protected void initPlugins() {
        if (videoPlugin == null) {
            videoPlugin = new LiveVideoPlugin(room, room.getVideoContainer());
            videoBackground = new VideoPlayerBackgroundView(room, new VideoPlayerBackgroundView.VideoBGCallback() {
                @Override
                public void noNetClicked() {
                    // Retry: the teacher's video starts over.
                    videoBackground.hideMessage();
                    videoPlugin.startLive(data.streamUrl);
                }
            });
            videoBackground.initConfigView(new LessonUIConfig());
            if (room.getVideoContainer() != null) {
                room.getVideoContainer().addView(videoBackground.getBgView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            videoPlugin.setStateListener(new LiveVideoPlugin.VideoStateListener() {
                @Override
                public void onVideoState(int state, String message) {
                    room.showVideoState(state);
                    showVideoBackground(state);
                }
            });
        }
        videoPlugin.startLive(data.streamUrl);
        if (plugins == null) {
            plugins = com.syronix.airclass.live.plugin.base.LiveRoomPlugins.install(room, this);
        }
        if (mediaControlPlugin == null) {
            mediaControlPlugin = new ScreenMediaControllerPlugin(room, controllerInfo(), new BarRequester());
            mediaControlParser = new ScreenMediaControllerParser(mediaControlPlugin, LessonType.LIVE_LESSON);
            registerReceiver(mediaControlParser);
            addScoreListener(mediaControlPlugin);
        }
        if (micPlugin == null) {
            initMic();
        }
    }

    /**
     * The student's mic: the hands-up card and the members on the mic, driven by the teacher's mic
     * signals, over the room's player (whose mic events reach the plugin).
     */
    private void initMic() {
        StreamPlayer player = videoPlugin.getStreamPlayer();
        LiveTestSession session = new LiveTestSession(room, data.courseId, data.lessonId, data.roomType,
                LessonType.LIVE_LESSON, BelvoZoManager.getInstance().getUid2(), data.liveRoomId, player, "", false, 0, "");
        session.roomSuffix = String.valueOf(data.liveRoomId);
        MicHost host = new MicHost();
        micPlugin = new MicPlugin(session, host);
        if (player != null) {
            player.SetMicPlayerCallback(new MicCallbackHandler(room, session, micPlugin, host));
        }
        registerReceiver(MIC_SIGNALS, false, host);
    }

    /** The teacher's mic signals: offer, hang-up, hands-up shown and closed, members, mute, privilege. */
    static final int[] MIC_SIGNALS = {15003, 15007, 15008, 15009, 15011, 15012, 15015, 15016, 15017, 15018,
            15019, 15020, 31033};

    public MicPlugin getMicPlugin() {
        return micPlugin;
    }

    /** What the mic plugin asks of the room. */
    private class MicHost implements LessonMicView, ScreenshotView, SignalConsumer {
        @Override
        public void onReceive(LcsModel model, int signNo) {
            micPlugin.onSignReceived(model);
        }

        @Override
        public void addSplitScreenHandsView(View handsView) {
            room.getPluginContainer().addView(handsView);
        }

        @Override
        public void closeLowestLevel(boolean isAction) {
            LiveRoomWindowManager.getInstance().clear();
        }

        @Override
        public void finishMic(boolean hasStudentClose) {
            RoomBaseActivity.L.i("LiveRoomPresenter", "hands-up closed, student closed first: " + hasStudentClose);
        }

        @Override
        public int getLessonStatus() {
            return data.liveStage;
        }

        @Override
        public android.widget.FrameLayout getMicMemberViewParentView() {
            return (android.widget.FrameLayout) room.getPluginContainer();
        }

        @Override
        public Courselessoncontent.ScorePrivilegeInfo getPrivilegeInfo() {
            return new Courselessoncontent.ScorePrivilegeInfo();
        }

        @Override
        public String getStreamUrl() {
            return data.streamUrl;
        }

        @Override
        public boolean judgeIsLogout() {
            return !BelvoZoManager.getInstance().isLogin();
        }

        @Override
        public void privilegeChange(int opType) {
            micPlugin.getHandsUpView().setUserPrivilege(opType == 1);
        }

        @Override
        public void hideLoadingViewAndTeacherDefaultIcon() {
            if (videoBackground != null) {
                videoBackground.hideLoadingView();
            }
        }

        @Override
        public void screenShot(Bitmap bitmap, long presentationTime) {
            if (mediaControlPlugin != null) {
                mediaControlPlugin.screenShot(bitmap, presentationTime);
            }
        }
    }

    /** Loading while the video connects; the play error with a retry when it fails; nothing while it plays. */
    private void showVideoBackground(int state) {
        if (videoBackground == null) {
            return;
        }
        if (state == LiveVideoPlugin.VIDEO_CONNECTING) {
            videoBackground.hideMessage();
            videoBackground.showLoadingView();
        } else if (state == LiveVideoPlugin.VIDEO_PLAYING) {
            videoBackground.hideLoadingView();
            videoBackground.hideMessage();
        } else if (state == LiveVideoPlugin.VIDEO_FAILED) {
            videoBackground.hideLoadingView();
            videoBackground.showMessage(room.getString(com.syronix.airclass.lib_teaching_ui.R.string.live_ui_live_play_error), true);
        }
    }

    public VideoPlayerBackgroundView getVideoBackground() {
        return videoBackground;
    }

    /** What the media bar shows of this lesson. */
    private ControllerInfo controllerInfo() {
        ControllerInfo info = new ControllerInfo();
        info.courseId = data.courseId;
        info.lessonId = data.lessonId;
        info.lessonName = data.lessonName;
        info.productType = LessonType.LIVE_LESSON;
        info.roomType = data.roomType;
        info.signSwitch = ApiConfig.getIntValue(data.courseId, data.lessonId, RoomSwitchKey.SIGN);
        info.splitScreenSwitch = 0;
        info.start = data.startTime;
        info.videoTotalLength = "";
        info.clarityCdnList = new ArrayList<>();
        info.conventionTxt = "";
        return info;
    }

    /** The room's media bar. */
    public ScreenMediaControllerPlugin getMediaControlPlugin() {
        return mediaControlPlugin;
    }

    /** What the media bar asks of the room. */
    private class BarRequester implements ScreenMediaControllerRequester {
        @Override
        public boolean capture() {
            return videoPlugin != null && videoPlugin.capture(new LiveVideoPlugin.ScreenshotListener() {
                @Override
                public void onScreenshot(Bitmap bitmap) {
                    if (mediaControlPlugin != null) {
                        mediaControlPlugin.screenShot(bitmap, System.currentTimeMillis());
                    }
                }
            });
        }

        @Override
        public void changeCDNLine(boolean changed) {
            // Another line of the same stream: the teacher's video starts over.
            if (videoPlugin != null) {
                videoPlugin.startLive(data.streamUrl);
            }
        }

        @Override
        public void changeCliarity(int index) {
            LiveRoomCommonData.clarityCheckedIndex = index;
            if (mediaControlPlugin != null) {
                mediaControlPlugin.clarityChanged(index);
            }
            if (videoPlugin != null) {
                videoPlugin.startLive(data.streamUrl);
            }
        }

        @Override
        public void chatBtnCLick(View view) {
            // The chat column opens and closes.
            ViewGroup chat = room.getChatContainer();
            if (chat != null) {
                chat.setVisibility(chat.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void closeH5Question() {
            LiveRoomWindowManager.getInstance().clear();
        }

        @Override
        public int getScreenRight() {
            ViewGroup video = room.getVideoContainer();
            if (video == null || video.getWidth() == 0) {
                return 0;
            }
            int[] location = new int[2];
            video.getLocationOnScreen(location);
            return location[0] + video.getWidth();
        }

        @Override
        public void interactRecover() {
            // The signals held back come again to the room's plugins.
            SignalMessageDispatcher.getInstance().setReady(true);
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void returnClick() {
            room.onBackPressed();
        }

        @Override
        public void showRecommendCourse() {
            if (mediaControlPlugin != null) {
                mediaControlPlugin.hideSelf();
            }
        }

        @Override
        public void testBtnCLick() {
            if (mediaControlPlugin != null) {
                mediaControlPlugin.hideSelf();
            }
        }
    }

    /** Starts the room's signal dispatcher for this live room. */
    protected void startSignals() {
        if (signalsStarted) {
            return;
        }
        signalsStarted = true;
        // The dispatcher connects to the room's signals ...
        SignalMessageDispatcher.getInstance().startRoom(data.courseId, data.lessonId, data.liveRoomId);
        // ... and from the debug panel's signal tool, which sends them to the room's dispatcher.
        ActionRegistry.getInstance().setSignRequest(new SignRequest() {
            @Override
            public void onSignTest(SignalMessage message) {
                injectSignal(message.getSign(), message.getContent());
            }
        });
    }

    /** A signal made on the device (the debug panel's signal tool) goes to the room's consumers. */
    public void injectSignal(int signNo, String data) {
        LcsModel model = new LcsModel();
        model.sign_no = signNo;
        model.data = data;
        model.from = FROM_INJECTED;
        model.originFrom = FROM_INJECTED;
        model.roomId = this.data.liveRoomId;
        model.lessonId = this.data.lessonId;
        model.time = System.currentTimeMillis();
        SignalMessageDispatcher.getInstance().dispatch(model);
    }

    public LiveVideoPlugin getVideoPlugin() {
        return videoPlugin;
    }

    /** When the student leaves, the course sheet at {@code url} opens (the page's add-course action). */
    public void setExitWithCourse(String url) {
        this.exitCourseUrl = url;
    }

    public String getExitCourseUrl() {
        return exitCourseUrl;
    }

    /** The student leaves the room: the course sheet the page asked for opens. */
    void onExit() {
        if (TextUtils.isEmpty(exitCourseUrl)) {
            return;
        }
        PageJumpService jump = ServiceProvider.get(PageJumpService.class);
        if (jump != null) {
            jump.jump(exitCourseUrl);
        }
    }

    /** The packed-up question page's button (the page's floatingButtonControl). */
    public com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin getPickUpPlugin() {
        return plugins == null ? null : plugins.questionPickUp;
    }

    /** Closes the lesson recommendation the room shows. */
    public void closeLessonRecommend() {
        LiveRoomWindowManager.getInstance().close(ClassInfoWidown.class);
    }

    public void addRightBottomEntrance(RightBottomEntrance entrance) {
        if (entrance != null && !entrances.contains(entrance)) {
            entrances.add(entrance);
        }
    }

    /** Brings the bottom-right entrance (sign-in) back once its page is closed. */
    public void showRightBottomEntrance() {
        for (RightBottomEntrance entrance : new ArrayList<>(entrances)) {
            entrance.showRightBottomEntrance();
        }
    }

    public void addScoreListener(ScoreListener listener) {
        if (listener != null && !scoreListeners.contains(listener)) {
            scoreListeners.add(listener);
        }
    }

    /** The score changed (a page says so): the plugins showing it refresh. */
    public void updateScore() {
        for (ScoreListener listener : new ArrayList<>(scoreListeners)) {
            listener.onScoreUpdate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (plugins != null) plugins.release();
        if (mediaControlParser != null) {
            unRegisterReceiver(mediaControlParser);
        }
        if (videoBackground != null) {
            videoBackground.releaseSelf();
        }
        LiveRoomWindowManager.getInstance().clear();
        if (signalsStarted) {
            ActionRegistry.getInstance().setSignRequest(null);
            SignalMessageDispatcher.getInstance().release();
            signalsStarted = false;
        }
        scoreListeners.clear();
        entrances.clear();
    }
}
