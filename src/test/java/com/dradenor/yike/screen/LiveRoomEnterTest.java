/*
 * Checks the ways into the live room: the lesson service's enter call through the download page,
 * the room's route, the debug panel's enter request, and a room whose init-room call fails. setUp
 * starts the backend stub that answers the room's requests, and openRoom builds the room activity
 * and polls the main looper until it leaves loading with its video plugin playing. Course 1765439
 * and lesson 1342158 are the lesson the stubbed backend serves.
 */
package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.resourcedown.DownLoadActivity;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import action.ActionRegistry;
import prefs.DebugPrefs;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomEnterTest {

    /**
     * Set only when a test builds the room, so tearDown checks it for null before destroying.
     */
    private ActivityController<LiveRoomActivity> controller;

    @Before
    public void setUp() {
        // Debug prefs and the service locator are set up with the application before the backend
        // stub starts and is reset, so each test begins with the stub's default answers.
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Idles the main looper, checks the condition, then sleeps 10 ms, for at most 10 s of wall
     * time; it returns quietly on timeout and leaves the failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private LiveRoomActivity openRoom(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity room = controller.get();
        // The room counts as open only when it has left loading and its video plugin exists and
        // plays.
        await(() -> room.getStatus() != LiveRoomActivity.STATUS_LOADING
                && room.presenter.getVideoPlugin() != null && room.presenter.getVideoPlugin().isPlaying());
        return room;
    }

    /**
     * A lesson of the class tab enters its live room: the download page loads the lesson's
     * download list and downloads its courseware, then the room loads and plays the teacher.
     */
    @Test
    public void lessonEntersItsLiveRoom() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the app an active, connected Wi-Fi network before the download page runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Removing the cached download list means the download page must fetch it, and the later
        // check proves it was fetched and kept; this cache takes the lesson id first.
        RoomDownCache.getInstance().remove(1342158, 1765439);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        I3ScreenLiveRoomService service = ServiceLocator.getInstance().getService(I3ScreenLiveRoomService.class);
        assertNotNull("the lesson's room service is routed", service);
        // enterLiveRoom takes the course id (1765439) before the lesson id (1342158), the reverse
        // of the download cache's order.
        service.enterLiveRoom(home, 1765439, 1342158, false, "gotocourse");

        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DownLoadActivity.class.getName(), started.getComponent().getClassName());
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, started).setup().get();
        // Each pass moves the looper clock 100 ms and sleeps 20 ms of real time so background
        // downloads can finish, for up to 20 s, until the download page finishes itself.
        long end = System.currentTimeMillis() + 20_000;
        while (!download.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the courseware downloaded", download.isFinishing());
        assertNotNull("the lesson's download list is kept", RoomDownCache.getInstance().getValue(1342158, 1765439));
        Intent opened = shadowOf(download).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), opened.getComponent().getClassName());

        LiveRoomActivity room = openRoom(opened);
        assertEquals(LiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        assertEquals("第3讲 分数的加减法", ((TextView) room.findViewById(R.id.live_room_title)).getText().toString());
        assertEquals("上课中", ((TextView) room.findViewById(R.id.live_room_status)).getText().toString());
        assertTrue(room.presenter.getVideoPlugin().isPlaying());
        // RoomData takes course then lesson here, and 880001 is the live room id the stub's room
        // data is expected to yield.
        assertEquals(880001, RoomData.getLiveRoomId(1765439, 1342158));
        // The recorded stub requests must include both the init-room call and the download-info
        // call, each with the lesson id as a string parameter.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/lesson/initroom")
                && "1342158".equals(r.params.get("lessonId"))));
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/lesson/downinfo")
                && "1342158".equals(r.params.get("lessonId"))));
    }

    /** The room's route (as the debug panel and the test page build it) opens the same room. */
    @Test
    public void routeOpensTheRoomWithItsLesson() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // ARouter answers null for a route to a screen it started, so the result is not asked.
        WebRouteActivity.route(home,
                "approuter://www.syronix.com/live/native/room/video?courseId=1765439&lessonId=1342158&from=xxx");
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent may be recorded on the application or on the home activity, so both
        // are checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(started);
        LiveRoomActivity room = openRoom(started);
        assertEquals(1765439, room.getCourseId());
        assertEquals(1342158, room.getLessonId());
        assertEquals("xxx", room.getFrom());
        assertEquals(LiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
    }

    /** The debug panel's room-entry tab opens the live room of the lesson it names. */
    @Test
    public void debugPanelEntersTheRoom() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The home activity is reported as resumed to the action registry before the enter request
        // is made.
        ActionRegistry.get().onActivityResume(home);
        ActionRegistry.get().getLive().getEnterRequest().enterRoom(
                "approuter://www.liveclass.example/live/native/room/video?from=debug&courseId=1765439&lessonId=1342158");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        // The request's intent is resolved through the package manager to find the activity it
        // names, then given that class explicitly before the room is built.
        assertEquals(LiveRoomActivity.class.getName(),
                started.resolveActivity(home.getPackageManager()).getClassName());
        LiveRoomActivity room = openRoom(started.setClassName(home, LiveRoomActivity.class.getName()));
        assertEquals(1342158, room.getLessonId());
        assertEquals("debug", room.getFrom());
        assertEquals(LiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
    }

    /** A room whose data can't be had says so. */
    @Test
    public void roomWithoutDataShowsFailure() throws InterruptedException {
        // The stub answers init-room with a nonzero error number, so the room cannot load its
        // data.
        BackendStub.put("/mcourse/lesson/initroom", "{\"errNo\":3,\"errstr\":\"no lesson\"}");
        Intent intent = LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 99, 98, "test");
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity room = controller.get();
        // Only leaving loading is awaited here, since a failed room is not expected to start
        // playing video.
        await(() -> room.getStatus() != LiveRoomActivity.STATUS_LOADING);
        assertEquals(LiveRoomActivity.STATUS_FAILED, room.getStatus());
        assertEquals("进入教室失败", ((TextView) room.findViewById(R.id.live_room_status)).getText().toString());
    }
}
