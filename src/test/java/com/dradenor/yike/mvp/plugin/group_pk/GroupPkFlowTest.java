/*
 * Runs the group PK plugin end to end on a Robolectric activity whose content is a room layout
 * holding a fixed-size course layout, both handed to the plugin through a registered container
 * service. Each test first stores the lesson's "groupPk" switch config in the init-room cache,
 * then installs the component service, feeds it teacher signals through the shared signal
 * dispatcher, and checks the plugin's state and which overlay views sit directly in the room or
 * course layout. Mock MP4 headers written under the download paths give the animations their
 * lengths, so moving the main looper's clock ends them.
 */
package com.dradenor.yike.mvp.plugin.group_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.plugin.group_pk.data.PkState;
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkMatchingView;
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkRewardView;
import com.dradenor.yike.mvp.plugin.group_pk.view.GroupPkSettlementView;
import com.dradenor.yike.mvp.plugin.group_pk.view.PkHudView;
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import component.ComponentHost;
import lcs.message.LcsModel;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupPkFlowTest {
    /**
     * Course and lesson ids key the init-room cache entry that tearDown removes, and they name the
     * resource folders; the DownPathConfig calls take the lesson before the course.
     */
    private static final long COURSE = 11L;
    private static final long LESSON = 22L;

    private ActivityController<LiveBaseActivity> controller;
    /**
     * The room layout is the activity's content view and receives full-room overlays, while the
     * 800×450 course layout inside it receives the HUD; the tests look only at the direct children
     * of each.
     */
    private FrameLayout room;
    private FrameLayout course;
    private IClassRoomContainerService containers;

    @Before
    public void setUp() throws Exception {
        // setup() drives the activity through create, start and resume, so it is live before any
        // view is attached.
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        LiveBaseActivity activity = controller.get();
        room = new FrameLayout(activity);
        course = new FrameLayout(activity);
        room.addView(course, new FrameLayout.LayoutParams(800, 450));
        activity.setContentView(room);
        // The plugin reaches these two layouts only through the service locator, so the
        // registration below must come before install() in each test.
        containers = new IClassRoomContainerService() {
            public ViewGroup getCourseContainer() { return course; }
            public ViewGroup getRoomContainer() { return room; }
        };
        ServiceLocator.getInstance().register(IClassRoomContainerService.class, containers);
        // The main looper is idled so that work posted while the dispatcher starts has run before
        // a test begins.
        SignalMessageDispatcher.getInstance().start(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The process-wide singletons (dispatcher, locator, init-room cache) are undone here, so
        // the next test does not inherit handlers, containers or room data.
        controller.pause().stop().destroy();
        SignalMessageDispatcher.getInstance().release();
        ServiceLocator.getInstance().unregister(IClassRoomContainerService.class);
        InitRoomCache.getInstance().remove(COURSE, LESSON);
    }

    /**
     * Stores the given JSON string, unparsed, as the configVal of a switch item named "groupPk"
     * under this course and lesson, which the plugin reads when installed.
     */
    private void roomData(String groupPk) {
        TeachingInitroom data = new TeachingInitroom();
        TeachingInitroom.SwitchConfigItem item = new TeachingInitroom.SwitchConfigItem();
        item.name = "groupPk";
        item.configVal = groupPk;
        data.switchConfig.add(item);
        InitRoomCache.getInstance().put(COURSE, LESSON, data);
    }

    /** An MP4 header (ftyp, moov with mvhd and tkhd) of a clip lasting {@code ms}. */
    private static void clip(File file, int ms) throws Exception {
        // The mvhd body is version/flags, creation and modification times, a timescale of 1000
        // units per second and the duration in those units, then 80 zero bytes for the rest of the
        // header; 1500 therefore means 1.5 s.
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(mvhd);
        d.writeInt(0); d.writeInt(0); d.writeInt(0); d.writeInt(1000); d.writeInt(ms); d.write(new byte[80]);
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        // The tkhd body is version/flags 0, 20 bytes of times, track id and duration, 52 bytes of
        // reserved fields and matrix, then width 750 and height 1334 in 16.16 fixed point (shifted
        // left by 16).
        t.writeInt(0); t.write(new byte[20]); t.write(new byte[8 + 8 + 36]); t.writeInt(750 << 16); t.writeInt(1334 << 16);
        byte[] trak = box("trak", box("tkhd", tkhd.toByteArray()));
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(box("mvhd", mvhd.toByteArray()));
        moov.write(trak);
        // Creates the resource folder if it does not exist yet, since the download paths are never
        // filled by a real download here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The ftyp box carries the major brand "isom" and a zero minor version, followed by a
            // moov box holding mvhd and the trak.
            out.write(box("ftyp", "isom\0\0\0\0".getBytes("US-ASCII")));
            out.write(box("moov", moov.toByteArray()));
        }
    }

    /**
     * Each box is a 4-byte big-endian size that counts its own 8-byte header, then the 4-character
     * type and the body; the 84-byte tkhd body gives a 92-byte box and the 100-byte mvhd body a
     * 108-byte box.
     */
    private static byte[] box(String type, byte[] body) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(body.length + 8);
        d.writeBytes(type);
        d.write(body);
        return b.toByteArray();
    }

    /**
     * "data" holds the body as a JSON string, not a nested object, and "extra" is set only when
     * given; the looper is idled after dispatch so the plugin's reaction is visible to the next
     * assertion.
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
     * Checks only direct children and returns the first match, or null when none is found, so a
     * null result means the view is not attached right under that parent.
     */
    private static <T extends View> T find(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Moves the main looper's clock forward and runs every message that falls due within that
     * span, which ends the animations timed by the mock clips.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Matching → question → score update on the HUD → settlement → reward → done. */
    @Test
    public void matchThenScoreThenSettleThenReward() throws Exception {
        // pkState 1 with pkEnabled true is the room data under which the plugin reaches PREPARING;
        // groupSize 6 matches the 6 in the matching clip's file name below.
        roomData("{\"pkEnabled\":true,\"pkState\":1,\"fileId\":\"pk1\",\"groupSize\":6,"
                + "\"myGroupName\":\"火箭队\",\"opponentGroupName\":\"闪电队\"}");
        // The matching clip (1500 ms) goes in one resource folder and the five settlement and
        // score clips (1000 ms each) in the other, all under file id "pk1" as in the room data.
        File m = new File(DownPathConfig.getGroupPk1101ResourcePath(LESSON, COURSE, "pk1"));
        File s = new File(DownPathConfig.getGroupPk1102ResourcePath(LESSON, COURSE, "pk1"));
        clip(new File(m, "pk_vap_grouping_6.mp4"), 1500);
        for (String name : new String[]{"pk_vap_win", "pk_vap_win_vip", "pk_vap_fail", "pk_vap_draw", "pk_vap_score"}) {
            clip(new File(s, name + ".mp4"), 1000);
        }

        GroupPkComponentServiceImpl service =
                new GroupPkComponentServiceImpl(ServiceLocator.getDefaultHost(), controller.get(), COURSE, LESSON);
        service.install();
        assertEquals(PkState.IDLE, service.getPlugin().getCurrentState());

        // Dismissing the real-name dialog is the step the test expects to start matching; the
        // looper is idled so the overlay can be added before the check.
        service.onRealNameDismissed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PkState.PREPARING, service.getPlugin().getCurrentState());
        assertNotNull("the matching overlay shows over the room", find(room, GroupPkMatchingView.class));

        // the teacher's PK question ends the matching: the HUD shows on the courseware
        signal(36002, 900001, "{}", new JSONObject().put("knowledgeAttr", GroupPkKnowledgeAttrKt.PK_QUESTION_KNOWLEDGE_ATTR));
        assertEquals(PkState.ACTIVE, service.getPlugin().getCurrentState());
        assertNull(find(room, GroupPkMatchingView.class));
        PkHudView hud = find(course, PkHudView.class);
        assertNotNull("the PK HUD shows", hud);
        // Runs 2000 ms of the clock, past the 1500 ms matching clip, before the score update
        // arrives.
        advance(2000);

        // After the score signal, 3000 ms pass before the check, and the HUD is then expected to
        // show the group score of 15 given in the signal.
        signal(36137, 900002, "{\"myScore\":15,\"opponentScore\":8,\"groupScoreDelta\":5,\"questionCount\":2,"
                + "\"members\":[{\"uid\":0,\"personalScore\":6,\"scoreDelta\":3,\"rank\":1}]}", null);
        advance(3000);
        TextView myScore = hud.findViewById(com.dradenor.lib_teaching_mix.R.id.tv_my_score);
        assertEquals("15", myScore.getText().toString());

        // The settlement signal reports a win; the test expects SETTLED, the settlement overlay in
        // the room, and the HUD gone from the course layout.
        signal(36136, 900003, "{\"result\":\"win\",\"myScore\":20,\"opponentScore\":12,"
                + "\"members\":[{\"uid\":0,\"rank\":1,\"coinAmount\":30,\"isMVP\":true}]}", null);
        assertEquals(PkState.SETTLED, service.getPlugin().getCurrentState());
        assertNotNull("the settlement shows", find(room, GroupPkSettlementView.class));
        assertNull("the HUD leaves with the active state", find(course, PkHudView.class));

        // 1100 ms is 100 ms past the 1000 ms clips, enough for the settlement to end and hand over
        // to the reward, and then for the reward to close.
        advance(1100);
        assertEquals(PkState.DONE, service.getPlugin().getCurrentState());
        assertNull(find(room, GroupPkSettlementView.class));
        GroupPkRewardView reward = find(room, GroupPkRewardView.class);
        assertNotNull("the reward follows the settlement", reward);

        advance(1100);
        assertNull("the reward closes when its animation ends", find(room, GroupPkRewardView.class));
    }

    /** A lesson whose PK is over (pkState 2) never shows anything, whatever signals come. */
    @Test
    public void finishedPkStaysDisabled() throws Exception {
        // pkState 2 with pkEnabled still true; no clip files are written, and neither the
        // real-name step nor the PK question may move the state off DISABLED.
        roomData("{\"pkEnabled\":true,\"pkState\":2,\"fileId\":\"pk1\"}");
        GroupPkComponentServiceImpl service =
                new GroupPkComponentServiceImpl(ServiceLocator.getDefaultHost(), controller.get(), COURSE, LESSON);
        service.install();
        service.onRealNameDismissed();
        signal(36002, 900011, "{}", new JSONObject().put("knowledgeAttr", GroupPkKnowledgeAttrKt.PK_QUESTION_KNOWLEDGE_ATTR));
        assertEquals(PkState.DISABLED, service.getPlugin().getCurrentState());
        assertNull(find(room, GroupPkMatchingView.class));
        assertNull(find(course, PkHudView.class));
    }
}
