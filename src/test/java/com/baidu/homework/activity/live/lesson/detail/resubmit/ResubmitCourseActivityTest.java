/*
 * Routes an app link from a plain FragmentActivity and checks that it starts the resubmit page
 * with course_id 42 as a long extra. The test then builds that page and waits until its list
 * adapter fills. Finally it scans the backend helper's records for the resubmit-list request with
 * courseId "42". This ties the rows shown to the id that arrived in the link.
 */
package com.baidu.homework.activity.live.lesson.detail.resubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** A resubmit link opens the course's resubmit page, which lists the courses from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ResubmitCourseActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Runs the main looper and sleeps 10 ms in turns until the condition holds or 10 s of real
     * time pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void resubmitLinkListsTheCourses() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // route returns true when it handles the link. The course_id text in the query must arrive
        // as the long 42 checked below.
        assertTrue(WebRouteActivity.route(from,
                "approuter://www.app.example/saleBaseWork/service/sale/resubmitCourse?course_id=42&from=calendar"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ResubmitCourseActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing.
        assertEquals(42L, started.getLongExtra("course_id", 0));

        ResubmitCourseActivity page = Robolectric.buildActivity(ResubmitCourseActivity.class, started).setup().get();
        ListPullView list = page.findViewById(R.id.lpview_lesson_resubmit_course);
        // The list view wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is
        // taken to count only course rows, not header or footer views.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() > 0);

        // Two courses are expected in the list once it has loaded.
        assertEquals(2, adapter.getCount());
        boolean asked = false;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            // Path and courseId must match in the same record. The |= keeps asked true once any
            // record matched.
            asked |= r.path.equals("/mcourse/course/resubmitlist") && "42".equals(r.params.get("courseId"));
        }
        assertTrue(asked);
    }
}
