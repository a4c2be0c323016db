/*
 * Checks the senior course page, got from the router and hosted in a plain FragmentActivity,
 * against the backend stub's course list. The tests cover four things: the loaded list with
 * today's lesson card and its fold row, leaving the page right after opening the filter panel, the
 * page dropping out of the service locator once its activity is destroyed, and the error view
 * whose retry loads again. The stub is reset before and after each test, so a response put for one
 * test, such as the failing course list, does not reach another.
 */
package com.dradenor.yike.senior.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.dradenor.yike.senior.course.view.CourseAdapter;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.context.BelvoZoManager;
import service.ServiceLocator;

/** The senior course page, found by its route: the student's courses and today's lessons from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseFragmentTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().init(app);
        // What the app's start does: the live module knows its application.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Unlike the room tests' helpers, this one checks the condition before idling, so it can
     * return without running the looper at all. On timeout it returns quietly and the caller's
     * assertion reports it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Resolves the route and checks it gives a CourseFragment. It then adds the page with
     * commitNow, so the page's view exists as soon as this returns. No controller is kept for the
     * host activity, so the page is never torn down here.
     */
    private Fragment show() {
        Object page = ServiceLocator.getRouter().build("/teachsenior/live/course").navigation();
        assertTrue(page instanceof CourseFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
        return (Fragment) page;
    }

    /**
     * Once header views are added, the list wraps its adapter in a HeaderViewListAdapter, and this
     * unwraps it to reach the course adapter. Position 0 of the result is then the first course,
     * not a header.
     */
    private static CourseAdapter courses(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (CourseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    @Test
    public void listsTheCoursesAndTodaysLessons() throws Exception {
        Fragment page = show();
        ListPullView pull = page.requireView().findViewById(R.id.list_senior_course);
        ListView list = pull.getListView();
        // Waits for both the two courses and the two header views, since the assertions below rely
        // on each.
        waitFor(() -> courses(list).getCount() == 2 && list.getHeaderViewsCount() == 2);

        assertEquals(2, courses(list).getCount());
        View row = courses(list).getView(1, null, list);
        // Non-breaking spaces become plain spaces and the ends are trimmed before comparing, so
        // spacing in the rendered title does not matter.
        assertEquals("三年级语文阅读体验课", ((TextView) row.findViewById(R.id.senior_course_item_title)).getText().toString().replace('\u00a0', ' ').trim());
        assertEquals("还有1个作业没交", ((TextView) row.findViewById(R.id.senior_course_item_tag_todo)).getText().toString());
        // Today's card, packed as the page opens with no spread status: the lesson on now and the
        // row that spreads the card out to both lessons.
        assertEquals(2, list.getHeaderViewsCount());
        // The wrapping adapter is used here on purpose: its position 0 is the first header,
        // today's card.
        android.view.ViewGroup card = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(2, card.getChildCount());
        TextView fold = card.findViewById(R.id.senior_banner_card_fold_up_tv);
        assertEquals("展开全部2节课", fold.getText().toString());
        fold.performClick();
        // The tap adds one child, going from the current lesson plus the fold row to both lessons
        // plus the row, and the row's text changes.
        assertEquals(3, card.getChildCount());
        assertEquals("收起", ((TextView) card.findViewById(R.id.senior_banner_card_fold_up_tv)).getText().toString());
        // Confirms the page asked the backend's course list path.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/mycourselist")));
    }

    /** The page is left just after its filter panel was opened: the panel's pending slide-in finds it gone. */
    @Test
    public void leavingRightAfterOpeningTheFilterPanel() throws Exception {
        Fragment page = (Fragment) ServiceLocator.getRouter().build("/teachsenior/live/course").navigation();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = ((ListPullView) page.requireView().findViewById(R.id.list_senior_course)).getListView();
        waitFor(() -> courses(list).getCount() == 2);

        // The filter is tapped and the activity destroyed at once. idleFor then moves the clock
        // 500 ms, so the panel's delayed slide-in runs after the page is gone. The test passes if
        // that runs without throwing.
        page.requireView().findViewById(R.id.live_senior_filter).performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(controller.get().isDestroyed());
    }

    /** A page that was left is no longer found as a service. */
    @Test
    public void leftPageIsNoLongerAService() throws Exception {
        Fragment page = (Fragment) ServiceLocator.getRouter().build("/teachsenior/live/course").navigation();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // While attached, the locator returns this very instance.
        assertSame(page, ServiceLocator.getInstance().getService(CourseFragment.class));

        controller.pause().stop().destroy();
        // Destroying the host activity removes the page from the locator.
        assertNull(ServiceLocator.getInstance().getService(CourseFragment.class));
    }

    @Test
    public void failedLoadOffersARetryThatLoads() throws Exception {
        // A non-zero errNo makes the first load fail, and the list switches to its error view.
        BackendStub.put("/mcourse/student/mycourselist", "{\"errNo\":500,\"errstr\":\"服务繁忙\",\"data\":{}}");
        Fragment page = show();
        ListPullView pull = page.requireView().findViewById(R.id.list_senior_course);
        View error = pull.getLayoutSwitchViewUtil().getViewForType(SwitchListViewUtil.ViewType.ERROR_VIEW);
        waitFor(error::isShown);
        assertTrue(error.isShown());

        // Reset drops the failing response, so the retry gets the stub's default two courses.
        BackendStub.reset();
        error.findViewById(R.id.error_btn_try_again).performClick();
        ListView list = pull.getListView();
        waitFor(() -> courses(list).getCount() == 2);
        assertEquals(2, courses(list).getCount());
    }
}
