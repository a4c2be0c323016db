/*
 * Robolectric tests attach MainGTC2Fragment to a bare FragmentActivity and check how it shows what
 * the backend stub answers for /mcourse/gtc2/outline. A test can override that answer with
 * BackendStub.put to get an empty list or a server error; reset drops such overrides, and the
 * retry test relies on that. With no override the stub serves two lessons, the first live and the
 * second not started. waitFor polls with the main looper drained until a view condition holds, and
 * it returns quietly on timeout, so every test asserts its condition again afterwards.
 */
package com.dradenor.yike.home.gtc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/** The class tab lists the lessons the backend gives, or says there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainGTC2FragmentTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Unlike the await helpers in the other tests, this does not throw when 10 s pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * True if any recorded outline request carried this tabKey parameter.
     */
    private static boolean outlineAskedFor(String tabKey) {
        return BackendStub.requests().stream()
                .anyMatch(r -> r.path.equals("/mcourse/gtc2/outline") && tabKey.equals(r.params.get("tabKey")));
    }

    private MainGTC2Fragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainGTC2Fragment fragment = new MainGTC2Fragment();
        // commitNow makes the view exist synchronously, so requireView works as soon as show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheLessonsOfTheSelectedCategory() throws Exception {
        MainGTC2Fragment fragment = show();
        RecyclerView list = fragment.requireView().findViewById(R.id.main_gtc2_lesson_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The stub's default outline holds two lessons.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView tabTitle = fragment.requireView().findViewById(R.id.main_gtc2_tab_title);
        assertEquals("全部课程", tabTitle.getText().toString());
        // The outline is the first request the fragment sends after the stub is reset.
        assertEquals("/mcourse/gtc2/outline", BackendStub.requests().get(0).path);
    }

    @Test
    public void noLessonsShowsTheEmptyState() throws Exception {
        // Both lists empty, so the fragment must show its empty text and hide the list.
        BackendStub.put("/mcourse/gtc2/outline", "{\"tabList\":[],\"lessonList\":[]}");
        MainGTC2Fragment fragment = show();
        TextView empty = fragment.requireView().findViewById(R.id.main_gtc2_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("还没有要上的课", empty.getText().toString());
        RecyclerView list = fragment.requireView().findViewById(R.id.main_gtc2_lesson_list);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void serverErrorOffersARetry() throws Exception {
        // A non-zero errNo makes the load fail, and the empty view then offers a retry.
        BackendStub.put("/mcourse/gtc2/outline", "{\"errNo\":500,\"errstr\":\"busy\",\"data\":{}}");
        MainGTC2Fragment fragment = show();
        TextView empty = fragment.requireView().findViewById(R.id.main_gtc2_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", empty.getText().toString());

        // Drops the error override so the retry gets the default lessons.
        BackendStub.reset();
        // Tapping the failure text starts the load again.
        empty.performClick();
        RecyclerView list = fragment.requireView().findViewById(R.id.main_gtc2_lesson_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pickingAnotherCategoryWhileOneLoadsAsksForTheNewOne() throws Exception {
        MainGTC2Fragment fragment = show();
        RecyclerView list = fragment.requireView().findViewById(R.id.main_gtc2_lesson_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // A second category is requested while the first may still be loading, and the test only
        // requires that the newer one reaches the backend.
        fragment.loadData("math");
        fragment.loadData("all");
        // The two requests may reach the backend in either order.
        waitFor(() -> outlineAskedFor("all"));

        assertTrue(outlineAskedFor("all"));
    }

    @Test
    public void liveLessonEntersItsRoomAndUnstartedOneDoesNot() throws Exception {
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        MainGTC2Fragment fragment = show();
        RecyclerView list = fragment.requireView().findViewById(R.id.main_gtc2_lesson_list);
        // Waiting for position 1 to have a bound holder means both lessons are laid out and can be
        // clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        // The second lesson has not started: tapping it opens nothing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing was started for the unstarted lesson.
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the courseware download page first, which opens the room when the files are there
        Intent room = shadowOf(fragment.requireActivity()).getNextStartedActivity().getParcelableExtra("roomIntent");
        // The room intent travels as the roomIntent extra of the activity that was started, and
        // carries the first lesson's course and lesson ids from the stub data.
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(501L, room.getLongExtra(LiveRoomActivity.INPUT_COURSE_ID, 0));
        assertEquals(9001L, room.getLongExtra(LiveRoomActivity.INPUT_LESSON_ID, 0));
    }
}
