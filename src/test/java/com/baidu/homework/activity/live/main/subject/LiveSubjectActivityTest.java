/*
 * Opens LiveSubjectActivity for a given grade and waits for its tab strip to fill. For grade 3 the
 * test expects two subject tabs, a visible web view on the first page and tab taps that turn the
 * pager. For grade 9 it expects the strip hidden with no tabs.
 */
package com.baidu.homework.activity.live.main.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.live.main.index.PagerSlidingTabStrip;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.LiveHomeErrorWebview;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The subject pages: one tab per subject of the user's grade, each showing that subject's course page. */
@RunWith(RobolectricTestRunner.class)
public class LiveSubjectActivityTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The grade is set before setup(), because setup drives the activity through create and
     * resume, where it may read the grade.
     */
    private LiveSubjectActivity open(int gradeId) {
        ServiceProvider.get(GradeService.class).setGradeId(gradeId);
        return Robolectric.buildActivity(LiveSubjectActivity.class,
                LiveSubjectActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void subjectsOfTheGradeBecomeTabs() throws Exception {
        LiveSubjectActivity activity = open(3);
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.live_container_main_tabstrip);
        ViewPager pager = activity.findViewById(R.id.live_container_main_seviewpager);
        // Two tabs, one per subject; unlike the course tab, no leading page is expected here.
        waitFor(() -> tabs.getTabCount() == 2);

        assertEquals(2, tabs.getTabCount());
        assertEquals("数学", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("语文", ((TextView) tabs.getTabAt(1)).getText().toString());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // the first subject's page shows its course page
        waitFor(() -> currentPage(activity) != null);
        LiveHomeErrorWebview web = currentPage(activity).getView().findViewById(R.id.live_home_webview);
        assertEquals(View.VISIBLE, web.getVisibility());

        // tapping the second tab turns to its page
        tabs.getTabAt(1).performClick();
        // Idling runs the page change the click posted before the pager position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
    }

    @Test
    public void gradeWithoutSubjectsHidesTheTabs() throws Exception {
        // Grade 9 is expected to have no subjects, which hides the strip.
        LiveSubjectActivity activity = open(9);
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.live_container_main_tabstrip);
        waitFor(() -> tabs.getVisibility() == View.GONE);

        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(0, tabs.getTabCount());
    }

    /**
     * Returns the first resumed LiveSubjectFragment that has a view, or null while none does.
     */
    private static Fragment currentPage(LiveSubjectActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveSubjectFragment && f.isResumed() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
