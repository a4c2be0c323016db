/*
 * Tests ThirdPartyJumpDialog.Launcher.launch under Robolectric. With an activity and an address,
 * it shows a dialog whose hint text depends on the address. The jump callback, counted in an
 * AtomicInteger, runs only after the confirm button is clicked and never after cancel. Without an
 * activity, or with an empty address, the callback runs at once.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zhilinzhixue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** A jump to another app asks first; the jump runs only when the user allows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyJumpDialogTest {

    /**
     * Launches a jump whose action only bumps the counter. It then drains the main looper so the
     * dialog is shown and returns the latest dialog Robolectric recorded. That is the one just
     * shown, since each test builds its own activity.
     */
    private Dialog launch(Activity activity, String url, AtomicInteger jumps) {
        ThirdPartyJumpDialog.Launcher.launch(activity, url, jumps::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void allowedJumpRunsAfterTheUserConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger jumps = new AtomicInteger();
        Dialog dialog = launch(activity, "dxst://question/detail?id=7", jumps);

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A dxst: address gets a hint naming a specific target, unlike the generic hint the tel:
        // address gets in the next test.
        assertEquals("您即将打开青松问答，是否允许？", ((TextView) dialog.findViewById(R.id.hintTv)).getText().toString());
        // Showing the dialog alone must not run the jump.
        assertEquals(0, jumps.get());

        dialog.findViewById(R.id.complianceBtn).performClick();
        // Idle again so any work the click posted to the main looper runs before the counter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jumps.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledJumpNeverRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger jumps = new AtomicInteger();
        Dialog dialog = launch(activity, "tel:10086", jumps);
        assertEquals("您即将打开其他应用，是否允许？", ((TextView) dialog.findViewById(R.id.hintTv)).getText().toString());

        dialog.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, jumps.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPageOrNoAddressJumpsAtOnce() {
        AtomicInteger jumps = new AtomicInteger();
        // A null activity and an empty address each run the callback synchronously, so the count
        // reaches 2 without idling the looper.
        ThirdPartyJumpDialog.Launcher.launch(null, "dxst://x", jumps::incrementAndGet);
        ThirdPartyJumpDialog.Launcher.launch(Robolectric.buildActivity(Activity.class).setup().get(), "", jumps::incrementAndGet);
        assertEquals(2, jumps.get());
    }
}
