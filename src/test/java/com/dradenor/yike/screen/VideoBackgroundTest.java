/*
 * Checks that a live room whose stream address is empty shows the play error with a retry, and
 * that the retry plays once an address is set. Here setUp only readies the services and the stub.
 * The test must put its initroom response before the activity is built, since building the room
 * fetches it.
 */
package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.lib_teaching_ui.R;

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

import app.context.BelvoZoManager;
import prefs.DebugPrefs;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoBackgroundTest {

    /**
     * Assigned inside the test; stays null for tearDown if the test failed before building the
     * room.
     */
    private ActivityController<LiveRoomActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DebugPrefs.init(app);
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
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
     * Idles the main looper every 10 ms for up to 10 seconds. On timeout it returns, and the next
     * assertion reports the failure.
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

    /**
     * A room whose teacher's stream can't be reached shows the play error with a retry; once the
     * stream is there, the retry plays it and the message goes.
     */
    @Test
    public void failedVideoShowsRetryThatPlaysAgain() throws InterruptedException {
        // The empty streamUrl is what makes the first play fail; the lesson name and room id only
        // need to parse.
        BackendStub.put("/mcourse/lesson/initroom", "{\"errNo\":0,\"data\":{\"roomInfo\":{\"liveRoomId\":880002,"
                + "\"lessonName\":\"第4讲\",\"streamUrl\":\"\"}}}");
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342159, "test")).setup();
        LiveRoomActivity room = controller.get();
        // The null check covers the rounds before the message container can be found.
        await(() -> room.findViewById(R.id.message_container) != null
                && room.findViewById(R.id.message_container).getVisibility() == View.VISIBLE);
        View message = room.findViewById(R.id.message_container);

        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("视频播放出错了", ((TextView) room.findViewById(R.id.tv_message)).getText().toString());
        View retry = room.findViewById(R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.buffering_indicator).getVisibility());

        // The retry reads the address from the room's data, so setting it here is enough for the
        // second play; no new initroom response is needed.
        room.getData().streamUrl = "rtmp://127.0.0.1/live/880002";
        retry.performClick();
        await(() -> room.presenter.getVideoPlugin().isPlaying());
        assertTrue(room.presenter.getVideoPlugin().isPlaying());
        assertEquals(View.GONE, message.getVisibility());
        // The buffering indicator stays hidden both in the error state and once the video plays.
        assertEquals(View.GONE, room.findViewById(R.id.buffering_indicator).getVisibility());
    }
}
