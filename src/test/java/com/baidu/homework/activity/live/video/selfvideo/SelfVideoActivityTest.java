/*
 * Runs the self-study video screen against an HLS link served by the stub backend, with a
 * connected Wi-Fi network reported. await runs the main looper until the stream player is playing.
 * Robolectric's clock is then advanced to move the playback position. A pause-stop-restart cycle
 * must build a new player that resumes at or past the saved position.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.streamplayer.StreamPlayer;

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

/**
 * The self-study video player plays a video on the stream player, and after going to the
 * background it rebuilds the player where the video was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfVideoActivityTest {
    private String host;

    @Before
    public void setUp() {
        // start returns the stub's base address, which is used to build the stream link.
        host = BackendStub.start();
        BackendStub.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Unlike the wait helpers in the other tests, this one throws on timeout. It also checks the
     * condition after each idle, so it returns as soon as the looper has delivered the change.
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
        throw new AssertionError("timed out");
    }

    @Test
    public void resumesWhereItWasAfterTheBackground() throws Exception {
        ActivityController<SelfVideoActivity> controller = Robolectric.buildActivity(SelfVideoActivity.class,
                SelfVideoActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/video/lesson1.m3u8"))
                .setup();
        SelfVideoActivity activity = controller.get();
        // The player is created asynchronously, so it can still be null when the screen has just
        // started.
        await(() -> activity.player != null && activity.player.isLivePlaying());
        // 600 is the length of the stub's stream, in the same units that getCurrentPosition
        // reports.
        assertEquals(600, activity.player.getDuration());
        // Advancing the looper clock by 42 seconds moves playback forward, so the position reads
        // 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        assertEquals(42, activity.player.getCurrentPosition());

        StreamPlayer first = activity.player;
        // A pause and stop followed by restart, start and resume is the same sequence the system
        // runs for a trip to the background.
        controller.pause().stop();
        controller.restart().start().resume();
        await(() -> activity.player != null && activity.player.isLivePlaying());
        // The screen builds a new player after the background trip. The position can be past 42
        // because playback runs while the test waits.
        assertNotSame(first, activity.player);
        assertTrue("resumed at " + activity.player.getCurrentPosition(), activity.player.getCurrentPosition() >= 42);
    }
}
