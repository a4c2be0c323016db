/*
 * Exercises the "my courses" fragment against a stub backend with a signed-in user. setUp starts
 * and resets the stub and installs user 1001 with a session, and tearDown clears both. show
 * attaches the fragment to a fresh activity, and waitFor runs the main looper until the adapters
 * fill. The tests cover the first page request and its paging parameters, a retry after a failed
 * next page, and the switch to the recommended list.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.list.ListPullView;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** My courses: the user's courses from the backend, and recommended ones when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCourseFragmentTest {

    /**
     * The stub is reset, so each test starts with no recorded requests and the default responses.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        UserService users = ServiceProvider.get(UserService.class);
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 1001L;
        // Gives the service a user with a uid and a session token, so the fragment runs as signed
        // in.
        users.setUser(user);
        users.setUserZybduss("stub-session");
    }

    @After
    public void tearDown() {
        BackendStub.reset();
        UserService users = ServiceProvider.get(UserService.class);
        // Clears the session and the user, so later tests do not start signed in.
        users.setUserZybduss("");
        users.setUser(null);
    }

    /**
     * Polls for up to 10 seconds and does not throw on timeout. The assertions that follow report
     * the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private MyCourseFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCourseFragment fragment = MyCourseFragment.newInstance(1, "from_user_class");
        // commitNow attaches the fragment synchronously, so requireView works as soon as show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheUsersCoursesWithTheirFilters() throws Exception {
        MyCourseFragment fragment = show();
        ListPullView pull = fragment.requireView().findViewById(R.id.listpview_live_base_mycourse_mainview);
        ListView list = pull.getListView();
        // With the default stub response, the first page holds one course.
        waitFor(() -> fragment.listAdapter.getCount() == 1);

        assertEquals(1, fragment.listAdapter.getCount());
        View row = fragment.listAdapter.getView(0, null, list);
        assertEquals("三年级数学暑期班", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.llyt_mycourse_container).getVisibility());
        // The first page is requested with pn 0 and rn 10.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/courselist")
                && "0".equals(r.params.get("pn")) && "10".equals(r.params.get("rn"))));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        MyCourseFragment fragment = show();
        waitFor(() -> fragment.listAdapter.getCount() == 1);

        BackendStub.reset();
        // Replaces the course-list response with an error body, so the next page request fails.
        BackendStub.put("/mcourse/student/courselist", "{\"errNo\": 1, \"errstr\": \"busy\"}");
        fragment.presenter.loadList(true, -1, -1);
        // Waits until the failing request has been recorded and Net has none left pending, so the
        // failure is fully handled before the retry.
        waitFor(() -> BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/courselist"))
                && Net.pendingRequests() == 0);

        BackendStub.reset();
        // The retry must ask again for pn 10, the row after the first page of 10. If the failed
        // page had moved the offset on, this request would ask for pn 20.
        fragment.presenter.loadList(true, -1, -1);
        waitFor(() -> BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/courselist")));
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/student/courselist")
                && "10".equals(r.params.get("pn"))));
    }

    @Test
    public void noCoursesShowsTheRecommendedOnes() throws Exception {
        // A response with isRecommend 1 routes its list to recommendAdapter, so listAdapter stays
        // empty.
        BackendStub.put("/mcourse/student/courselist", "{\"hasMore\":0,\"isRecommend\":1,\"list\":["
                + "{\"courseId\":5001,\"courseName\":\"四年级语文体验课\",\"teacherName\":\"王老师\",\"lessonTime\":\"8月1日开课\"}],"
                + "\"subjectList\":[],\"courseTypeList\":[]}");
        MyCourseFragment fragment = show();
        waitFor(() -> fragment.recommendAdapter.getCount() == 1);

        assertEquals(0, fragment.listAdapter.getCount());
        assertEquals(1, fragment.recommendAdapter.getCount());
        assertEquals("四年级语文体验课", fragment.recommendAdapter.getItem(0).courseName);
        View empty = fragment.requireView().findViewById(R.id.live_my_course_empty_lv);
        assertNotNull(empty);
        // isShown is true only when the empty view and all of its ancestors are visible.
        assertTrue(empty.isShown());
    }
}
