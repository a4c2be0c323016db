/*
 * Covers the cached-lesson screens against rows written straight into the local video store.
 * stored() saves rows under the fixed user id, and rowTitles() renders adapter rows to read their
 * titles. The tests start each screen from the intent the previous screen or helper launched, then
 * tap rendered rows. The cache-more test also reads a lesson list from the stub backend and waits
 * until no request is pending. The delete test enters edit mode, checks a course and deletes it
 * with all its stored lessons.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download;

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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.download.ProviderFactory;
import com.db.model.VideoInfoModel;
import com.syronix.airclass.sale.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;

import app.context.BelvoZoManager;
import app.context.FixedUidHolder;

/**
 * The cached-lesson screens: the course list shows the courses of the user's stored replays, a
 * course shows its cached lessons, and a tapped lesson plays from the device through the playback
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCourseListActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The context manager is set up with the application's own package name before any screen
        // reads the user or the store.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, true);
    }

    /**
     * Saves one video row for the fixed user: the video id doubles as the resource id, the lesson
     * name goes into fileName, and state into expDateState.
     */
    private static void stored(String videoId, long courseId, String courseName, String lessonName, int state) {
        VideoInfoModel row = new VideoInfoModel();
        row.videoId = videoId;
        row.resourceId = videoId;
        row.userid = FixedUidHolder.getUid();
        row.courseId = courseId;
        row.courseName = courseName;
        row.fileName = lessonName;
        row.expDateState = state;
        ProviderFactory.save(row);
    }

    /**
     * Renders each adapter position into a throwaway parent and collects the title text, so the
     * result reflects the adapter's data, not what is laid out on screen.
     */
    private static List<String> rowTitles(DownloadListActivity screen) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < screen.mDownloadListAdapter.getCount(); i++) {
            View row = screen.mDownloadListAdapter.getView(i, null, new FrameLayout(screen));
            out.add(((TextView) row.findViewById(R.id.download_item_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void cachedLessonsAreListedAndPlayFromTheDevice() {
        // Four rows in two courses; only the course 71 rows are checked in detail below, in the
        // order they were stored.
        stored("7101", 71L, "物理提高课", "第1讲 力", 2);
        stored("7102", 71L, "物理提高课", "第2讲 运动", 2);
        stored("7201", 72L, "化学提高课", "第1讲 元素", 2);
        stored("7202", 72L, "化学提高课", "第2讲 反应", 1);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The null second argument still opens the course list; the started intent is then used to
        // build the real screen.
        DownloadCourseListActivity.toHere(home, null);
        Intent open = shadowOf(home).getNextStartedActivity();
        DownloadCourseListActivity courses = Robolectric.buildActivity(DownloadCourseListActivity.class, open).setup().get();

        List<String> courseTitles = rowTitles(courses);
        assertTrue(courseTitles.toString(), courseTitles.contains("物理提高课"));
        assertTrue(courseTitles.toString(), courseTitles.contains("化学提高课"));

        int physics = courseTitles.indexOf("物理提高课");
        // The rendered row view carries its own click handler, so clicking it opens that course's
        // detail.
        courses.mDownloadListAdapter.getView(physics, null, new FrameLayout(courses)).performClick();
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(DownloadCourseDetailListActivity.class.getName(), detail.getComponent().getClassName());

        DownloadCourseDetailListActivity lessons = Robolectric.buildActivity(DownloadCourseDetailListActivity.class, detail).setup().get();
        assertEquals("物理提高课", lessons.getTitleTextView().getText().toString());
        List<String> lessonTitles = rowTitles(lessons);
        // Only the two course 71 lessons appear, in stored order, so the 72 rows are kept out of
        // this course.
        assertEquals("[第1讲 力, 第2讲 运动]", lessonTitles.toString());

        // Position 1 is "第2讲 运动", video 7102, which the play intent must carry.
        lessons.mDownloadListAdapter.getView(1, null, new FrameLayout(lessons)).performClick();
        // The launch may be posted, so the main looper is idled before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("com.syronix.airclass.live.playback.LivePlaybackActivity", play.getComponent().getClassName());
        assertEquals("7102", play.getStringExtra("INPUT_LESSON_ID"));
        assertEquals(71L, play.getLongExtra("INPUT_COURSE_ID", 0));
        // A false online flag tells the playback launcher to play the local copy.
        assertFalse(play.getBooleanExtra("INPUT_IS_ONLINE", true));
    }

    @Test
    public void cacheMoreListsTheCoursesLessonsWithTheirStateOnTheDevice() throws Exception {
        // The cache-more screen loads the course's lessons from the stub backend; only one of them
        // is stored locally.
        BackendStub.start();
        stored("3101", 31L, "数学同步提高课", "有理数的加法", 2);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadCourseDetailListActivity.toHere(home, 31L, false);
        DownloadCourseDetailListActivity lessons = Robolectric.buildActivity(DownloadCourseDetailListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The click goes through the ListView's own adapter, whose first position opens the
        // cache-more screen.
        ListView list = lessons.mDisplayDownloadListView.getListView();
        list.getAdapter().getView(0, null, list).performClick();
        Intent more = shadowOf(lessons).getNextStartedActivity();
        assertEquals(DownloadCacheListActivity.class.getName(), more.getComponent().getClassName());

        DownloadCacheListActivity cache = Robolectric.buildActivity(DownloadCacheListActivity.class, more).setup().get();
        ListView lessonList = cache.findViewById(R.id.senior_download_cache_list);
        long end = System.currentTimeMillis() + 10_000;
        // The loop waits both for rows and for no pending requests, since rows can appear before
        // every request has answered.
        while (System.currentTimeMillis() < end && (lessonList.getAdapter().getCount() == 0 || Net.pendingRequests() > 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Three lessons come from the backend, although only one row is stored on the device.
        assertEquals(3, lessonList.getAdapter().getCount());
        View first = lessonList.getAdapter().getView(0, null, lessonList);
        assertEquals("第1节 有理数的加法", ((TextView) first.findViewById(R.id.tv_cache_item_title)).getText().toString());
        // The locally stored lesson shows its status animation; the second lesson has no stored
        // row, so the animation is hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_cache_item_status_anim).getVisibility());
        View second = lessonList.getAdapter().getView(1, null, lessonList);
        assertEquals(View.GONE, second.findViewById(R.id.iv_cache_item_status_anim).getVisibility());
    }

    @Test
    public void aCheckedCourseIsDeletedWithItsLessons() {
        stored("8101", 81L, "英语提高课", "第1讲 音标", 2);
        // The second lesson's state differs, yet both rows must go when the course is deleted.
        stored("8102", 81L, "英语提高课", "第2讲 单词", 5);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadCourseListActivity.toHere(home, null);
        DownloadCourseListActivity courses = Robolectric.buildActivity(DownloadCourseListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The right button switches the list into edit mode, where tapping a row checks it instead
        // of opening it.
        courses.onRightButtonClicked(courses.getRightButton());
        int english = rowTitles(courses).indexOf("英语提高课");
        courses.mDownloadListAdapter.getView(english, null, new FrameLayout(courses)).performClick();
        courses.findViewById(R.id.senior_download_delete).performClick();

        assertFalse(rowTitles(courses).contains("英语提高课"));
        assertNull(ProviderFactory.queryVideoInfo("8101", FixedUidHolder.getUid()));
        assertNull(ProviderFactory.queryVideoInfo("8102", FixedUidHolder.getUid()));
        // With nothing left checked, the delete bar hides again.
        assertEquals(View.GONE, courses.findViewById(R.id.senior_download_delete).getVisibility());
    }
}
