/*
 * Saves a downloaded-video row for the fixed uid through ProviderFactory, calls
 * PlaybackLauncher.prepareAndPlay, and idles the main looper before checking the outcome. An end
 * date one day before the approximate server time leads to no started activity, a toast, and the
 * row's expDateState changing from 2 to 5. An end date one day after leads to the playback
 * activity starting with offline extras, and the state stays 2. A third test reaches the same
 * screen through WebRouteActivity.route with an approuter link and checks that the link's query
 * parameters become intent extras.
 */
package live.playback.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.download.ProviderFactory;
import com.db.model.VideoInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.baidu.homework.router.WebRouteActivity;
import com.syronix.spi.provider.ServiceProvider;

import app.context.BelvoZoManager;
import app.context.FixedUidHolder;

/**
 * A downloaded replay past its end date (by server time) is refused and marked expired; one still
 * in date opens the replay screen from the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackLauncherTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises BelvoZoManager with the application's package name before each test, ahead
        // of the database and uid access the tests make.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, true);
        // A real, set-up activity lets shadowOf(activity) report which screen the launcher tried
        // to open.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Saves a row as if the video were already on the device. videoId and resourceId both take the
     * id, and the user is the fixed uid, so queryVideoInfo with that uid finds the row.
     * expDateState starts at 2.
     */
    private static void downloaded(String videoId, long expDate) {
        VideoInfoModel row = new VideoInfoModel();
        row.videoId = videoId;
        row.resourceId = videoId;
        row.userid = FixedUidHolder.getUid();
        row.expDate = expDate;
        row.expDateState = 2;
        ProviderFactory.save(row);
    }

    @Test
    public void anExpiredDownloadedReplayIsRefused() {
        // One day before server time: 24 * 3600 * 1000 = 86,400,000 ms, and the L suffix keeps the
        // product a long.
        downloaded("42", DateUtils.getApproximateServerTimeMillis() - 24 * 3600 * 1000L);

        // 42L matches the saved videoId "42", so the launcher finds the downloaded row.
        PlaybackLauncher.prepareAndPlay(activity, new PlaybackVideoInfo(42L, 7L), null, "test");
        // Runs the work prepareAndPlay posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("过期"));
        // The refused row's state moves from the 2 that downloaded() set to 5.
        assertEquals(5, ProviderFactory.queryVideoInfo("42", FixedUidHolder.getUid()).expDateState);
    }

    @Test
    public void aReplayInDateOpensFromTheDevice() {
        downloaded("43", DateUtils.getApproximateServerTimeMillis() + 24 * 3600 * 1000L);

        PlaybackLauncher.prepareAndPlay(activity, new PlaybackVideoInfo(43L, 7L), null, "test");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChatRoomPresenter.PLAYBACK_ACTIVITY, started.getComponent().getClassName());
        // The default of true means a missing extra also fails this check, so the launcher must
        // explicitly mark the start as not online.
        assertFalse(started.getBooleanExtra("INPUT_IS_ONLINE", true));
        assertEquals("43", started.getStringExtra("INPUT_LESSON_ID"));
        // The in-date row keeps the 2 that downloaded() set.
        assertEquals(2, ProviderFactory.queryVideoInfo("43", FixedUidHolder.getUid()).expDateState);
    }

    @Test
    public void theReplayLinkOpensTheLessonItNames() {
        // route needs the router set up first, and only this test uses it.
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        downloaded("44", 0L);

        // Query parameters map to extras: courseId=7 gives INPUT_COURSE_ID 7L, lessonId=44 gives
        // INPUT_LESSON_ID "44", seekToCurrentTime=90 gives INPUT_CUR_POS 90, and from=debug gives
        // INPUT_FROM.
        assertTrue(WebRouteActivity.route(activity,
                "approuter://www.liveclass.example/live/native/playback?from=debug&courseId=7&lessonId=44&seekToCurrentTime=90"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChatRoomPresenter.PLAYBACK_ACTIVITY, started.getComponent().getClassName());
        assertEquals("44", started.getStringExtra("INPUT_LESSON_ID"));
        assertEquals(7L, started.getLongExtra("INPUT_COURSE_ID", 0));
        assertEquals(90, started.getIntExtra("INPUT_CUR_POS", 0));
        assertEquals("debug", started.getStringExtra("INPUT_FROM"));
    }
}
