/*
 * Drives the plain player activity under Robolectric against the local backend started in setUp.
 * One test opens a playlist, waits for playback, moves the main looper's clock to check position
 * and seek, then presses quit and reads the result intent. The other opens a playlist that is not
 * served and waits for the error status. Before any activity is built, each test gets a reset
 * backend and a Wi-Fi network, and await pumps the main looper while background work finishes.
 */
package com.syronix.airclass.live.playback.pureplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The plain player opens a video from the backend stand-in, plays it on the clock, seeks, and
 * hands its position back with result 110 when the user leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayActivityTest {
    private String host;

    @Before
    public void setUp() {
        // start returns the base URL that open's paths are appended to; reset follows so each test
        // begins from the backend's default state.
        host = BackendStub.start();
        BackendStub.reset();
        // On Wi-Fi the player starts without asking about mobile data.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network connected and available as TYPE_WIFI; it is set here so it is
        // in place before open builds the activity in any test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 seconds of wall-clock time: each round runs the tasks already due on the
     * main looper, then checks done, then sleeps 10 ms so background threads can post more work;
     * idle does not move the looper's clock.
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
        // Reaching the deadline fails the test instead of returning, so a caller can rely on done
        // being true once await returns.
        throw new AssertionError("timed out");
    }

    private ActivityController<PlayActivity> open(String url) {
        // setup drives the built activity through create, start and resume before the controller
        // is returned.
        Intent intent = PlayActivity.createIntent(RuntimeEnvironment.getApplication(), url, "第一讲", "lesson1",
                "0", 1, 0, "test");
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    private static PlayFragment fragmentOf(PlayActivity activity) {
        // Gives null until the activity has put its fragment into the container, which is why the
        // waits check it before touching player.
        return (PlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_playback_fragment_container);
    }

    @Test
    public void playsSeeksAndReturnsItsPosition() throws Exception {
        ActivityController<PlayActivity> controller = open(host + "/static/video/lesson1.m3u8");
        PlayActivity activity = controller.get();
        // The fragment is fetched again on every check because it may not exist yet when the wait
        // begins.
        await(() -> fragmentOf(activity) != null && fragmentOf(activity).player != null
                && fragmentOf(activity).player.isPlaying());
        PlayFragment fragment = fragmentOf(activity);
        // Duration and position are in seconds here: 600 for the whole video, then 30 and 125
        // after the clock moves below.
        assertEquals(600, fragment.player.getDuration());

        // idleFor moves the main looper's clock by 30 s and runs what falls due, so the position
        // follows that virtual time: 0 + 30 = 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(30, fragment.player.getPosition());

        fragment.player.seek(120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Seeking to 120 and then letting 5 more seconds pass gives 120 + 5 = 125, and isPlaying
        // shows the seek left playback running.
        assertEquals(125, fragment.player.getPosition());
        assertTrue(fragment.player.isPlaying());

        activity.findViewById(R.id.iv_playback_play_control_quit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(110, shadowOf(activity).getResultCode());
        // The result is read from the shadow because no caller activity receives it here; the -1
        // defaults make a missing extra fail its equality check.
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(125, result.getIntExtra("currentTime", -1));
        assertEquals(1, result.getIntExtra("playStatus", -1));
    }

    @Test
    public void aMissingVideoShowsTheErrorState() throws Exception {
        // This playlist is not served, so the status layout must reach STATUS_ERROR and the
        // playback fragment must never be added.
        ActivityController<PlayActivity> controller = open(host + "/static/video/none.m3u8");
        PlayActivity activity = controller.get();
        com.syronix.airclass.live.playback.widget.PlayerStatusLayout status =
                activity.findViewById(R.id.ss_playback_main_status);
        await(() -> status.getStatus()
                == com.syronix.airclass.live.playback.widget.PlayerStatusLayout.Status.STATUS_ERROR);
        assertEquals(null, fragmentOf(activity));
    }
}
