/*
 * Checks how the courseware animation executor resizes a course view and its mirror in a landscape
 * 800x450dp configuration. Both views sit in a FrameLayout at the PPT size. showFullScreen should
 * make the course height equal to the display height less twice the top margin, set the width at a
 * 513:289 ratio, centre it horizontally and give the mirror the same width. showNormal should
 * restore the PPT size and the left padding margin.
 */
package com.dradenor.yike.mvp.animation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.util.InClassSizeUtils;
import com.dradenor.yike.mvp.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h450dp-land")
public class CourseWareAnimExecutorTest {

    /** Full screen takes the display's height less the margins at 513:289, centred; normal goes back to the PPT size. */
    @Test
    public void fullScreenThenNormal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        FrameLayout course = new FrameLayout(activity);
        FrameLayout mirror = new FrameLayout(activity);
        Size ppt = InClassSizeUtils.getPPtSize();
        room.addView(course, new FrameLayout.LayoutParams(ppt.getWidth(), ppt.getHeight()));
        room.addView(mirror, new FrameLayout.LayoutParams(ppt.getWidth(), ppt.getHeight()));
        activity.setContentView(room);
        CourseWareComponentAnimExecutor executor = new CourseWareComponentAnimExecutor(course, mirror);

        executor.showFullScreen(false, null);
        Size display = InClassSizeUtils.getLiveDisplayArea();
        // The top margin is subtracted twice because it is kept both above and below the
        // full-screen view.
        int height = display.getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) course.getLayoutParams();
        assertEquals(height, lp.height);
        // The width uses integer division, so the assertion repeats the same order of operations.
        // A height of 578, for example, gives 578 * 513 / 289 = 1026.
        assertEquals(height * 513 / 289, lp.width);
        // The left margin centres the view: the spare width is split in half. With a display width
        // of 1200 and a view width of 1026, this gives (1200 - 1026) / 2 = 87.
        assertEquals((display.getWidth() - height * 513 / 289) / 2, lp.leftMargin);
        // The mirror view must follow the course view's full-screen width.
        assertEquals(lp.width, mirror.getLayoutParams().width);

        executor.showNormal(false, null);
        lp = (ViewGroup.MarginLayoutParams) course.getLayoutParams();
        assertEquals(ppt.getWidth(), lp.width);
        assertEquals(ppt.getHeight(), lp.height);
        // In normal mode the left margin comes from the display-area padding dimen, not from
        // centring.
        assertEquals(InClassSizeUtils.getDimen(R.dimen.mvp_inclass_display_area_padding_left), lp.leftMargin);
    }
}
