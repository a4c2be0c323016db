/*
 * Drives the two screens that play through a system VideoView, using Robolectric's ShadowVideoView
 * to observe the link and the play state. setUp reports a connected Wi-Fi network. A shared helper
 * checks that each screen plays the given link and, after a pause and resume, returns to the saved
 * position. Further tests check that touching the seek thumb without moving it keeps the position,
 * and that a screen started without a link finishes.
 */
package com.baidu.homework.activity.live.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The two system-player screens: each plays the link it is given and, back from the background,
 * goes on where the video was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayersTest {
    /**
     * The shadow video view only records the URI, so the link never has to be reachable.
     */
    private static final String URL = "http://127.0.0.1:1/static/video/lesson1.mp4";

    @Before
    public void setUp() {
        // Any connectivity check the screens make will see an active, connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Plays the link, and after a trip to the background goes on at the same place. */
    private static void playsAndResumes(ActivityController<?> controller, VideoView videoView) {
        ShadowVideoView player = shadowOf(videoView);
        assertEquals(URL, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The shadow never prepares media by itself, so the prepared callback is fired by hand.
        // idle then runs anything the screen posts in response.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();

        // Moves to 42 seconds and sends the screen to the background, which must leave the view
        // paused.
        videoView.seekTo(42_000);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        // The view is moved back to 0 while paused, so reaching 42000 after resume proves the
        // screen restored the position it saved. The view's own state alone would not give that
        // value.
        videoView.seekTo(0);
        controller.resume();
        assertEquals(42_000, videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void videoPlayScreenPlaysAndResumes() {
        Intent intent = VideoPlayActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(), URL,
                "lesson", "1", "test", "第一讲", "", 0, false);
        // setup drives the activity through create, start and resume, so playback should already
        // have started.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        playsAndResumes(controller, controller.get().videoView);
    }

    @Test
    public void videoScreenPlaysAndResumes() {
        Intent intent = VideoActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(), URL,
                "lesson", "1", "test", "第一讲", "", 0, false, 0, "home", 0, 0, true);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        playsAndResumes(controller, controller.get().videoView);
    }

    /** Touching the seek bar's thumb and letting go without moving it leaves the video where it was. */
    private static void thumbTouchKeepsThePlace(VideoView videoView, SeekBar bar) {
        // The video is prepared first, so the seek bar listener acts on a ready player.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        videoView.seekTo(42_000);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // A start and stop of tracking with no progress change between them must not seek, so the
        // position stays at 42000.
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
        assertEquals(42_000, videoView.getCurrentPosition());
    }

    @Test
    public void touchingTheSeekThumbKeepsThePlace() {
        Intent play = VideoPlayActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(), URL,
                "lesson", "1", "test", "第一讲", "", 0, false);
        VideoPlayActivity playScreen = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The same check runs on both screens, each with its own view and seek bar.
        thumbTouchKeepsThePlace(playScreen.videoView, playScreen.seekBar);

        Intent video = VideoActivity.createIntentCustomStatKey(RuntimeEnvironment.getApplication(), URL,
                "lesson", "1", "test", "第一讲", "", 0, false, 0, "home", 0, 0, true);
        VideoActivity videoScreen = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        thumbTouchKeepsThePlace(videoScreen.videoView, videoScreen.seekBar);
    }

    @Test
    public void screensWithoutALinkClose() {
        // a screen finished in onCreate goes on to onDestroy with no other step
        assertTrue(Robolectric.buildActivity(VideoPlayActivity.class, new Intent()).create().get().isFinishing());
        // Only create is run here. A finish called in onCreate is enough to make isFinishing true.
        assertTrue(Robolectric.buildActivity(VideoActivity.class, new Intent()).create().get().isFinishing());
    }
}
