/*
 * Checks the replay renewal service opened from a router Uri. The service shows a dialog with the
 * course's expiry and a renew button, and a tap renews the course and refreshes the dialog. The
 * stub is started inside the test and reset afterwards.
 */
package com.dradenor.yike.senior.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The replay renewal: the course's expiry is shown, and the button renews it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenewalPlaybackDateServiceTest {

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Unlike the other tests' helpers, this one throws on timeout, so a dialog that never shows
     * fails here rather than at a later null.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void expiryIsShownAndTheReplayRenewed() throws Exception {
        BackendStub.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The course id comes from the Uri's courseId query value, and the last assertion checks
        // that it reaches the renewal request.
        new RenewalPlaybackDateServiceImpl().executeService(activity, Uri.parse("approuter://www.liveclass.example/renewal?courseId=3001"));
        // The button is awaited too, since the dialog may be showing before its content is filled.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("7天后"));
        TextView button = dialog.findViewById(R.id.tv_btn);
        assertEquals("立即续期", button.getText().toString());

        // after the renewal the dialog shows the course's new state
        BackendStub.put("/mcourse/playback/expireinfo", "{\"status\":2,\"describeTittle\":\"回放已续期\",\"btnTittle\":\"已续期\",\"toast\":\"已续期，不能再次续期\"}");
        // The new expireinfo response was put before the tap, so the refresh after renewing reads
        // status 2 and the button turns to that response's btnTittle.
        button.performClick();
        await(() -> "已续期".equals(button.getText().toString()));
        // The toast expected here differs from the toast field of that response.
        assertEquals("回放续期成功", ShadowToast.getTextOfLatestToast());
        // The failure message lists every request the stub got, to show what was sent when no
        // renewal request matches.
        assertTrue(BackendStub.requests().toString(), BackendStub.requests().stream().anyMatch(r -> r.path.equals("/mcourse/playback/studentrenewalvideo")
                && "3001".equals(r.params.get("courseId"))));
    }
}
