/*
 * Opens two developer screens under Robolectric and checks their layout by counting children. The
 * service page should hold two group views in service_debug_root, the first titled UserService.
 * The container page should have six toggles in its first button list, where clicking the first
 * toggle hides fl_layout1, and at least three buttons in its third list.
 */
package com.baidu.homework.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.debug.service.ServiceDebugActivity;
import com.dradenor.yike.mvp.container.test.ViewTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The developer test screens: the service test page and the container stacking page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestScreensTest {

    @Test
    public void serviceTestPageListsTheServiceGroups() {
        ServiceDebugActivity page = Robolectric.buildActivity(ServiceDebugActivity.class,
                ServiceDebugActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        LinearLayout root = page.findViewById(com.zhilinzhixue.R.id.service_debug_root);
        // An exact count, so adding or removing a service group breaks this test.
        assertEquals(2, root.getChildCount());
        TextView title = root.getChildAt(0).findViewById(com.zhilinzhixue.R.id.service_debug_group_title);
        assertEquals("UserService", title.getText().toString());
    }

    @Test
    public void containerPageTogglesAFrame() {
        ViewTestActivity page = Robolectric.buildActivity(ViewTestActivity.class).setup().get();
        LinearLayout toggles = page.findViewById(lib_component_container.R.id.ll_view_test_btn_list1);
        assertEquals(6, toggles.getChildCount());
        View frame1 = page.findViewById(lib_component_container.R.id.fl_layout1);
        assertEquals(View.VISIBLE, frame1.getVisibility());
        // The first toggle is expected to control fl_layout1, which starts visible.
        toggles.getChildAt(0).performClick();
        assertEquals(View.GONE, frame1.getVisibility());
        LinearLayout order = page.findViewById(lib_component_container.R.id.ll_view_test_btn_list3);
        // Only a lower bound, so more ordering buttons may be added without failing.
        assertTrue(order.getChildCount() >= 3);
    }
}
