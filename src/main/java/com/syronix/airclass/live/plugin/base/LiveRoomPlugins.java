package com.syronix.airclass.live.plugin.base;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.baidu.homework.livecommon.baseroom.util.ApiConfig;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.LiveRoomData;
import com.dradenor.yike.screen.RoomPluginPresenter;
import com.syronix.airclass.live.plugin.ad.ADPlugin;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.homework.HomeworkStatusPlugin;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;
import com.syronix.airclass.live.plugin.chatroom.RoomChatCallback;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardParser;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;
import com.syronix.airclass.live.plugin.redbag.RedBagMessageHandler;
import com.syronix.airclass.live.plugin.redbag.RedBagPlugin;
import com.syronix.airclass.live.plugin.signin.SignInController;
import com.syronix.airclass.live.plugin.signin.SignInMessageHandler;
import com.syronix.airclass.live.plugin.singlepraise.SinglePraisePlugin;
import com.syronix.airclass.live.plugin.multipraise.MultiPraiseController;
import app.live.lesson.LiveLessonContext;
import com.syronix.airclass.live.plugin.velnedex.VelneDexPlugin;
import com.syronix.airclass.live.plugin.recommendcourse.RecommendCoursePlugin;
import live.recommend.RecommendCourseHandler;
import torrafen.TorraFenMessageHandler;
import torrafen.TorraFenPresenter;
import recommendparams.ActivityNavigator;
import recommendparams.LessonInfo;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;

import java.util.ArrayList;

import ad.live.AdStatusHandler;
import app.plugin.LiveTestHandler;
import livetest.view.LiveTestController;
import livetest.view.LiveTestView;
import ad.live.PlayerView;

import app.chat.ChatRoomInfo;
import app.live.lesson.LessonType;
import card.CardHost;
import card.CardStackManager;
import live.popup.ActivityPopup;
import live.popup.PopupView;
import logging.DebugLogger;
import praise.PraiseHost;
import lesson.CommitListener;
import lesson.LessonContext;
import lesson.state.ViewGroupPopupConfig;
import ligature.LigatureMessageHandler;
import result.ExerciseResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import live.pttips.PtTipsMessageHandler;

/**
 * The in-room plugins of a live room, made when the room has entered its lesson: the chat (in the
 * room's chat column), the answer card and the red envelope (over the room's plugin layer), each
 * with its signal parser registered with the room's presenter, which unregisters them when the
 * room goes.
 */
public class LiveRoomPlugins {
    public ChatRoomFragment chat;
    public RoomChatCallback chatCallback;
    public CardHost cardHost;
    public QuestionCardPlugin questionCard;
    public QuestionCardParser questionCardParser;
    public RedBagPlugin redBag;
    public RedBagMessageHandler redBagHandler;
    public SinglePraisePlugin praise;
    public MultiPraiseController multiPraise;
    public VelneDexPlugin velneDex;
    public PtTipsPlugin ptTips;
    public RecommendCoursePlugin recommend;
    public TorraFenPresenter yesNoCard;
    public ADPlugin ad;
    public LiveTestEntryPlugin liveTest;
    public RoomTestView liveTestView;
    public QuestionPickUpPlugin questionPickUp;
    public SignInController signIn;
    public LigatureDragPlugin exercise;
    public RoomExerciseHost exerciseHost;
    public HomeworkStatusPlugin homework;

    public static LiveRoomPlugins install(final LiveRoomActivity room, RoomPluginPresenter presenter) {
        LiveRoomPlugins plugins = new LiveRoomPlugins();
        LiveRoomData data = room.getData();
        long lessonId = data.lessonId;
        long courseId = data.courseId;

        // Chat: the fragment takes the chat signals itself.
        plugins.chatCallback = new RoomChatCallback();
        ChatRoomInfo chatInfo = new ChatRoomInfo(room, courseId, lessonId, LessonType.LIVE_LESSON, courseId, 2, 0,
                0, 0, new ArrayList<String>(), "", null, 0, data.chat.chatWordCount, data.chat.chatInterval, 0,
                data.liveStage, data.liveRoomId, 1);
        plugins.chat = ChatRoomFragment.newInstance(chatInfo);
        plugins.chat.setStatusListener(plugins.chatCallback);
        ViewGroup chatColumn = room.getChatContainer();
        if (chatColumn != null && room instanceof FragmentActivity) {
            room.getSupportFragmentManager().beginTransaction()
                    .replace(chatColumn.getId(), plugins.chat)
                    .commitNowAllowingStateLoss();
        }
        presenter.registerReceiver(plugins.chat.getSignNos(), false, plugins.chat);

        // Answer card over the room.
        plugins.cardHost = new CardHost(room, lessonId, courseId, LessonType.LIVE_LESSON);
        plugins.questionCard = QuestionCardPlugin.createLive(plugins.cardHost, new CardStackManager());
        plugins.questionCardParser = new QuestionCardParser(plugins.questionCard);
        presenter.registerReceiver(plugins.questionCardParser);

        // Red envelope over the room's plugin layer.
        ActivityPopup popup = new ActivityPopup(room, lessonId, courseId, LessonType.LIVE_LESSON);
        plugins.redBag = new RedBagPlugin(popup, new PopupView() {
            @Override
            public void beforeShow() {
            }

            @Override
            public ViewGroup getPositionView() {
                return room.getPluginContainer();
            }
        });
        plugins.redBagHandler = new RedBagMessageHandler(plugins.redBag);
        presenter.registerReceiver(plugins.redBagHandler);

        // The teacher's praise of a student, a card over the room.
        plugins.praise = new SinglePraisePlugin(new PraiseHost(room, lessonId, courseId, LessonType.LIVE_LESSON));
        presenter.registerReceiver(plugins.praise.getMessageReceiver());

        // The group praise (the students the teacher praises together), over the room's layer.
        plugins.multiPraise = new MultiPraiseController(room);
        presenter.registerH5NativeReceiver(plugins.multiPraise.createView(
                new LiveLessonContext(room, lessonId, courseId, LessonType.LIVE_LESSON), room::getPluginContainer));

        // Attention tips: the lesson's answers (the page's webExerciseFinish, the teacher's 31046)
        // checked against the tip rules; a tip slides in over the room.
        plugins.velneDex = new VelneDexPlugin(new ViewGroupPopupConfig(room, lessonId, courseId,
                LessonType.LIVE_LESSON, room.getPluginContainer()));
        presenter.registerReceiver(plugins.velneDex.createPraiseController());
        // Its rules: the file that the room's attention switch (on) names in its configuration.
        TeachingInitroom.SwitchConfigItem attention = ApiConfig.find(courseId, lessonId, RoomSwitchKey.INTELLIGENCE);
        if (attention != null && attention.status == 1) {
            plugins.velneDex.loadRemoteConfig(attention.configVal);
        }

        // The yes/no card: shown (31008), the class's shares (31019), closed (31022).
        LiveLessonContext yesNoContext = new LiveLessonContext(room, lessonId, courseId, LessonType.LIVE_LESSON);
        plugins.yesNoCard = new TorraFenPresenter(yesNoContext, room);
        presenter.registerReceiver(new TorraFenMessageHandler(plugins.yesNoCard, yesNoContext));

        // The teacher's course recommendation (31013): the list over the room's layer.
        plugins.recommend = new RecommendCoursePlugin(
                new LessonInfo(room, lessonId, courseId, data.liveRoomId, LessonType.LIVE_LESSON),
                new ActivityNavigator() {
                    @Override
                    public ViewGroup getPositionView() {
                        return room.getPluginContainer();
                    }

                    @Override
                    public void updateAttr() {
                        ViewGroup layer = room.getPluginContainer();
                        if (layer != null) {
                            layer.bringToFront();
                        }
                    }
                });
        presenter.registerReceiver(new RecommendCourseHandler(plugins.recommend));

        // Side-listening tips (83220).
        plugins.ptTips = new PtTipsPlugin(room, room.getPluginContainer());
        presenter.registerReceiver(new PtTipsMessageHandler(plugins.ptTips));
        // The class ad over the teacher's video: the room's stage at entry, then the lesson's
        // status (31009) picks the pre- or post-class material.
        plugins.ad = new ADPlugin(room, new PlayerView() {
            @Override
            public void played(String state) {
                DebugLogger.log("LiveRoomPlugins: ad shown " + state);
            }

            @Override
            public ViewGroup getParentView() {
                return room.getVideoContainer();
            }
        }, data.liveStage, data.adMaterial, data.liveRoomId, courseId);
        presenter.registerReceiver(new AdStatusHandler(plugins.ad));

        // The in-class test: opened (31025, 31044) and closed (31026) by the teacher; its card and
        // entry at the foot of the teacher's video.
        plugins.liveTestView = new RoomTestView(room.getVideoContainer());
        plugins.liveTest = LiveTestEntryPlugin.createForLive(
                new LiveTestController(room, lessonId, courseId, courseId, LessonType.LIVE_LESSON),
                plugins.liveTestView, null);
        presenter.registerReceiver(new LiveTestHandler(plugins.liveTest));

        // A question page packed up by the page (floatingButtonControl): its button over the room.
        plugins.questionPickUp = new QuestionPickUpPlugin(room, room.getPluginContainer());

        // Sign-in: the teacher's signal opens its page in the room's H5 layer; the page's
        // closeSignView brings its entrance back at the bottom right.
        plugins.signIn = new SignInController(room, room.getAlriLixController(), room::getPluginContainer);
        presenter.registerReceiver(new SignInMessageHandler(plugins.signIn, room, lessonId, courseId, LessonType.LIVE_LESSON));
        if (presenter instanceof com.dradenor.yike.screen.LiveRoomPresenter) {
            ((com.dradenor.yike.screen.LiveRoomPresenter) presenter).addRightBottomEntrance(plugins.signIn::finishSignIn);
        }

        // The drag, sentence, spelling and line exercise: shown (31035) and closed (31037) by the
        // teacher, in its own dialog over the room.
        plugins.exerciseHost = new RoomExerciseHost();
        plugins.exercise = new LigatureDragPlugin(new LessonContext(room, lessonId, courseId, LessonType.LIVE_LESSON),
                plugins.exerciseHost);
        presenter.registerReceiver(new LigatureMessageHandler(plugins.exercise));

        // The homework popup: at 75% of the lesson (start in seconds, length in seconds) it asks
        // for the lesson's homework status.
        plugins.homework = new HomeworkStatusPlugin(room, lessonId, courseId, data.startTime * 1000, data.duration);

        DebugLogger.log("LiveRoomPlugins: chat, question card, red envelope, praise, attention and side-listening tips installed in lesson " + lessonId);
        return plugins;
    }

    /** The room goes: the plugins take their views away (their signal parsers go with the presenter). */
    public void release() {
        if (praise != null) {
            praise.onDestroy();
        }
        if (multiPraise != null) {
            multiPraise.release();
        }
        if (velneDex != null) {
            velneDex.release();
        }
        if (yesNoCard != null) {
            yesNoCard.release();
        }
        if (ptTips != null) {
            ptTips.release();
        }
        if (signIn != null) {
            signIn.release();
        }
        if (exercise != null) {
            exercise.release();
        }
        if (homework != null) {
            homework.release();
        }
    }

    /** What the in-class exercise asks of the room: eye protection, and the result when it closes. */
    public static class RoomExerciseHost implements CommitListener {
        /** The last exercise's result, null before one closes. */
        public ExerciseResult lastResult;

        @Override
        public boolean isEyeShow() {
            UserService user = ServiceProvider.get(UserService.class);
            return user != null && user.isEyeProtectOpened();
        }

        @Override
        public void onCommitFinish(ExerciseResult result) {
            lastResult = result;
            DebugLogger.log("LiveRoomPlugins: exercise " + result.exerciseId + " closed, answered " + result.isAnswer
                    + ", right " + result.isRight);
        }

        @Override
        public void closeLowestLevel() {
        }
    }

    /** What the in-class test asks of the room: the view its entry sits in, and the testing state. */
    public static class RoomTestView implements LiveTestView {
        private final ViewGroup layer;
        /** Whether the student is in the test's page. */
        public boolean classTesting;
        /** Whether the test is on (between its card and its close). */
        public boolean shown;

        RoomTestView(ViewGroup layer) {
            this.layer = layer;
        }

        @Override
        public ViewGroup getParentView() {
            return layer;
        }

        @Override
        public void setIsClassTesting(boolean isClassTesting) {
            classTesting = isClassTesting;
        }

        @Override
        public void onShow() {
            shown = true;
        }

        @Override
        public void onClose() {
            shown = false;
            classTesting = false;
        }

        @Override
        public void updateAttr() {
            if (layer != null) {
                layer.bringToFront();
            }
        }

        @Override
        public void closeLowestLevel(boolean isHorizontal) {
        }

        @Override
        public void dismissTestPopuWindow() {
        }

        @Override
        public void setTestContainerVisibility(boolean visibility) {
        }

        @Override
        public void showOrHideSelf(boolean isHorizontal) {
        }
    }
}
