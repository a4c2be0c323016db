/*
 * Runs AiLiveRoomActivity under Robolectric against BackendStub. Room data is put straight into
 * AiRoomInfoCache, by enterRoom or by the first test. The room is built from createIntent or a
 * routed intent, and await steps the main looper 100 ms at a time until the player, the credits or
 * the interaction page reach the expected state. Services are taken from ServiceLocator after
 * setup, and tearDown destroys the room through controller and clears the cache and stub, so each
 * test stores its room there.
 */
package com.dradenor.course_ai.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.dradenor.lib_teaching_course_ai.R;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import lcs.message.LcsModel;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.course_ai.actions.AiGetCurrentCreditsAction;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.dradenor.course_ai.actions.AiGobackRoomAction;
import com.dradenor.course_ai.actions.AiLoadingAction;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.service.IRoomLoadingService;
import com.dradenor.course_ai.service.loading.AiRoomLoadingServiceImpl;
import com.dradenor.course_ai.actions.AiShowDigitalHumanAction;
import com.dradenor.course_ai.download.AiERServiceImpl;

import com.dradenor.course_ai.container.AiContainerPresenter;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.course_ai.signal.AiInteractManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import prefs.DebugPrefs;
import router.AdLandingOpener;
import service.ServiceLocator;

/**
 * The AI recorded-course room: the lesson's download page opens it once its files are there, and
 * its route (the debug panel's link) opens it with its components installed: the lesson's video
 * plays (the loading cover gone with its first frame), and the room's pages reach the loading
 * cover, the credits, the digital human and the leave dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiLiveRoomTest {
    private static final long COURSE = 5101L;
    private static final long LESSON = 5202L;
    /**
     * Each test that builds a room assigns it here, so tearDown can pause, stop and destroy the
     * room and its player.
     */
    private ActivityController<AiLiveRoomActivity> controller;
    /**
     * The stub's base URL, used to build the video and interaction page URLs.
     */
    private String host;

    /**
     * Idles before each check and throws after 10 s, so an unmet condition fails here rather than
     * in a later assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        host = BackendStub.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AiRoomInfoCache.remove(COURSE, LESSON);
        BackendStub.reset();
    }

    @Test
    public void downloadPageOpensTheRoomWhereThePagesReachItsComponents() throws Exception {
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the download page directly on the lesson page, with the lesson id as an extra.
        new AiERServiceImpl().enterDownloadPage(lessonPage, COURSE, LESSON);
        Intent download = shadowOf(lessonPage).getNextStartedActivity();
        assertEquals(LiveAiDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(LESSON, download.getLongExtra("lessonId", 0));

        // Room data with credits 12 and one high-clarity video served by the stub.
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.stuInfo.courseScore = 12;
        LiveAiRoomInfo.VideoInfo.VideoAddressItem video = new LiveAiRoomInfo.VideoInfo.VideoAddressItem();
        video.clarity = "high";
        video.urls.add(host + "/static/video/lesson1.m3u8");
        info.videoInfo.videoAddress.add(video);
        AiRoomInfoCache.put(COURSE, LESSON, info);
        // The routed intent may be recorded on the application or on the lesson page, so both are
        // read.
        AdLandingOpener.open(lessonPage, "approuter://www.liveclass.example/live/native/ai/video?from=debug&courseId="
                + COURSE + "&lessonId=" + LESSON + "&liveRoomId=9");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(lessonPage).getNextStartedActivity();
        }
        assertEquals(AiLiveRoomActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(AiLiveRoomActivity.class, started).setup();
        AiLiveRoomActivity aiRoom = controller.get();
        assertEquals(LESSON, aiRoom.getLessonId());
        AiRoomLoadingServiceImpl loading = (AiRoomLoadingServiceImpl)
                ServiceLocator.getInstance().getService(IRoomLoadingService.class);
        IAIPlayService player = ServiceLocator.getInstance().getService(IAIPlayService.class);
        // The player's main view must sit inside the room's player container.
        assertTrue(aiRoom.getPlayerContainer().indexOfChild(player.getMainPlayerView()) >= 0);
        // Waits until the loading cover is gone and playback has moved past 0.
        await(() -> !loading.isShowing() && player.getCurrentPosition() > 0);

        // the controller bar over the video shows the credits, and follows the score signal
        TextView credits = aiRoom.findViewById(R.id.tv_control_score);
        assertEquals("12", credits.getText().toString());
        // setReady(true) lets dispatch deliver. The signal's totalScore is 15, which is also 12
        // plus its score of 3, so the text must change from 12 to 15.
        SignalMessageDispatcher.getInstance().setReady(true);
        LcsModel score = new LcsModel();
        score.sign_no = 31027;
        score.data = "{\"uid\":0,\"score\":3,\"totalScore\":15}";
        SignalMessageDispatcher.getInstance().dispatch(score);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15", credits.getText().toString());

        final List<JSONObject> answers = new ArrayList<>();
        // Collects each action's reply in order: answers[0] from the credits action, answers[1]
        // from the digital human action.
        HybridWebView.ReturnCallback page = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answers.add(jsonObject);
            }
        };
        // the room's page covers the room while it loads
        new AiLoadingAction().onAction(aiRoom, new JSONObject().put("status", 1), page);
        assertTrue(loading.isShowing());
        new AiLoadingAction().onAction(aiRoom, new JSONObject().put("status", 0), page);
        assertFalse(loading.isShowing());

        // The credits action replies with the value after the signal, 15.
        new AiGetCurrentCreditsAction().onAction(aiRoom, new JSONObject(), page);
        assertEquals(15, answers.get(0).getInt("value"));

        ViewGroup content = aiRoom.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // The digital human adds exactly one view to the content and replies with status 1.
        new AiShowDigitalHumanAction().onAction(aiRoom, new JSONObject().put("interactId", 3), page);
        assertEquals(1, answers.get(1).getInt("status"));
        assertEquals(before + 1, content.getChildCount());

        // the page's "leave" asks first; leaving closes the room
        new AiGobackRoomAction().onAction(aiRoom, new JSONObject(), page);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertFalse(aiRoom.isFinishing());
        // The dialog alone does not finish the room; only clicking its confirm button, found by
        // its text, does.
        Button confirm = findButton(leave.getWindow().getDecorView(), "退出");
        confirm.performClick();
        assertTrue(aiRoom.isFinishing());
    }

    /**
     * startTime is in milliseconds, as the 20000 seek check in the catalogue test shows.
     */
    private static LiveAiRoomInfo.VideoDirectoryItem section(long interactId, String name, long startTime) {
        LiveAiRoomInfo.VideoDirectoryItem item = new LiveAiRoomInfo.VideoDirectoryItem();
        item.interactId = interactId;
        item.name = name;
        item.startTime = startTime;
        return item;
    }

    /** The lesson's room data: its video and these sections. */
    private void enterRoom(LiveAiRoomInfo.VideoDirectoryItem... sections) {
        // Released first, so interaction points read by an earlier room do not carry into this
        // one.
        AISignalDirectoryManager.INSTANCE.release();
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        LiveAiRoomInfo.VideoInfo.VideoAddressItem video = new LiveAiRoomInfo.VideoInfo.VideoAddressItem();
        video.clarity = "high";
        video.urls.add(host + "/static/video/lesson1.m3u8");
        info.videoInfo.videoAddress.add(video);
        info.videoDirectoryNew.addAll(java.util.Arrays.asList(sections));
        AiRoomInfoCache.put(COURSE, LESSON, info);
    }

    /** The room starts its signals: a credits signal (31027) pulled from the room's connection changes the credits. */
    @Test
    public void aPulledScoreSignalChangesTheCredits() throws Exception {
        enterRoom();
        // The pull route returns one 31027 signal with totalScore 15, so the credits change with
        // no dispatch from the test.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":31027,\"msg_id\":310271,"
                + "\"data\":\"{\\\"uid\\\":0,\\\"score\\\":3,\\\"totalScore\\\":15}\"}]}");
        controller = Robolectric.buildActivity(AiLiveRoomActivity.class,
                AiLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), COURSE, LESSON, "test")).setup();
        TextView credits = controller.get().findViewById(R.id.tv_control_score);
        await(() -> "15".equals(credits.getText().toString()));
    }

    /** The room's catalogue menu opens from its bar and plays the picked section from its start. */
    @Test
    public void theCatalogueMenuPlaysThePickedSection() throws Exception {
        // Two sections, the second starting 20000 ms into the video.
        enterRoom(section(401, "Warm-up", 0), section(402, "Practice", 20000));
        controller = Robolectric.buildActivity(AiLiveRoomActivity.class,
                AiLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), COURSE, LESSON, "test")).setup();
        AiLiveRoomActivity aiRoom = controller.get();
        IAIPlayService player = ServiceLocator.getInstance().getService(IAIPlayService.class);
        await(() -> player.getCurrentPosition() > 0);

        View menuButton = aiRoom.findViewById(R.id.btn_menu);
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        menuButton.performClick();
        ViewGroup menu = aiRoom.findViewById(R.id.ai_menu_recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu shows three rows for the two sections, and the second row is Practice.
        assertEquals(3, menu.getChildCount());
        assertEquals("Practice", ((TextView) menu.getChildAt(1).findViewById(R.id.ai_s_title)).getText().toString());

        menu.getChildAt(1).performClick();
        // Picking a row removes the menu from the tree and seeks to that section's 20000 ms start.
        assertNull(aiRoom.findViewById(R.id.ai_menu_recycler));
        await(() -> player.getCurrentPosition() >= 20000);
    }

    private static String signal(String host, long interactId) {
        // A 32000 signal whose data string holds the interactId and the stub URL of its page,
        // escaped once for the outer JSON.
        return "{\"sig_no\":32000,\"data\":\"{\\\"interactId\\\":" + interactId + ",\\\"url\\\":\\\"" + host
                + "/static/interact/" + interactId + ".html\\\"}\",\"extra\":{\"interact_action\":3}}";
    }

    private static ContainerViewWebImpl page() {
        // The AI container presenter's current web page, or null when no page is open; pageId maps
        // that null to null.
        return ((AiContainerPresenter) ContainerManager.getInstance().getPresenter()).getCurrent();
    }

    private static String pageId() {
        ContainerViewWebImpl page = page();
        return page == null ? null : page.getId();
    }

    /**
     * The AI room's own signals: when its video reaches an interaction point of the lesson's signal
     * file, the video stops and the point's interaction pages open one after another over the room;
     * each page's aiClosedContainer closes it, and after the last the video plays the next segment.
     */
    @Test
    public void theVideoStopsAtItsInteractionsAndPlaysOnWhenTheirPagesClose() throws Exception {
        enterRoom(section(401, "Warm-up", 0), section(402, "Practice", 0));
        // Written at the path for room id 0, as a single line at 1000 ms carrying two interaction
        // signals, for 401 and then 402.
        File file = new File(DownPathConfig.getFullRecordSignalFileAbsolutePath(COURSE, LESSON, 0));
        file.getParentFile().mkdirs();
        String line = "1000|1|[" + signal(host, 401) + "," + signal(host, 402) + "]\n";
        Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8));

        controller = Robolectric.buildActivity(AiLiveRoomActivity.class,
                AiLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), COURSE, LESSON, "test")).setup();
        IAIPlayService player = ServiceLocator.getInstance().getService(IAIPlayService.class);
        ViewGroup content = controller.get().findViewById(android.R.id.content);

        // A page's id is "ai_interact_" followed by its interaction id.
        await(() -> "ai_interact_401".equals(pageId()));
        View firstPage = (View) page().getWebView().getParent();
        assertSame(content, firstPage.getParent());
        assertEquals(401L, AiInteractManager.INSTANCE.getCurrentInteractId());
        long stoppedAt = player.getCurrentPosition();
        // Both real time and the looper advance 1.5 s, and the position must not move while the
        // page is open.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(stoppedAt, player.getCurrentPosition());

        // the page closes itself: the point's next interaction opens
        page().getWebView().handleAction("aiClosedContainer", "{\"interactId\":401}", "");
        assertEquals("ai_interact_402", pageId());
        assertEquals(-1, content.indexOfChild(firstPage));

        // the last one closes: no page is left and the video plays on
        page().getWebView().handleAction("aiClosedContainer", "{\"interactId\":402}", "");
        // After the last page closes, no page is left, the current id returns to 0 and playback
        // moves past the stop.
        assertNull(page());
        assertEquals(0L, AiInteractManager.INSTANCE.getCurrentInteractId());
        await(() -> player.getCurrentPosition() > stoppedAt);
        assertFalse(controller.get().isFinishing());
    }

    private static Button findButton(View view, String text) {
        // Matches a Button by exact text, searching depth-first with the parent before its
        // children, and returns null when no button matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
