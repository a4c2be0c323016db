/*
 * Drives the mixed-class live room from end to end against BackendStub, a stub backend whose
 * responses each test can set per path. Each test builds MixLiveRoomActivity, either from a routed
 * link or from createIntent, and waits until the room stops loading. It then pushes
 * long-connection signals through the shared SignalMessageDispatcher and checks the room's views
 * and services. The helpers are await (poll with a timeout), startedBy (find the launched intent),
 * signal (build and dispatch a signal), and card, list and images (search the view tree).
 */
package com.dradenor.yike.mvp.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo;
import com.dradenor.yike.mvp.record.service.score.IRcdScoreComponentService;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkKnowledgeAttrKt;
import com.dradenor.yike.mvp.plugin.group_pk.IGroupPkComponentService;
import com.dradenor.yike.mvp.plugin.group_pk.data.PkState;
import com.dradenor.yike.mvp.plugin.group_pk.view.PkHudView;
import com.dradenor.yike.mvp.mix.quickreply.QuickReplySignalParser;
import com.dradenor.yike.mvp.mix.quickreply.view.QuickReplyChatCardView;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import roomdata.LessonData;

import java.util.function.BooleanSupplier;

import lcs.message.LcsModel;
import prefs.DebugPrefs;
import router.AdLandingOpener;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixLiveRoomEnterTest {

    /**
     * Holds the room built by the current test so that tearDown can take it through pause, stop
     * and destroy. It stays null if a test fails before building a room.
     */
    private ActivityController<MixLiveRoomActivity> controller;

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        // start is called before reset so that any responses set by an earlier test are cleared
        // before this test registers its own.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The room is taken through its lifecycle down to destroy, so its services and signal
            // consumers are not carried into the next test.
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 seconds, draining the main looper before each check. It returns quietly
     * on timeout, so the caller's later assertions are what report a room that never got ready.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Sleeping lets background network threads move forward between idles. Idling the
            // looper alone would only run work that is already posted.
            Thread.sleep(10);
        }
    }

    /**
     * Looks first on the application shadow and then on the home activity's shadow, so the
     * launched intent is found whichever context the opener used to start it.
     */
    private static Intent startedBy(Activity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null ? started : shadowOf(home).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first QuickReplyChatCardView found anywhere under the
     * group, or null if there is none.
     */
    private static QuickReplyChatCardView card(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof QuickReplyChatCardView) {
                return (QuickReplyChatCardView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                QuickReplyChatCardView found = card((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A lesson whose live link is the mixed-class room (its jmpUrlForLive) enters that room: the
     * room loads, plays the teacher, installs its services, and the teacher's quick-reply card
     * signal shows in the room.
     */
    @Test
    public void lessonEntersTheMixedClassRoom() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The link goes through the app's own router, so the test also covers the routing from a
        // lesson link to MixLiveRoomActivity.
        AdLandingOpener.open(home,
                "approuter://www.syronix.com/live/native/lbk/video?courseId=1765439&lessonId=1342158&liveStage=1&from=today%20live");
        // If no activity was started, startedBy returns null and the assertion on the next line
        // fails.
        Intent started = startedBy(home);
        assertNotNull(started);
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class, started).setup();
        MixLiveRoomActivity room = controller.get();
        // Loading can end before playback begins, so the wait also needs a video presenter that
        // reports it is playing.
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING
                && room.getPresenter().getVideoPresenter() != null
                && room.getPresenter().getVideoPresenter().isPlaying());

        assertEquals(1342158, room.getLessonId());
        assertEquals(1, room.getMvpData().liveStage);
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        assertEquals("第3讲 分数的加减法", ((TextView) room.findViewById(R.id.mvp_room_title)).getText().toString());
        assertTrue(room.getPresenter().getVideoPresenter().isPlaying());
        assertTrue(room.getPresenter().isSignalsStarted());

        // The data field is itself a JSON string, nested inside the signal's JSON, which is how
        // the dispatcher expects the payload.
        JSONObject json = new JSONObject().put("sig_no", QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD)
                .put("msg_id", 710001)
                .put("data", "{\"showSeconds\":10,\"quickReply\":[{\"text\":\"听懂了\"},{\"text\":\"没听懂\"}]}");
        // Checking for a consumer first keeps a missing registration apart from a card that fails
        // to render.
        assertTrue("the room's quick replies take the card signal",
                SignalMessageDispatcher.getInstance().hasConsumer(QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD));
        LcsModel model = LcsModel.parseJsonToModel(json.toString());
        SignalMessageDispatcher.getInstance().dispatch(model);
        // Consumers may post their view work to the main thread, so the looper is drained before
        // the card is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the card shows in the room's chat button area",
                card((ViewGroup) room.findViewById(R.id.mvp_scaffold_chat_btn)));
    }

    /**
     * Depth-first search for the first RecyclerView under the group. It returns null when none
     * exists.
     */
    private static RecyclerView list(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                RecyclerView found = list((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds a signal from its number, message id and data string, adds the optional extra object
     * only when it is given, dispatches it, and drains the looper so the consumers' UI updates
     * have run before returning.
     */
    private static void signal(int sigNo, long msgId, String body, JSONObject extra) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", body);
        if (extra != null) {
            json.put("extra", extra);
        }
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The room's chat 2.0 shows the teacher's chat signal (33001) in its chat list, with the
     * lesson's hot words; the lesson's group PK starts matching once the room is in, and the PK
     * question signal (36002) brings its HUD.
     */
    @Test
    public void roomChatAndGroupPkTakeTheirSignals() throws Exception {
        // The init-room response turns on group PK through a switch whose configVal is an escaped
        // JSON string, and it sets the chat interval and the hot words.
        BackendStub.put("/mcourse/lesson/initroom", "{\"roomInfo\":{\"liveRoomId\":880002,\"liveStage\":1,"
                + "\"lessonName\":\"第4讲\"},\"courseInfo\":{\"courseId\":61,\"lessonId\":62},"
                + "\"switchConfig\":[{\"name\":\"groupPk\",\"configVal\":"
                + "\"{\\\"pkEnabled\\\":true,\\\"pkState\\\":1,\\\"fileId\\\":\\\"pk9\\\"}\"}],"
                + "\"appConfig\":{\"chat\":{\"chatInterval\":3},\"hotWord\":[\"老师好\",\"听懂了\"]}}");
        // Only the signals this test sends: the connection's own pull would add its chat line at any moment.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdLandingOpener.open(home, "approuter://www.syronix.com/live/native/lbk/video?courseId=61&lessonId=62&liveStage=1");
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class, startedBy(home)).setup();
        MixLiveRoomActivity room = controller.get();
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        // The room stores what init-room returned in LessonData, keyed by course 61 and lesson 62.
        // The hot words are checked there before the chat is tested.
        assertEquals(java.util.Arrays.asList("老师好", "听懂了"), LessonData.of(61, 62).appConfig.hotWord);

        RecyclerView chat = list((ViewGroup) room.findViewById(R.id.mvp_scaffold_chat_list));
        assertNotNull("the chat list is in the room", chat);
        ChatMessageAdapter adapter = (ChatMessageAdapter) chat.getAdapter();
        // The count is taken before the signal because the chat list may already hold lines, for
        // example system entries. The test then checks for exactly one new item.
        int before = adapter.getItemCount();
        signal(33001, 810001, "{\"uid\":5001,\"uname\":\"王老师\",\"attrType\":1,\"content\":\"同学们好\"}", null);
        assertEquals(before + 1, adapter.getItemCount());
        // Item before is the line just added. A teacher (attrType 1) is shown as "老师
        // name：content".
        assertEquals("老师 王老师：同学们好", adapter.lineOf(adapter.getItem(before)).toString());

        // The PK service is fetched from the locator and cast to its implementation, so the test
        // can read the plugin's state directly.
        GroupPkComponentServiceImpl pk = (GroupPkComponentServiceImpl)
                ServiceLocator.getInstance().getService(IGroupPkComponentService.class);
        assertNotNull("the room installs its group PK", pk);
        // Once the room is in and pkEnabled is set, the plugin waits in PREPARING until a question
        // arrives.
        assertEquals(PkState.PREPARING, pk.getPlugin().getCurrentState());
        // The PK question is picked out by the knowledgeAttr in the signal's extra object, not by
        // its data, which here is an empty object.
        signal(36002, 910001, "{}", new JSONObject().put("knowledgeAttr", GroupPkKnowledgeAttrKt.PK_QUESTION_KNOWLEDGE_ATTR));
        assertEquals(PkState.ACTIVE, pk.getPlugin().getCurrentState());
        // idleFor advances the looper's clock by 2000 ms, so delayed work, such as a HUD shown
        // after a delay, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        ViewGroup courseware = room.findViewById(R.id.mvp_scaffold_interact);
        boolean hud = false;
        for (int i = 0; i < courseware.getChildCount(); i++) {
            // Only the direct children of the interact container are checked. The HUD has to be
            // added straight into it.
            hud |= courseware.getChildAt(i) instanceof PkHudView;
        }
        assertTrue("the PK's HUD shows on the room's courseware", hud);
        // LessonData is cleared here and not in tearDown, so this lesson's config does not leak
        // into later tests. It is skipped if an assertion above fails.
        LessonData.remove(61, 62);
    }

    /**
     * The room installs its credits service: a credits signal (31027) for the student scores the
     * student's own entry; one that adds nothing is only logged.
     */
    @Test
    public void roomTakesCreditsSignal() throws Exception {
        // Builds the room directly from createIntent with course 1765439, lesson 1342158 and live
        // stage 1, without going through a link.
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, 1, "test")).setup();
        MixLiveRoomActivity room = controller.get();
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertNotNull(ServiceLocator.getInstance().getService(IRcdScoreComponentService.class));
        UserStatusManager users = room.getPresenter().getUserStatusManager();
        long me = users.getOwnUid();

        // A signal for the student's own uid with score 3 and totalScore 15 updates both fields of
        // the student's own user info.
        signal(31027, 920001, "{\"uid\":" + me + ",\"score\":3,\"totalScore\":15}", null);
        assertEquals(3, users.getOwnUserInfo().score);
        assertEquals(15, users.getOwnUserInfo().totalScore);
        // A score of 0 adds nothing, so totalScore stays at 15 even though the signal carries 20.
        signal(31027, 920002, "{\"uid\":" + me + ",\"score\":0,\"totalScore\":20}", null);
        assertEquals(15, users.getOwnUserInfo().totalScore);
    }

    /**
     * The room's control bar has a definition button beside the speed: it opens the definition
     * list, and the definition picked goes to the video and shows on the button.
     */
    @Test
    public void definitionButtonOpensItsList() throws Exception {
        controller = MixRoomEntry.enter();
        MixLiveRoomActivity room = controller.get();
        // The definition button is found by position: it is the first child of the container that
        // also holds the speed button.
        TextView definition = (TextView) ((ViewGroup) room.findViewById(R.id.tv_control_bar_speed).getParent()).getChildAt(0);
        assertEquals("高清", definition.getText().toString());

        definition.performClick();
        // Robolectric keeps the most recently shown PopupWindow on the application shadow, which
        // is how the list is reached here.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the definition list opens", list);
        TextView sd = list.getContentView().findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.tv0);
        assertEquals("标清", sd.getText().toString());
        sd.performClick();
        // Choosing the 标清 row sets the shared player's definition to "SD", and the button's label
        // changes to match.
        assertEquals("SD", MvpPlayBackVideo.getInstance().getDefinition());
        assertEquals("标清", definition.getText().toString());
        // MvpPlayBackVideo is a process-wide instance, so the definition is set back to "HD" for
        // later tests.
        MvpPlayBackVideo.getInstance().setDefinition("HD");
    }

    /**
     * A lesson whose room switches carry a brand logo shows it over the room, and its watermark
     * over the teacher's video; a lesson without them shows none.
     */
    @Test
    public void roomShowsTheLessonsBrandLogo() throws Exception {
        // brandLogo has status 1, so it is shown. brandWatermark has status 0, so it is skipped
        // even though it has a URL. Both URLs point at a closed local port, so only the presence
        // of an ImageView is checked, not what it loaded.
        BackendStub.put("/mcourse/lesson/initroom", "{\"roomInfo\":{\"liveRoomId\":880003,\"liveStage\":1,"
                + "\"lessonName\":\"第5讲\"},\"courseInfo\":{\"courseId\":71,\"lessonId\":72},"
                + "\"switchConfig\":[{\"name\":\"brandLogo\",\"status\":1,\"configVal\":\"http://127.0.0.1:1/logo.png\"},"
                + "{\"name\":\"brandWatermark\",\"status\":0,\"configVal\":\"http://127.0.0.1:1/mark.png\"}]}");
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 71, 72, 1, "test")).setup();
        MixLiveRoomActivity room = controller.get();
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        // Exactly one ImageView, the logo, is expected among the scaffold container's direct
        // children.
        assertEquals(1, images(room.getScaffoldContainer()));
        assertEquals("the watermark's switch is off", 0, images(room.getVideoContainer()));
    }

    /**
     * Counts only the direct ImageView children of the group, not nested ones.
     */
    private static int images(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            count += group.getChildAt(i) instanceof android.widget.ImageView ? 1 : 0;
        }
        return count;
    }

    /** A mixed-class room whose data can't be had says so. */
    @Test
    public void roomWithoutDataShowsFailure() throws InterruptedException {
        // A non-zero errNo from init-room makes entering the room fail.
        BackendStub.put("/mcourse/lesson/initroom", "{\"errNo\":3,\"errstr\":\"no lesson\"}");
        Intent intent = MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 97, 96, 1, "test");
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class, intent).setup();
        MixLiveRoomActivity room = controller.get();
        // Waiting only for the end of loading works for failure too, since STATUS_FAILED is also a
        // state other than loading.
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertEquals(AbsLiveRoomActivity.STATUS_FAILED, room.getStatus());
        assertEquals("进入教室失败", ((TextView) room.findViewById(R.id.mvp_room_status)).getText().toString());
    }
}
