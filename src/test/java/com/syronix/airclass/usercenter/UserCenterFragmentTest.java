/*
 * Drives the home screen's user tab under Robolectric against a stubbed backend. Setup stores a
 * user with a session, and openUserTab builds IndexActivity, taps the third tab and fetches the
 * fragment by its tag. One test waits until the name from the backend replaces the stored one,
 * then clicks list rows found by title and checks the intents they start. The other test opens the
 * cache row. Teardown clears the user, the session and the tab mode, so no state carries into the
 * next test through the shared singletons.
 */
package com.syronix.airclass.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.UserMoreSettingActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.hometab.HomeTabConfig;
import app.score.UserMenuItem;

/** The user centre, home's last tab: the signed-in student from the backend and the rows that lead on. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @Before
    public void setUp() {
        // Starts the backend stub and clears whatever an earlier test left in it, before the app
        // init can make any request.
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        UserService users = ServiceProvider.get(UserService.class);
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 20001L;
        // This name differs from the one the test waits for, so the check below passes only once
        // the fragment shows the name fetched from the backend.
        user.uname = "旧名字";
        users.setUser(user);
        users.setUserZybduss("stub-session");
    }

    @After
    public void tearDown() {
        UserService users = ServiceProvider.get(UserService.class);
        // Undoes setup: the session becomes an empty string and the user null. The tab mode
        // returns to 1, the value openUserTab sets.
        users.setUserZybduss("");
        users.setUser(null);
        HomeTabConfig.obtainInstance().setHomeTabMode(1);
        BackendStub.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10,000 ms of wall time. Each round advances the paused main looper by 50
        // ms so that posted and delayed UI work runs, then sleeps 10 ms so background threads can
        // deliver. It returns silently on timeout and leaves the caller's assertion to report the
        // failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Home opened, with the user tab (我的) tapped. */
    private static Fragment openUserTab() {
        // Fixes the tab mode before the activity is built, so the tab bar has the same layout in
        // every test whatever mode an earlier test set.
        HomeTabConfig.obtainInstance().setHomeTabMode(1);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Lets start-up work posted to the main looper run for 500 ms of looper time before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup tabBar = home.findViewById(com.zhilinzhixue.R.id.index_tab_bar);
        tabBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns the fragment added for the tapped tab, looked up by its tag. It is null if no
        // fragment was added under that tag.
        return home.getSupportFragmentManager().findFragmentByTag("index_tab_2");
    }

    /**
     * Scans the adapter in order and returns the position of the first UserMenuItem whose title
     * equals the given one, skipping items of other types. Returns -1 when no row matches, which
     * the teachers check asserts against.
     */
    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UserMenuItem && title.equals(((UserMenuItem) item).title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsTheStudentAndOpensItsRows() throws Exception {
        Fragment tab = openUserTab();
        IndexActivity home = (IndexActivity) tab.requireActivity();
        assertTrue(tab instanceof UserCenterFragment);

        TextView name = tab.requireView().findViewById(R.id.user_material_name);
        // The name arrives asynchronously from the backend response, so the test polls instead of
        // reading the text once.
        waitFor(() -> "小明".contentEquals(name.getText()));
        assertEquals("小明", name.getText().toString());

        ListView list = tab.requireView().findViewById(R.id.user_fragment_list);
        int teachers = rowOf(list, "关注的老师");
        assertTrue(teachers >= 0);
        // performItemClick with a null view and id 0 invokes the list's item click listener for
        // that position.
        list.performItemClick(null, teachers, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        // The page address is searched for in the string form of all extras, so the check does not
        // depend on which extra key holds it.
        assertTrue(String.valueOf(page.getExtras()).contains("/static/teachers.html"));

        // The settings row starts UserMoreSettingActivity itself, so its component class is
        // compared directly.
        list.performItemClick(null, rowOf(list, "设置"), 0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(UserMoreSettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void theCacheRowOpensTheCachedCourses() {
        Fragment tab = openUserTab();
        ListView list = tab.requireView().findViewById(R.id.user_fragment_list);

        // The cache row does not depend on the profile, so this test clicks at once without
        // waiting for the backend name.
        list.performItemClick(null, rowOf(list, "我的缓存"), 0);
        Intent page = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(DownloadCourseListActivity.class.getName(), page.getComponent().getClassName());
    }
}
