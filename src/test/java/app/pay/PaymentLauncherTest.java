/*
 * Checks PaymentLauncher.startPay for different values of its third argument. Type 2 reports the
 * client as not installed, and an empty order id reports an empty parameter. Type 4 opens
 * PayParentsActivity with the order id and reports nothing. Type 9 shows a confirm dialog, and its
 * cancel button reports PAY_CANCEL. Results arrive through a callback that collects int codes,
 * compared with PayResultCode values.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.activity.live.pay.PayParentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.pay.enums.PayResultCode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentLauncherTest {

    /**
     * Each call builds a fresh activity with an AppCompat light theme applied, so AppCompat-based
     * views the launcher inflates find the theme attributes they need.
     */
    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void weChatPaymentEndsUnpaid() {
        Activity activity = activity();
        List<Integer> statuses = new ArrayList<>();
        new PaymentLauncher(activity).startPay(9900, "order-1", 2, statuses::add);
        shadowOf(Looper.getMainLooper()).idle();
        // One call must report exactly one status.
        assertEquals(1, statuses.size());
        // No pay app is there to take the order: it is not paid.
        assertEquals(PayResultCode.PAY_FAIL_CLIENT_NO_INSTALL.value, (int) statuses.get(0));
    }

    @Test
    public void orderWithoutIdIsRejected() {
        List<Integer> statuses = new ArrayList<>();
        new PaymentLauncher(activity()).startPay(100, "", 1, statuses::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty order id must yield PAY_EMPTY_PARAM as the first status reported.
        assertEquals(PayResultCode.PAY_EMPTY_PARAM.value, (int) statuses.get(0));
    }

    @Test
    public void parentsPaymentOpensTheParentsPage() {
        Activity activity = activity();
        List<Integer> statuses = new ArrayList<>();
        new PaymentLauncher(activity).startPay(9900, "order-2", 4, statuses::add);
        // No looper idle comes before this check, so the parents page must be started within
        // startPay itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayParentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("order-2", started.getStringExtra("INPUT_ORDER_ID"));
        // Handing off to the parents page reports no status.
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void studyCoinPaymentAsksFirstAndCancelReportsCancelled() {
        Activity activity = activity();
        List<Integer> statuses = new ArrayList<>();
        new PaymentLauncher(activity).startPay(30, "order-3", 9, statuses::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the confirmation reports nothing yet.
        assertTrue(statuses.isEmpty());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The left button is "取消".
        android.widget.TextView left = findText(dialog.getWindow().getDecorView(), "取消");
        assertNotNull(left);
        left.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayResultCode.PAY_CANCEL.value, (int) statuses.get(0));
    }

    /**
     * Depth-first search for the first TextView whose text equals text: the view itself is tested
     * first, then each child in order. Returns null if none matches.
     */
    private static android.widget.TextView findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
