/*
 * Checks which page the study container places under its "gotoCourse" child tag. With no
 * study-task switch it is the class tab, whose lesson list fills from the backend stub. After a
 * configuration change there is still exactly one such child. With the start-up switch saved, the
 * Flutter service initialised and a 64-bit ABI reported, it is the Flutter study-task page. Setup
 * starts and resets the stub and runs the application's start-up init, and teardown resets the
 * stub again.
 */
package com.baidu.homework.studytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.index.LiveSwitchProcessor;
import com.baidu.homework.activity.live.main.tab.GotoCourseTabFragment;
import com.baidu.homework.belvozo.config.AppSwitchConfig;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.router.service.IFlutterService;
import com.syronix.airclass.page.StudyTaskFragment;
import com.syronix.spi.provider.ServiceProvider;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Without a running Flutter engine the study tab falls back to the class tab ("上课"), which lists
 * the lessons from the backend.
 */
@RunWith(RobolectricTestRunner.class)

public class StudyContainerFragmentTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // Start-up work that runs once the privacy terms are accepted.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round until done holds or 10 s pass. It does not
     * fail on its own, so a timeout shows up in the assertions that follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first MainGTC2Fragment among the tab's child fragments, or null before the tab
     * has added it.
     */
    private static MainGTC2Fragment lessonPage(Fragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MainGTC2Fragment) {
                return (MainGTC2Fragment) f;
            }
        }
        return null;
    }

    @Test
    public void withoutFlutterTheClassTabShowsTheLessons() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyContainerFragment container = new StudyContainerFragment();
        // commitNow attaches the container synchronously, and the idle then runs whatever it
        // posted while creating its child.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment child = container.getChildFragmentManager().findFragmentByTag("gotoCourse");
        assertTrue(child instanceof GotoCourseTabFragment);
        // The lesson page is added and the backend reply lands asynchronously. The fragment, its
        // view and a non-empty adapter are each checked before the count is read.
        waitFor(() -> lessonPage(child) != null && lessonPage(child).getView() != null
                && ((RecyclerView) lessonPage(child).getView().findViewById(R.id.main_gtc2_lesson_list)).getAdapter().getItemCount() > 0);

        RecyclerView list = lessonPage(child).getView().findViewById(R.id.main_gtc2_lesson_list);
        // The stub's response supplies two lessons.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedPageKeepsOneClassTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StudyContainerFragment(), "study").commitNow();
        // A configuration change rebuilds the page with the class tab it already had.
        controller.recreate();
        // If the restored child were added a second time, the tag count below would be 2.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment container = controller.get().getSupportFragmentManager().findFragmentByTag("study");
        // Children are counted by tag rather than by type so that any duplicate is caught.
        long tabs = container.getChildFragmentManager().getFragments().stream()
                .filter(f -> "gotoCourse".equals(f.getTag())).count();
        assertEquals(1, tabs);
    }

    @Test
    public void switchFromStartUpShowsTheFlutterStudyTasks() throws Exception {
        // The start-up switch list turns the study-task page on; the device runs Flutter pages.
        GrayLevel.SwitchListItem studyTaskPage = new GrayLevel.SwitchListItem();
        studyTaskPage.key = "studyTaskPage";
        studyTaskPage.match = 1;
        // Stores a switch with key studyTaskPage and match 1, which turns the study-task page on.
        LiveSwitchProcessor.saveSwitches(Collections.singletonList(studyTaskPage));
        ServiceProvider.get(IFlutterService.class).init(BaseApplication.getApplication());
        // Reports a 64-bit ABI so the device is treated as able to run Flutter pages.
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StudyContainerFragment container = new StudyContainerFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            Fragment child = container.getChildFragmentManager().findFragmentByTag("gotoCourse");
            assertTrue(child instanceof StudyTaskFragment);
            assertEquals("studyTask", ((StudyTaskFragment) child).getUrl());
            assertTrue(((StudyTaskFragment) child).getUrlParams().containsKey("isLogin"));
        } finally {
            // Clears the saved switches so later tests see the class tab again.
            AppSwitchConfig.clear();
        }
    }
}
