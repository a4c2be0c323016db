/*
 * Shows the course tab fragment in a bare FragmentActivity and finds the LiveContainerFragment it
 * hosts. It checks that the grade's subject categories become pages after a leading page. A call
 * to updateGradeInfo must store the new grade, request its subjects and rebuild the pages with
 * page 0 selected. The last test changes grade before the first load is awaited and checks that
 * the new grade's data is what remains. Requests to the subject-category endpoint are counted and
 * inspected through the stub's recorded calls.
 */
package com.baidu.homework.activity.live.main.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** The course tab builds one page per subject of the grade, and a grade change reloads them. */
@RunWith(RobolectricTestRunner.class)
public class LiveContainerFragmentTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        // Start from grade 3 with nothing cached, as on a first visit.
        ServiceProvider.get(GradeService.class).setGradeId(3);
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, null);
    }

    /**
     * Counts every recorded call to the subject-category endpoint, including the first load.
     */
    private static int skuCateRequests() {
        int n = 0;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals("/mcourse/goods/getskucate")) {
                n++;
            }
        }
        return n;
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The course tab as home shows it: the tab fragment hosts the container as its selected tab. */
    private LiveContainerFragment show() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCourseTabFragment tab = new SelectCourseTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        LiveContainerFragment[] found = new LiveContainerFragment[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveContainerFragment) {
                    found[0] = (LiveContainerFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void subjectsOfTheGradeBecomePages() throws Exception {
        LiveContainerFragment fragment = show();
        // Three pages means a leading page at index 0 followed by one page per subject, as the
        // titles below show.
        waitFor(() -> fragment.getPageCount() == 3);

        assertEquals(3, fragment.skuCate.gradeId);
        // Exactly one request shows that showing the tab loads the subjects only once.
        assertEquals(1, skuCateRequests());
        assertEquals("推荐", fragment.getPageTitle(0));
        assertEquals("数学", fragment.getPageTitle(1));
        assertEquals("语文", fragment.getPageTitle(2));
    }

    @Test
    public void gradeChangeReloadsTheSubjects() throws Exception {
        LiveContainerFragment fragment = show();
        waitFor(() -> fragment.getPageCount() == 3);
        // Put before the grade change, so the reload answers grade 7 with a single subject. That
        // gives 2 pages: the leading page plus that subject.
        BackendStub.put("/mcourse/goods/getskucate", "{\"gradeId\":7,\"gradeName\":\"初一\","
                + "\"subjectList\":[{\"subjectId\":3,\"subjectName\":\"英语\"}]}");

        fragment.updateGradeInfo(7, "初一");
        waitFor(() -> fragment.skuCate.gradeId == 7 && fragment.getPageCount() == 2);

        // The new grade is also written to GradeService, not only to the fragment.
        assertEquals(7, ServiceProvider.get(GradeService.class).getGradeId());
        BackendStub.Recorded last = null;
        // Keeps the last matching request, the one made for the new grade.
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals("/mcourse/goods/getskucate")) {
                last = r;
            }
        }
        assertEquals("7", last.params.get("gradeId"));
        assertEquals("英语", fragment.getPageTitle(1));
        assertEquals(2, fragment.getPageCount());
        assertTrue(fragment.getSelectedPosition() == 0);
    }

    @Test
    public void gradePickedWhileTheFirstLoadRunsIsKept() throws Exception {
        // The first load is deliberately not awaited here, so the grade change can happen while it
        // is still pending.
        LiveContainerFragment fragment = show();
        // grade 3's subjects are still on their way when the user picks 初一
        BackendStub.put("/mcourse/goods/getskucate", "{\"gradeId\":7,\"gradeName\":\"初一\","
                + "\"subjectList\":[{\"subjectId\":3,\"subjectName\":\"英语\"}]}");
        fragment.updateGradeInfo(7, "初一");
        // Waits for both requests and for grade 7's data. Idling once more then runs any callback
        // still queued, so the asserts can catch grade 3's data landing last.
        waitFor(() -> skuCateRequests() == 2 && fragment.skuCate != null && fragment.skuCate.gradeId == 7);
        shadowOf(Looper.getMainLooper()).idle();

        BackendStub.Recorded last = null;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals("/mcourse/goods/getskucate")) {
                last = r;
            }
        }
        assertEquals("7", last.params.get("gradeId"));
        assertEquals(7, fragment.skuCate.gradeId);
        assertEquals("英语", fragment.getPageTitle(1));
    }
}
