/*
 * Checks DialogUtil's builders and helpers on a ZybBaseActivity under Robolectric. It covers
 * message dialogs, showDialog with its isShowDialog flag, view dialogs, list dialogs, modifiers
 * and waiting dialogs. Views are found through the iknow_alert_dialog ids of the dialog layout.
 * The shared listener records button clicks into clicks as "left" or "right", so each test can
 * assert both what was shown and which callback ran. A new activity and DialogUtil are made for
 * each test, so showing state does not carry over between tests.
 */
package com.baidu.homework.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.syronix.dialogs.WaitingDialog;
import com.zhilinzhixue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    private ZybBaseActivity activity;
    private DialogUtil dialogUtil;
    /**
     * Order matters: the tests compare the whole list, so an extra or repeated callback fails
     * them.
     */
    private final List<String> clicks = new ArrayList<>();

    private final DialogUtil.ButtonClickListener listener = new DialogUtil.ButtonClickListener() {
        @Override
        public void OnLeftButtonClick() {
            clicks.add("left");
        }

        @Override
        public void OnRightButtonClick() {
            clicks.add("right");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        dialogUtil = new DialogUtil();
    }

    /**
     * Casts to TextView, so an id that is missing from the dialog throws instead of returning
     * empty text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogShowsItsPartsAndReportsTheRightButton() {
        AlertDialog dialog = dialogUtil.messageDialog(activity)
                .title("提示").message("确认要删除吗？")
                .leftButton("取消").rightButton("删除")
                .clickListener(listener)
                .show();

        assertTrue(dialog.isShowing());
        // Either flag is accepted, because a dialog built with messageDialog may be tracked by
        // either one.
        assertTrue(dialogUtil.isShowDialog() || dialogUtil.isShowViewDialog());
        assertEquals("提示", text(dialog, R.id.iknow_alert_dialog_title_text));
        assertEquals("确认要删除吗？", text(dialog, R.id.iknow_alert_dialog_content_message));
        CustomDialogButton left = dialog.findViewById(R.id.iknow_alert_dialog_button1);
        CustomDialogButton right = dialog.findViewById(R.id.iknow_alert_dialog_button2);
        assertEquals("取消", left.getText().toString());
        assertEquals("删除", right.getText().toString());

        right.performClick();
        // Idling the main looper lets any posted dismissal run before the dialog's state is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("right"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showDialogLeftButtonCallsBackAndDismissDialogClosesIt() {
        dialogUtil.showDialog(activity, "退出确认", "取消", "退出", listener, "确定退出此账号？");
        // showDialog returns nothing, so the dialog is fetched as the latest one Robolectric saw
        // shown.
        AlertDialog shown = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialogUtil.isShowDialog());

        ((View) shown.findViewById(R.id.iknow_alert_dialog_button1)).performClick();
        assertEquals(Arrays.asList("left"), clicks);
        // A button click both calls back and clears the isShowDialog flag.
        assertFalse(dialogUtil.isShowDialog());

        dialogUtil.showDialog(activity, "退出确认", "取消", "退出", listener, "确定退出此账号？");
        assertTrue(dialogUtil.isShowDialog());
        // dismissDialog closes without calling the listener, so clicks still holds the single
        // "left" from the earlier click.
        dialogUtil.dismissDialog();
        assertFalse(dialogUtil.isShowDialog());
        assertEquals(Arrays.asList("left"), clicks);
    }

    @Test
    public void missingPartsAreHiddenAndSingleButtonDialogsWork() {
        // No title and no left button are set, so the layout is expected to hide those views.
        AlertDialog dialog = dialogUtil.messageDialog(activity).message("请稍后重试").rightButton("好的").show();

        assertEquals(View.GONE, dialog.findViewById(R.id.iknow_alert_dialog_title_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iknow_alert_dialog_button1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iknow_alert_dialog_button2).getVisibility());
        // No listener: the button only closes the dialog.
        dialog.findViewById(R.id.iknow_alert_dialog_button2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modifierRunsOnTheBoundRootBeforeShowing() {
        final List<String> seen = new ArrayList<>();
        // The modifier gets the controller and the dialog's root view. It records the right
        // button's text and rewrites the message.
        BaseDialogModifier modifier = new BaseDialogModifier().addModify((controller, root) -> {
            CustomDialogButton right = root.findViewById(R.id.iknow_alert_dialog_button2);
            seen.add(right.getText().toString());
            ((TextView) root.findViewById(R.id.iknow_alert_dialog_content_message)).setText("改过");
        });
        AlertDialog dialog = dialogUtil.messageDialog(activity).message("原文").rightButton("确认")
                .modifier(modifier).show();

        // The single entry with the button text shows the modifier ran once, after the builder's
        // values were bound.
        assertEquals(Arrays.asList("确认"), seen);
        // The rewritten message is still on screen, so show did not bind the builder's message
        // again after the modifier ran.
        assertEquals("改过", text(dialog, R.id.iknow_alert_dialog_content_message));
    }

    @Test
    public void viewDialogHoldsTheViewAndDismissViewDialogClosesIt() {
        TextView content = new TextView(activity);
        content.setText("自定义内容");
        AlertDialog dialog = dialogUtil.viewDialog(activity).view(content).noBackground(true)
                .canceledOnTouchOutside(false).show();

        assertTrue(dialogUtil.isShowViewDialog());
        // The custom view is placed inside the custom-content container instead of replacing it.
        assertEquals(content.getParent(), dialog.findViewById(R.id.iknow_alert_dialog_custom_content));
        // noBackground(true) leaves the panel wrapper with no background drawable.
        assertNull(dialog.findViewById(R.id.iknow_alert_dialog_panel_wrapper).getBackground());
        dialogUtil.dismissViewDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogReportsTheTappedRowAndCloses() {
        final List<Integer> picked = new ArrayList<>();
        // picked::add receives the tapped row's index; setListNavigate(false) is what the hidden
        // arrow below depends on.
        dialogUtil.showListDialog(activity, "性别", Arrays.asList("男", "女"), picked::add, null,
                new DialogModifier().setListNavigate(false));
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.iknow_alert_dialog_content_list);
        list.measure(0, 0);
        // The list is given a size before its rows are requested.
        list.layout(0, 0, 600, 400);

        // Position 1 is the second entry; clicking it with id 1 is expected to report 1 and close
        // the dialog.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.iknow_alert_dialog_list_item_arrow).getVisibility());
        list.performItemClick(row, 1, 1);

        assertEquals(Arrays.asList(1), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nothingShowsForAFinishingActivity() {
        activity.finish();
        // Once the activity is finishing, show returns null, showDialog leaves the flag unset and
        // showWaitingDialog returns null.
        assertNull(dialogUtil.messageDialog(activity).message("x").show());
        dialogUtil.showDialog(activity, "t", "l", "r", listener);
        assertFalse(dialogUtil.isShowDialog());
        assertNull(dialogUtil.showWaitingDialog(activity, "加载中"));
    }

    @Test
    public void waitingDialogShowsMessageAndIsReplacedThenDismissed() {
        WaitingDialog first = dialogUtil.showWaitingDialog(activity, "正在加载...");
        assertTrue(first.isShowing());
        assertEquals("正在加载...", text(first, R.id.waiting_dialog_message));

        // Showing a second waiting dialog closes the first, so at most one of them is on screen.
        WaitingDialog second = dialogUtil.showWaitingDialog(activity, "请稍候...", false);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        dialogUtil.dismissWaitingDialog();
        assertFalse(second.isShowing());
    }
}
