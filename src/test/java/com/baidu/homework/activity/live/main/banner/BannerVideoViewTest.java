/*
 * Drives the course tab inside a bare FragmentActivity with the operation-data endpoint answering
 * a video banner first and a picture banner second. The test polls until the banner view is
 * visible and holds a VideoView. It then fires the shadow video's prepared and completion
 * callbacks by hand. It checks that automatic page turning stops once the video is prepared, and
 * that after completion the pager is on page 1 and the video has left the view tree. setUp and
 * tearDown reset the shared BackendStub, so responses put by one test do not reach the next.
 */
package com.baidu.homework.activity.live.main.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** A banner of the home feed with a short video plays it on its page; when it ends the banner moves on. */
@RunWith(RobolectricTestRunner.class)
public class BannerVideoViewTest {

    @Before
    public void setUp() {
        // The stub is started and cleared before the application init runs, so the init never sees
        // a previous test's responses or recorded requests.
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Idles the main looper and sleeps 10 ms between checks, for at most 10 seconds. A timeout
     * returns silently, so the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The home feed's operation data with a video banner first and a picture banner second. */
    private static void serveBanners() throws Exception {
        // The path is relative, so it resolves against the working directory of the test run.
        File file = new File("stubs/com/baidu/homework/common/net/backend/data/mcourse/index/operatedata.json");
        // Only bannerList is replaced below, so every other field of the stub file reaches the
        // fragment unchanged.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first entry has a shortVideoUrl, so a video is expected on page 0 and none on
        // page 1.
        data.add("bannerList", JsonParser.parseString("[{\"bannerImage\":\"\",\"shortVideoUrl\":\"file:///sdcard/banner.mp4\",\"jumpUrl\":\"\"},"
                + "{\"bannerImage\":\"\",\"shortVideoUrl\":\"\",\"jumpUrl\":\"\"}]"));
        // This must run before the fragment is created, so that its first load already gets these
        // banners.
        BackendStub.put("/mcourse/index/operatedata", data.toString());
    }

    /**
     * Depth-first search in child order. It checks the view itself before its children and returns
     * the first VideoView found, or null when none is found.
     */
    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoBannerPlaysAndMovesOnWhenDone() throws Exception {
        serveBanners();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCourseTabFragment tab = new SelectCourseTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet must hand the found view back.
        HomePageBannerView[] banner = new HomePageBannerView[1];
        // Assigns on every poll. The && short-circuits, so the visibility check never runs on a
        // null view.
        waitFor(() -> (banner[0] = activity.findViewById(R.id.home_page_banner_view)) != null
                && banner[0].getVisibility() == View.VISIBLE && findVideo(banner[0]) != null);

        // This relies on the pager being the banner view's first child.
        BannerViewPager pager = (BannerViewPager) banner[0].getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        VideoView video = findVideo(pager);
        assertNotNull(video);
        // This pins the nesting depth: the VideoView sits three parents below the BannerVideoView.
        assertTrue(video.getParent().getParent().getParent() instanceof BannerVideoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("file:///sdcard/banner.mp4", shadow.getVideoPath());
        // START means start() was called on the video. No prepared callback has fired yet, because
        // Robolectric never prepares media itself.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // While the video plays the pages stop turning by themselves.
        assertTrue(pager.isRunning());
        // Simulates the player becoming ready, using a fresh MediaPlayer because the shadow
        // supplies none.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(pager.isRunning());

        // The completion callback gets a null player. Idling afterwards runs any work the callback
        // posted to the main looper before the page is checked.
        shadow.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        // A null parent shows the video was detached once playback ended.
        assertNull(video.getParent());
    }
}
