/*
 * Adds MyFollowTeacherListFragment to a bare FragmentActivity with a user and session set, and
 * waits for two followed teachers. It checks that tapping the first row starts
 * TeacherDetailActivity with that teacher's uid. It then overrides the list response with one
 * teacher and pauses and resumes the activity. The list is expected to reload with that single
 * teacher, and its row shows the name with a suffix.
 */
package com.baidu.homework.activity.live.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The teachers a user follows: listed from the backend, and gone after an unfollow once the list shows again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFollowTeacherListFragmentTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // Each test runs with a user uid and session token set; tearDown clears both, so later
        // tests start without them.
        UserService users = ServiceProvider.get(UserService.class);
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 1001L;
        users.setUser(user);
        users.setUserZybduss("stub-session");
    }

    @After
    public void tearDown() {
        BackendStub.reset();
        UserService users = ServiceProvider.get(UserService.class);
        users.setUserZybduss("");
        users.setUser(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unfollowedTeacherLeavesTheList() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyFollowTeacherListFragment fragment = new MyFollowTeacherListFragment();
        Bundle args = new Bundle();
        // The fragment reads INPUT_FROM from its arguments. Here it is 1.
        args.putInt("INPUT_FROM", 1);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListPullView pull = fragment.requireView().findViewById(R.id.live_main_list);
        ListView list = pull.getListView();
        // Waits for both an attached adapter and two items, since the adapter is filled after the
        // response arrives.
        waitFor(() -> list.getAdapter() != null && fragment.adapter.getCount() == 2);

        assertEquals(2, fragment.adapter.getCount());
        assertEquals("李", fragment.adapter.getTeacherItem(0).teacherName);

        // The first teacher's page opens from the list...
        fragment.listPullView.getListView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(TeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3001L, detail.getLongExtra("teacher_uid", 0));

        // ...where the user unfollows; back on the list, it loads again without that teacher.
        BackendStub.put("/mcourse/teacher/attentionlist",
                "{\"hasMore\":0,\"teacherList\":[{\"teacherUid\":3002,\"teacherName\":\"王\",\"subject\":\"语文\",\"classTime\":\"86\",\"starCnt\":\"4.5\"}]}");
        // Pause then resume stands for coming back from the detail page. The list is expected to
        // load again on resume.
        controller.pause().resume();
        waitFor(() -> fragment.adapter.getCount() == 1);

        assertEquals(1, fragment.adapter.getCount());
        assertEquals("王", fragment.adapter.getTeacherItem(0).teacherName);
        // Builds row 0 with no convertView and reads the name label, which shows the name with a
        // suffix added.
        TextView name = fragment.adapter.getView(0, null, list).findViewById(R.id.tv_teacher_name);
        assertEquals("王老师", name.getText().toString());
    }
}
