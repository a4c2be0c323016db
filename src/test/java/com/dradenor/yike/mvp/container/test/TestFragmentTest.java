/*
 * Checks the developer test page inside a bare host activity. Typing into a row's edit field
 * stores the value under that row's cache key, and tapping the seventh row's button starts a room
 * activity whose data URI carries the course and lesson ids.
 */
package com.dradenor.yike.mvp.container.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.label.LabelFormatter;
import lib_component_container.R;
import storage.CacheStore;
import service.ServiceLocator;

/** The developer test page: package rows kept between visits, and room buttons that enter a lesson's room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestFragmentTest {

    @Test
    public void rowsKeepTheirValuesAndAButtonEntersTheRoom() {
        // The service locator has to be bound to the application before the fragment is built,
        // because the fragment may look up services as it starts.
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        LiveBaseActivity host = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment at once, so its views exist before the test reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Draining the main looper runs any view work that the fragment posted while it was being
        // created.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = fragment.findViewById(R.id.index_test_root);
        // Eleven rows are expected. Index 0 is the first package row, and index 6 is the room row
        // that is tapped further down.
        assertEquals(11, rows.getChildCount());
        assertEquals("H5课件程序包", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_test_fragment)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.ed_test_fragment)).setText("h5-pkg-2");
        // The stored value is read back through the key that LabelFormatter.typeName(101)
        // produces. This shows the edit field writes through to CacheStore as the user types, with
        // no separate save step.
        assertEquals("h5-pkg-2", CacheStore.get(LabelFormatter.typeName(101)));

        // The page service is made once per run; an earlier test's application may still hold it.
        ServiceProvider.get(PageJumpService.class).init(RuntimeEnvironment.getApplication());
        // Clicking the button should start an activity through the page service that was
        // initialised on the line above.
        rows.getChildAt(6).findViewById(R.id.bt_test_fragment).performClick();
        // Robolectric records each started intent on the application shadow, and
        // getNextStartedActivity takes the oldest one from that record.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("approuter://www.syronix.com/live/native/room/video?courseId=1765439&lessonId=1342158&from=xxx",
                started.getDataString());
    }
}
