/*
 * Drives the course page through to the downloaded-lessons page and on to the plain player under
 * Robolectric, checking each hop by the intent it starts. Before each test, setUp starts and then
 * resets BackendStub and initialises ServiceLocator and BelvoZoManager with the test Application,
 * ahead of the router lookup the test makes. The test writes a lesson folder holding a two-segment
 * playlist, registers it in the OfflineNativeSide store, then taps through the pages. Along the
 * way, waitFor pumps the main looper until a condition holds, findText locates rows by label, and
 * playerOf reads the player out of the play fragment by reflection to check playback.
 */
package com.syronix.zbkkmp.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.senior.course.CourseFragment;
import com.syronix.airclass.live.playback.pureplayer.PlayActivity;
import com.syronix.airclass.live.playback.pureplayer.PlayFragment;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.callback2.LivePlayerWrapper;
import app.context.BelvoZoManager;
import service.ServiceLocator;

/**
 * The course page's download button opens the downloaded lessons; a tapped lesson plays its
 * downloaded video offline in the plain player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineCourseEntryTest {

    @Before
    public void setUp() {
        // Start comes before reset, and tearDown resets again, so each test begins and ends with
        // the backend in the same reset state.
        BackendStub.start();
        BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().init(app);
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Polls done every 10 ms and drains the main looper first on each round, so posted work can
     * run. After 10 s it gives up silently, which leaves the caller's assertions to report the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose trimmed text
     * equals text exactly, and null when none matches. Trimming lets labels padded with spaces
     * still match.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The plain player's engine (kept by the page, not shown as such). */
    private static LivePlayerWrapper playerOf(PlayActivity activity) {
        // The play fragment sits in the lib_teaching_ui container. Before it is attached this
        // returns null, which the polling lambda in the test treats as not yet playing.
        PlayFragment fragment = (PlayFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.syronix.airclass.lib_teaching_ui.R.id.fl_playback_fragment_container);
        if (fragment == null) {
            return null;
        }
        try {
            // The field is looked up on PlayBaseFragment because getDeclaredField does not search
            // superclasses. A missing field fails the test with an AssertionError rather than
            // returning null.
            java.lang.reflect.Field field = com.syronix.airclass.live.playback.pureplayer.PlayBaseFragment.class.getDeclaredField("player");
            field.setAccessible(true);
            return (LivePlayerWrapper) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadButtonOpensTheDownloadedLessonsAndALessonPlaysOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfflineNativeSide side = OfflineNativeSide.get(app);
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback in
        // the assertion.
        File dir = side.getStore().lessonDir("3001", "第一章 分数", "第1讲");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // a downloaded lesson: its 20 s video playlist beside its courseware
        Files.write(new File(dir, "video.m3u8").toPath(),
                "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\na.ts\n#EXTINF:10.0,\nb.ts\n#EXT-X-ENDLIST\n"
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "index.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        // Registering the lesson in the store, with its folder path and section order 1, is what
        // the offline page reads when it lists sections.
        side.getStore().addLesson("3001", "第一章 分数", 1, "第1讲", dir.getPath(), "", "");

        // The router hands back a CourseFragment instance rather than starting an activity, so the
        // test hosts it in a bare FragmentActivity.
        Object page = ServiceLocator.getRouter().build("/teachsenior/live/course").navigation();
        assertTrue(page instanceof CourseFragment);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
        View download = ((Fragment) page).requireView().findViewById(R.id.live_senior_download);
        // The button is clicked only once it is shown, since the page may reveal it after setup.
        waitFor(download::isShown);
        download.performClick();

        // Robolectric records the started intent instead of launching it, so the test builds the
        // offline activity itself from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the download button opens a page", started);
        assertEquals(OfflineKuiklyActivity.class.getName(), started.getComponent().getClassName());

        OfflineKuiklyActivity offline = Robolectric.buildActivity(OfflineKuiklyActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is found by its section label. The click listener may sit on an ancestor
        // container, so the loop climbs parents until one handles clicks.
        TextView row = findText(offline.getWindow().getDecorView(), "第一章 分数");
        assertNotNull("the downloaded section is listed", row);
        View tappable = row;
        while (tappable != null && !tappable.hasOnClickListeners()) {
            tappable = (View) tappable.getParent();
        }
        assertNotNull(tappable);
        tappable.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The player intent is taken from the application's record of started activities.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tapped lesson plays", play);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        // Playback starts after setup, so the wait holds until the fragment exists and its player
        // reports playing.
        waitFor(() -> {
            LivePlayerWrapper p = playerOf(player);
            return p != null && p.isPlaying();
        });
        LivePlayerWrapper p = playerOf(player);
        assertNotNull(p);
        assertTrue(p.isPlaying());
        // 20 is the sum of the playlist's two EXTINF entries, 10.0 + 10.0.
        assertEquals(20, p.getDuration());
    }
}
