/*
 * Exercises MDialog's builder under Robolectric with a plain Application. One test checks that a
 * positive click runs the positive callback first and then the any-button listener, each given the
 * button type, and that the dialog is then dismissed. The other test checks that with auto-dismiss
 * off, a neutral click runs only its callback and the dialog stays shown. Callbacks append to the
 * heard list, and the assertions compare its order.
 */
package com.syronix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zhilinzhixue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.options.DialogButtonType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MDialogTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     * Entries are strings so that both order and button type can be compared as one list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void buttonReportsItsTypeToItsCallbackThenTheAnyListenerAndCloses() {
        MDialog dialog = new MDialog.MDialogBuilder(activity)
                .title("提示").content("确认要删除选中的标记吗")
                .negativeText("取消").positiveText("删除")
                .onPositive((d, which) -> heard.add("positive:" + which))
                .onNegative((d, which) -> heard.add("negative:" + which))
                .setOnButtonClickListener((d, which) -> heard.add("any:" + which))
                .show();

        assertEquals("确认要删除选中的标记吗", ((TextView) dialog.findViewById(R.id.mdialog_content)).getText().toString());
        // With no neutral text set, the neutral button is absent from the dialog's view tree.
        assertNull(dialog.findViewById(R.id.mdialog_neutral));
        dialog.findViewById(R.id.mdialog_positive).performClick();

        // The button's own callback comes before the generic listener, and the negative callback
        // must not appear at all.
        assertEquals(Arrays.asList("positive:" + DialogButtonType.POSITIVE, "any:" + DialogButtonType.POSITIVE), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheDialogStaysOpen() {
        MDialog dialog = new MDialog.Builder(activity).content("x").neutralText("我知道了")
                .autoDismiss(false).onNeutral((d, which) -> heard.add(which.name())).build();
        dialog.show();

        dialog.findViewById(R.id.mdialog_neutral).performClick();

        assertEquals(Arrays.asList("NEUTRAL"), heard);
        assertTrue(dialog.isShowing());
    }
}
