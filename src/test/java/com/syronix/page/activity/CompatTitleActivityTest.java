/*
 * Verifies that CompatTitleActivity puts the given layout beneath its title bar and shows the
 * title it is given. Clicking the bar's left button must finish the activity, and clicking the
 * title text must not.
 */
package com.syronix.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zhilinzhixue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompatTitleActivityTest {

    @Test
    public void titleBarBackButtonFinishesTheScreen() {
        CompatTitleActivity activity = Robolectric.buildActivity(CompatTitleActivity.class).setup().get();
        // The content view is set after setup(). The assertions that follow read both the title
        // bar and a view from this layout.
        activity.setContentView(R.layout.common_switch_empty);
        activity.setTitleText("设置");

        assertEquals("设置", activity.getTitleBar().getTitleTextView().getText().toString());
        // The page layout sits under the bar.
        assertTrue(activity.findViewById(R.id.common_switch_text) != null);
        // Checked before the click, so a finishing state afterwards can only come from the button.
        assertFalse(activity.isFinishing());

        activity.getTitleBar().getLeftButton().performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleTapDoesNotCloseTheScreen() {
        CompatTitleActivity activity = Robolectric.buildActivity(CompatTitleActivity.class).setup().get();
        activity.setContentView(R.layout.common_switch_empty);

        activity.getTitleBar().getTitleTextView().performClick();

        assertFalse(activity.isFinishing());
    }
}
