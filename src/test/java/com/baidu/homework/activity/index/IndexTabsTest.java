/*
 * Drives the home activity under Robolectric with the home-tab mode set to 1 or 0. Each test
 * checks which fragment sits in tab slot 0, how many buttons the tab bar holds, and that a tab
 * click swaps the visible fragment. Before building the activity, each test starts the backend
 * helper and runs the application's deferred init. Fragments are looked up by their
 * "index_tab_<n>" tag. The main looper is advanced 500 ms after each step so that posted fragment
 * transactions and click handling settle before the checks.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.main.tab.PadSelectCourseTabFragment;
import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.studytask.StudyContainerFragment;
import com.syronix.airclass.usercenter.UserCenterFragment;
import com.zhilinzhixue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.hometab.HomeTabConfig;

/** Home shows the course tab first when hasCourseTab is on, and starts at the study tab when off. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabsTest {

    @Before
    public void setUp() {
        // start brings the backend helper up, and reset then clears whatever an earlier test
        // recorded or set on it.
        BackendStub.start();
        BackendStub.reset();
        // Home opens after start-up's work, which the launcher runs once the terms are accepted.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        // Puts the mode back to 1 whatever the test set, so a mode 0 left by the study-tab test
        // does not carry over through the config object into a later test.
        HomeTabConfig.obtainInstance().setHomeTabMode(1);
        BackendStub.reset();
    }

    /**
     * Finds a tab's fragment by tag: index 2 gives "index_tab_2". It returns null while that tab
     * has not been added.
     */
    private static Fragment shown(IndexActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("index_tab_" + index);
    }

    /**
     * Moves the main looper's clock 500 ms forward and runs everything posted within that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void withCourseTabTheCourseTabComesFirst() {
        HomeTabConfig.obtainInstance().setHomeTabMode(1);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();

        assertTrue(activity.hasCourseTab());
        ViewGroup tabBar = activity.findViewById(R.id.index_tab_bar);
        // With the course tab there are three buttons, course at 0 and the user centre at 2, so
        // the click below on child 2 targets the user tab.
        assertEquals(3, tabBar.getChildCount());
        assertTrue(shown(activity, 0) instanceof SelectCourseTabFragment);

        // After the switch the old tab 0 is hidden rather than removed, which is why
        // shown(activity, 0) still finds it for the isHidden check.
        tabBar.getChildAt(2).performClick();
        idle();
        assertEquals(2, activity.getCurrentTab());
        assertTrue(shown(activity, 2) instanceof UserCenterFragment);
        assertTrue(shown(activity, 0).isHidden());
        assertFalse(shown(activity, 2).isHidden());
    }

    @Test
    public void withoutCourseTabTheStudyTabComesFirst() {
        HomeTabConfig.obtainInstance().setHomeTabMode(0);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();

        assertFalse(activity.hasCourseTab());
        ViewGroup tabBar = activity.findViewById(R.id.index_tab_bar);
        // Without the course tab the bar has two buttons, study at 0 and the user centre at 1.
        assertEquals(2, tabBar.getChildCount());
        assertTrue(shown(activity, 0) instanceof StudyContainerFragment);

        tabBar.getChildAt(1).performClick();
        idle();
        assertTrue(shown(activity, 1) instanceof UserCenterFragment);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void padHomeShowsThePadCourseTabAndItsCartButton() throws InterruptedException {
        // The sw800dp qualifiers on this test select the pad layout, where slot 0 holds the pad
        // course fragment and the cart button exists.
        HomeTabConfig.obtainInstance().setHomeTabMode(1);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View cart = activity.findViewById(R.id.fl_index_pad_shopping);
        // The category answer comes on a network thread: wait in real time, not only on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        // Each pass advances the looper 500 ms and sleeps 10 ms of real time so the network thread
        // can post its answer. The loop stops once the cart shows or after 10 s, and the asserts
        // below then fail if it never showed.
        while (cart.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }

        assertTrue(shown(activity, 0) instanceof PadSelectCourseTabFragment);
        // The course tab's category answer carries the cart address, which shows the button.
        assertEquals(View.VISIBLE, cart.getVisibility());
        // Only checks that the click started some activity, not which one.
        cart.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
