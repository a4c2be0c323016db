/*
 * Runs the lesson courseware download page against the local backend stub on a landscape 820 by
 * 400 dp screen. Each test builds an intent that either preloads a one-zip download list pointing
 * at the stub's host or leaves the list out so the page must fetch it. Each test also fakes Wi-Fi
 * or mobile data and then polls the main looper. It checks whether the page finishes and starts
 * the room intent passed in the roomIntent extra, or stays open showing the error or reminder
 * text. setUp clears the lecture base folder so files from an earlier run cannot satisfy the
 * unpack check.
 */
package com.syronix.airclass.resourcedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache;
import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;

import prefs.DebugPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.DownloadManager2;
import app.download.util.FileUtil;
import live.playback2.LiveIntentHelper;

/** The courseware download page (DownLoadActivity) of a lesson: download, then the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w820dp-h400dp-land")
public class DownLoadActivityTest {
    private String host;

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        // start() returns the stub's base URL; intent() builds the zip URL from it.
        host = BackendStub.start();
        // Starts each test with nothing under the lecture base path, so findFile below can only
        // find files this run unpacked.
        FileUtil.delete(new File(LecturePathManager.BASE_PATH));
    }

    @After
    public void tearDown() {
        DownloadManager2.stopDownloadService();
        BackendStub.reset();
    }

    /**
     * Makes the given connection type the active, connected and available network, which the page
     * reads to choose between downloading at once and showing the mobile-data reminder.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds a preloaded list with one entry, fileId "ppt" plus the lesson id, holding one zip
     * served by the stub, with the given md5. The roomIntent extra names a component the tests
     * later compare against the next started activity.
     */
    private Intent intent(long lessonId, String md5) {
        RoomDownInfoList list = new RoomDownInfoList();
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.fileId = "ppt" + lessonId;
        LectureZipsItem zip = new LectureZipsItem();
        zip.url = host + "/static/courseware/lesson_1001_ppt.zip";
        zip.md5 = md5;
        zip.filename = "第1讲 课件";
        info.lectureZips.add(zip);
        list.downInfoList.add(info);
        Intent intent = new LiveIntentHelper.IntentBuilder(RuntimeEnvironment.getApplication(), DownLoadActivity.class, "test")
                .setCourseId(77L).setLessonId(lessonId).setPreload(list).intent;
        return intent.putExtra("roomIntent", new Intent().setComponent(
                new ComponentName("com.example.room", "com.example.room.LiveRoomActivity")));
    }

    /**
     * Waits up to 20 seconds, advancing the looper clock by 100 ms each round so delayed posts
     * run, and sleeping 20 ms so background download threads can progress. It returns the final
     * check instead of failing, so each caller asserts with its own message.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first search for the first shown TextView whose text starts with prefix; hidden views
     * are skipped, and it returns null when nothing matches.
     */
    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File findFile(File dir, String name) {
        // listFiles gives null for a missing or unreadable folder, which is treated as empty, so
        // the search returns null instead of throwing.
        File[] children = dir.listFiles();
        for (File f : children == null ? new File[0] : children) {
            File hit = f.isDirectory() ? findFile(f, name) : (f.getName().equals(name) ? f : null);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void onWifiTheCoursewareDownloadsThenTheRoomOpens() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class,
                intent(1001L, "80f819af9e9b1c5d5a0603b83275daf2")).setup().get();

        // The page finishing is the sign that the download completed and the page moved on to the
        // room.
        assertTrue("room opened after the download", waitFor(activity::isFinishing));
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.room.LiveRoomActivity", room.getComponent().getClassName());
        // The zip must have been unpacked somewhere below the PPT unzip root; the search recurses
        // because the lesson's subfolder name is not fixed here.
        File page = findFile(new File(LecturePathManager.getParentPPTUnzipPath()), "page1.txt");
        assertNotNull("courseware unpacked under the lesson's PPT folder", page);
    }

    @Test
    public void onMobileDataNothingDownloadsUntilTheUserAllowsIt() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class,
                intent(1002L, "80f819af9e9b1c5d5a0603b83275daf2")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        TextView allow = find(root, "继续加载");
        assertNotNull("the mobile-data reminder is shown", allow);
        // Two seconds of looper time pass with no tap; the page must still be open, so nothing
        // proceeds on its own under mobile data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());

        allow.performClick();
        assertTrue("download ran after the user allowed it", waitFor(activity::isFinishing));
    }

    @Test
    public void aFailedDownloadShowsTheErrorViewAndStays() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Same zip URL as the passing tests; only the md5 differs, and the page must then show the
        // failure and its retry button.
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class,
                intent(1003L, "00000000000000000000000000000000")).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue("error view shown", waitFor(() -> find(root, "下载失败") != null));
        assertNotNull(find(root, "重试"));
        assertFalse(activity.isFinishing());
        // No room intent may be started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDownloadListThatCannotBeHadShowsTheErrorViewAndRetryLoadsIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Clears any cached list for lesson 1004, course 77, and the intent carries no preload, so
        // the page must ask the backend for the list.
        RoomDownCache.getInstance().remove(1004L, 77L);
        // The list request answers with errNo 1, so the first load fails and the retry view
        // appears.
        BackendStub.put("/mcourse/lesson/downinfo", "{\"errNo\": 1, \"errstr\": \"busy\"}");
        Intent intent = new LiveIntentHelper.IntentBuilder(RuntimeEnvironment.getApplication(), DownLoadActivity.class, "test")
                .setCourseId(77L).setLessonId(1004L).intent;
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue("error view shown", waitFor(() -> find(root, "重试") != null));
        assertFalse(activity.isFinishing());

        // Clearing the stub's overrides lets the retry get a normal list. The cache check after it
        // confirms the retried list was stored under lesson 1004, course 77.
        BackendStub.reset();
        find(root, "重试").performClick();
        assertTrue("the list loaded and its courseware downloaded", waitFor(activity::isFinishing));
        assertNotNull(RoomDownCache.getInstance().getValue(1004L, 77L));
    }
}
