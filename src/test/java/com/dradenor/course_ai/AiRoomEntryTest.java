/*
 * Drives an AI lesson's entry under Robolectric. Each test builds a plain Activity as the lesson
 * page, runs a CloudRequestStep for the fixed course and lesson, and pumps the main looper with
 * await until the step starts an activity or shows a toast. BackendStub serves the room data and
 * files. deviceMemoryMb, the permission shadow and ShadowStatFs set the memory, microphone and
 * free space that the checks read. openDownloadPage chains the entry into a built
 * LiveAiDownloadActivity, and releaseDownloadPage and tearDown clear the singleton, stats and
 * cache state the tests share.
 */
package com.dradenor.course_ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import android.Manifest;
import com.baidu.homework.common.utils.DirectoryManager;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.dradenor.course_ai.download.task.LiveAiTaskManager;
import com.dradenor.course_ai.room.AiLiveRoomActivity;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import app.download.DownloadManager2;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowStatFs;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.classroom.timing.CloudRequestStep;
import app.lcs.connector.LcsConnectorStrategy;
import app.signal.filter.SignalFilterChain;
import com.baidu.homework.imsdk.LcsRouter;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.dradenor.course_ai.signal.message.AiSignalDispatcher;
import com.dradenor.course_ai.signal.message.SignalBuildParameter;
import java.util.ArrayList;
import java.util.List;
import lcsconfig.LcsConfigHolder;
import service.ServiceLocator;
import app.torvemex.StepInfo;

/**
 * Entering an AI recorded lesson: the entry steps fetch the lesson's room data and the AI room's
 * data from the backend, pass the update and low-end device checks, and open the lesson's
 * download page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiRoomEntryTest {
    /**
     * The same pair keys the room caches, the request check and the cache entry that tearDown
     * removes.
     */
    private static final long COURSE = 3001L;
    private static final long LESSON = 4001L;

    @Before
    public void setUp() throws Exception {
        // BaseAppContext's static application field is set by reflection, because the test runs
        // with a plain Application, so that code reading the app context through that class gets
        // the Robolectric application.
        java.lang.reflect.Field field = com.baidu.homework.base.BaseAppContext.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        // start is followed by reset on every test, so the stub begins each test from its reset
        // state whatever an earlier test put into it.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        // AiRoomInfoCache is static, so this entry would otherwise survive into the next test,
        // where aFailedRoomDataRequestStopsTheEntry expects no entry for this pair.
        AiRoomInfoCache.remove(COURSE, LESSON);
        BackendStub.reset();
    }

    /** The device's memory as the low-end device check sees it. */
    private static void deviceMemoryMb(long mb) {
        // setMemoryInfo on the shadow replaces what getMemoryInfo reports. For example, 4096 gives
        // totalMem 4096 * 1024 * 1024 = 4294967296 bytes. 512 gives 536870912 bytes, which the
        // entry rejects in aLowEndDeviceIsToldAndStaysOnTheLessonPage.
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        info.totalMem = mb * 1024L * 1024L;
        // Only totalMem varies between tests; available memory is always half of it.
        info.availMem = info.totalMem / 2;
        shadowOf(am).setMemoryInfo(info);
    }

    /**
     * Checks the condition before each pass, then idles the main looper and sleeps 10 ms so work
     * on other threads can post back. After 10 s it returns without failing, so the assertions
     * that follow report the miss.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // A condition that is already true returns at once, without running the main-thread tasks
        // still queued.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void entryStepsFetchTheLessonAndOpenItsDownloadPage() throws Exception {
        deviceMemoryMb(4096);
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The same 880001 is passed in the other tests to the signal file path and to
        // SignalBuildParameter, and the two -1 values and "click" are passed unchanged.
        StepInfo step = new StepInfo(COURSE, LESSON, 880001L, "/live/native/ai/video", System.currentTimeMillis(), -1, -1, "click");

        // The step's outcome shows on the lesson page only as a started activity, which is why
        // await polls peekNextStartedActivity.
        new CloudRequestStep(lessonPage, step).doStepStart();
        await(() -> shadowOf(lessonPage).peekNextStartedActivity() != null);

        // peek in await leaves the intent in place; getNextStartedActivity consumes it here.
        Intent opened = shadowOf(lessonPage).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LiveAiDownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(COURSE, opened.getLongExtra("courseId", 0));
        assertEquals(LESSON, opened.getLongExtra("lessonId", 0));
        // By the time the download page starts, both the general room cache and the AI room cache
        // hold this lesson.
        assertNotNull(InitRoomCache.getInstance().getValue(COURSE, LESSON));
        LiveAiRoomInfo info = AiRoomInfoCache.getValue(COURSE, LESSON);
        // The stub's room data lists two sections, and the second is named Practice.
        assertEquals(2, info.videoDirectoryNew.size());
        assertEquals("Practice", info.videoDirectoryNew.get(1).name);
        // Request params hold strings, so the course id is compared as its decimal text "3001".
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/room/info")
                && String.valueOf(COURSE).equals(r.params.get("courseId"))));
    }

    /**
     * The room data names the room's long-connection config; the AI room's signal driver then
     * connects over the Rust connection and the backend's signals reach the consumer of their number.
     */
    @Test
    public void enteredRoomConnectsWithItsConfigAndGetsSignals() throws Exception {
        // A room opened by an earlier test leaves its signal filters on the shared chain.
        SignalFilterChain.getInstance().clearFilters();
        deviceMemoryMb(4096);
        // Initialised with the Robolectric application before entry, as openDownloadPage also
        // does.
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        StepInfo step = new StepInfo(COURSE, LESSON, 880001L, "/live/native/ai/video", System.currentTimeMillis(), -1, -1, "click");
        new CloudRequestStep(lessonPage, step).doStepStart();
        await(() -> shadowOf(lessonPage).peekNextStartedActivity() != null);
        // Entry fills LcsRouter's config model from the room data, which gives user type 1 and the
        // channel "room_880001".
        assertEquals(1, LcsRouter.getConfigModel().imUserType);
        assertEquals("room_880001", LcsRouter.getConfigModel().lcsChannelId);

        List<Integer> got = new ArrayList<>();
        List<Integer> other = new ArrayList<>();
        // Two receivers on different numbers show the routing: the backend sends 33001 only, so
        // the 33002 list must stay empty.
        AiSignalDispatcher.INSTANCE.registerReceiver(33001, false, (model, signNo) -> got.add(signNo));
        AiSignalDispatcher.INSTANCE.registerReceiver(33002, false, (model, signNo) -> other.add(signNo));
        try {
            // The connection is made asynchronously, so await waits for the first 33001 to arrive
            // before the checks.
            AiSignalDispatcher.INSTANCE.init(new SignalBuildParameter(COURSE, LESSON, 880001L, 880001L, "", "[]", "[]",
                    new HdConfig()), true);
            await(() -> !got.isEmpty());
            assertEquals(List.of(33001), got);
            assertTrue(other.isEmpty());
            assertTrue(LcsConnectorStrategy.INSTANCE.isNewConnectorInUse());
            assertTrue(LcsConnectorStrategy.INSTANCE.isLcsConnected());
        } finally {
            // The dispatcher and LcsConfigHolder are singletons. Releasing the first and clearing
            // the second's model in finally keeps the connection and config out of later tests
            // even when an assertion fails.
            AiSignalDispatcher.INSTANCE.release();
            LcsConfigHolder.getInstance().setModel(null);
        }
    }

    /**
     * Set by openDownloadPage to the current lesson's signal file and unpacked project.json, and
     * read after the page has finished.
     */
    private File signal;
    private File cocos;

    /**
     * Enters the lesson from its first entry step and opens the pre-room page it leads to, with the
     * microphone on or off and the given free space.
     */
    private ActivityController<LiveAiDownloadActivity> openDownloadPage(boolean micOn, int freeMb) throws Exception {
        deviceMemoryMb(4096);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        prefs.DebugPrefs.init(RuntimeEnvironment.getApplication());
        if (micOn) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Robolectric's ShadowStatFs uses 4096-byte blocks, so freeMb * 256 blocks equals freeMb
        // MiB. For example, 2048 gives 524288 free blocks and 2097152 in total; 120 gives 30720
        // blocks. The int arithmetic overflows once freeMb exceeds 2097151, because of blocks * 4.
        int blocks = freeMb * 256;
        ShadowStatFs.registerStats(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA).getAbsolutePath(),
                blocks * 4, blocks, blocks);
        signal = new File(DownPathConfig.getFullRecordSignalFileAbsolutePath(COURSE, LESSON, 880001L));
        // Deleted first, so reading it later proves this run's download wrote it.
        signal.delete();
        // Built from the same package values and checksum string that the room data carries, so
        // the path matches the one the install step unpacks into.
        cocos = new File(DownPathConfig.getUnZipPath(true, COURSE, LESSON, 85, "empty_file", 2L,
                "e996989dda79c3ec27ff8b40138933a8", "0"), "project.json");
        // The whole unpack directory is removed, so cocos.isFile() holds only if this run unpacked
        // the package.
        app.download.util.FileUtil.delete(cocos.getParentFile());
        // Both managers are singletons that may hold an earlier page's signal points and tasks.
        AISignalDirectoryManager.INSTANCE.release();
        LiveAiTaskManager.INSTANCE.release();
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        StepInfo step = new StepInfo(COURSE, LESSON, 880001L, "/live/native/ai/video", System.currentTimeMillis(), -1, -1, "click");
        new CloudRequestStep(lessonPage, step).doStepStart();
        await(() -> shadowOf(lessonPage).peekNextStartedActivity() != null);
        // setup takes the page through create, start and resume with the exact intent the entry
        // step started, extras included.
        return Robolectric.buildActivity(LiveAiDownloadActivity.class,
                shadowOf(lessonPage).getNextStartedActivity()).setup();
    }

    /**
     * Every download-page test calls this in finally: it stops the download service, drops the
     * registered StatFs stats and releases both singletons.
     */
    private static void releaseDownloadPage() {
        DownloadManager2.stopDownloadService();
        ShadowStatFs.reset();
        AISignalDirectoryManager.INSTANCE.release();
        LiveAiTaskManager.INSTANCE.release();
    }

    /**
     * The lesson's pre-room page downloads the files its room data lists: the signal file lands at
     * its path and its interaction points are read for the room, the Cocos package is unpacked,
     * then the AI room opens.
     */
    @Test
    @Config(qualifiers = "w820dp-h400dp-land")
    public void downloadPagePutsTheSignalFileInPlaceAndOpensTheRoom() throws Exception {
        try {
            // With the microphone on and 2 GiB free, both checks pass and the page goes straight
            // to downloading; it finishes itself after starting the room.
            LiveAiDownloadActivity page = openDownloadPage(true, 2048).get();
            await(page::isFinishing);

            Intent room = shadowOf(page).getNextStartedActivity();
            assertNotNull(room);
            assertEquals(AiLiveRoomActivity.class.getName(), room.getComponent().getClassName());
            assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/static/ai/signal_4001.zip")));
            // The downloaded file starts with a line for time 1000 and kind 1, in the
            // time|kind|json layout that AiRoomSignalFileTest also uses.
            assertTrue(new String(Files.readAllBytes(signal.toPath()), StandardCharsets.UTF_8).startsWith("1000|1|"));
            // That single line becomes one interaction point at 1000 ms.
            assertEquals(1, AISignalDirectoryManager.INSTANCE.getAiInteractTime().length);
            assertEquals(1000L, AISignalDirectoryManager.INSTANCE.getAiInteractTime()[0]);
            assertTrue("the Cocos package is unpacked by its install step", cocos.isFile());
        } finally {
            releaseDownloadPage();
        }
    }

    /** A Cocos package that cannot be unpacked stops the entry on the page with its error. */
    @Test
    @Config(qualifiers = "w820dp-h400dp-land")
    public void aCocosPackageThatDoesNotUnpackKeepsTheRoomClosed() throws Exception {
        // Loads the stored room data from the working directory and fills {{host}} with the base
        // URL that start returns. It also points the package URL at a JSON file, which is no zip,
        // and replaces the checksum string alongside it, so unpacking fails.
        String room = new String(Files.readAllBytes(new File(
                "stubs/com/baidu/homework/common/net/backend/data/classai/room/info.json").toPath()), StandardCharsets.UTF_8)
                .replace("{{host}}", BackendStub.start())
                .replace("/static/ai/cocos_4001.zip", "/static/lottie/praise.json")
                .replace("e996989dda79c3ec27ff8b40138933a8", "c325200dd8f99cbb073523903b6561fd");
        // This route override lasts only until tearDown's reset.
        BackendStub.put("/classai/room/info", room);
        try {
            LiveAiDownloadActivity page = openDownloadPage(true, 2048).get();
            // errorShown looks for a visible text containing error code 800, the page's report of
            // the failed unpack.
            await(() -> errorShown(page.getWindow().getDecorView()));

            assertTrue(errorShown(page.getWindow().getDecorView()));
            // Neither a started room nor a finishing page: the entry stops on the page itself.
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            assertTrue(!page.isFinishing());
        } finally {
            releaseDownloadPage();
        }
    }

    /**
     * The AI lesson asks only for the microphone: with it off, the page first shows the speech
     * panel (no camera button), and entering is refused while the microphone stays off.
     */
    @Test
    @Config(qualifiers = "w820dp-h400dp-land")
    public void micOffShowsTheMicPanelFirstAndEnteringWaitsForIt() throws Exception {
        try {
            // With RECORD_AUDIO denied, the page shows its permission panel instead of
            // downloading.
            LiveAiDownloadActivity page = openDownloadPage(false, 2048).get();
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View root = page.getWindow().getDecorView();
            assertTrue(page.getPermissionPageShow());
            // find matches exact visible text, so a null for the camera row also means the row is
            // absent or hidden.
            assertNotNull(find(root, "开启麦克风权限"));
            assertEquals(null, find(root, "开启摄像头权限"));

            // find also returns buttons, since Button extends TextView. Clicking enter while the
            // microphone is still off gives only the toast, and no signal download starts.
            find(root, "进入课堂").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请开启麦克风权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(page.getPermissionPageShow());
            assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.startsWith("/static/ai/signal_")));
        } finally {
            releaseDownloadPage();
        }
    }

    /** Turning the microphone on in the system dialog and coming back lets the user on to the download and the room. */
    @Test
    @Config(qualifiers = "w820dp-h400dp-land")
    public void micTurnedOnLeadsOnToTheDownloadAndTheRoom() throws Exception {
        try {
            ActivityController<LiveAiDownloadActivity> controller = openDownloadPage(false, 2048);
            LiveAiDownloadActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.getPermissionPageShow());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // pause then resume plays the return from the system dialog, so the page sees the
            // newly granted permission and shows the granted row text.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View root = page.getWindow().getDecorView();
            assertNotNull(find(root, "已开启麦克风权限"));
            find(root, "进入课堂").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With the microphone on, enter hides the panel and the download runs on to the room.
            assertTrue(!page.getPermissionPageShow());
            await(page::isFinishing);
            assertEquals(AiLiveRoomActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            releaseDownloadPage();
        }
    }

    /** Short of free space, the page says so and downloads nothing; its button only closes the note. */
    @Test
    @Config(qualifiers = "w820dp-h400dp-land")
    public void spaceCheckRefusesWhenSpaceIsShort() throws Exception {
        try {
            // 120 MiB free is too little, so the space dialog appears on start instead of a
            // download.
            LiveAiDownloadActivity page = openDownloadPage(true, 120).get();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.view.View content = dialog.getWindow().getDecorView();
            assertNotNull(find(content, "手机空间不足"));

            find(content, "我知道了").performClick();
            // idleFor advances the main looper clock 5 s, so delayed tasks queued by the dismissal
            // also run before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertTrue(!dialog.isShowing());
            assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.startsWith("/static/ai/signal_")));
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            assertTrue(!page.isFinishing());
        } finally {
            releaseDownloadPage();
        }
    }

    /** The first visible text view whose text passes the check, or null. */
    private static android.widget.TextView find(android.view.View view, java.util.function.Predicate<String> text) {
        // Depth-first, parent before children. A TextView that is not VISIBLE is skipped, but a
        // ViewGroup's children are searched whatever the group's own visibility, so a visible text
        // inside a hidden parent can still match.
        if (view instanceof android.widget.TextView && view.getVisibility() == android.view.View.VISIBLE
                && text.test(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.widget.TextView find(android.view.View view, String text) {
        // Exact-match form of the predicate search.
        return find(view, text::equals);
    }

    private static boolean errorShown(android.view.View view) {
        return find(view, t -> t.contains("(错误码:800)")) != null;
    }

    @Test
    public void aLowEndDeviceIsToldAndStaysOnTheLessonPage() throws Exception {
        // 512 MiB is low enough for the entry to refuse with a toast. await waits for any toast,
        // and the text is checked after.
        deviceMemoryMb(512);
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        StepInfo step = new StepInfo(COURSE, LESSON, 880001L, "/live/native/ai/video", System.currentTimeMillis(), -1, -1, "click");

        new CloudRequestStep(lessonPage, step).doStepStart();
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        assertEquals("当前设备配置过低，无法进入教室", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(lessonPage).getNextStartedActivity());
    }

    @Test
    public void aFailedRoomDataRequestStopsTheEntry() throws Exception {
        // A nonzero errNo with an empty data object marks the room data request as failed.
        BackendStub.put("/classai/room/info", "{\"errNo\": 50001, \"errstr\": \"room closed\", \"data\": {}}");
        Activity lessonPage = Robolectric.buildActivity(Activity.class).setup().get();
        StepInfo step = new StepInfo(COURSE, LESSON, 880001L, "/live/native/ai/video", System.currentTimeMillis(), -1, -1, "click");

        new CloudRequestStep(lessonPage, step).doStepStart();
        // Nothing opens on failure, so the test waits for the request, idles, sleeps 200 ms for
        // the response thread to post back, then idles again before asserting.
        await(() -> BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/room/info")));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, shadowOf(lessonPage).getNextStartedActivity());
        // A failed request leaves no AI room entry in the cache.
        assertEquals(null, AiRoomInfoCache.getValue(COURSE, LESSON));
    }
}
