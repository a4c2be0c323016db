/*
 * Checks the reward dialog raised by the hybrid loadCredit action, run straight on a plain
 * activity with no web page behind it. The loadCredit helper creates the action from its
 * registered name and runs it with a null callback. It then idles the main looper so the dialog
 * shows, and returns the latest dialog Robolectric saw. The tests read the star and credit lines
 * from that dialog and tap its confirm button.
 */
package com.dradenor.yike.senior.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.sale.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import service.ServiceLocator;

/** A lesson's web page reports stars and credits won: the reward dialog found by its route shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardDialogServiceTest {

    @Before
    public void setUp() {
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns whichever dialog was shown last, so it relies on the action showing exactly one
     * dialog.
     */
    private Dialog loadCredit(Activity activity, JSONObject data) throws Exception {
        WebAction action = HybridActionManager.getInstance().getActionClass("loadCredit").newInstance();
        action.onAction(activity, data, null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void starsAndCreditsShowInTheRewardDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = loadCredit(activity, new JSONObject().put("score", 3).put("starCountDesc", "获得3颗星"));

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("获得3颗星", ((TextView) dialog.findViewById(R.id.reward_star_count_tv)).getText().toString());
        // A score of 3 comes out as its number followed by the credit unit.
        assertEquals("3学分", ((TextView) dialog.findViewById(R.id.reward_score_tv)).getText().toString());

        dialog.findViewById(R.id.reward_confirm_btn).performClick();
        // The confirm button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noCreditsHidesTheCreditLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a score of 0 the credit line is hidden, while the star line from starCountDesc
        // stays visible.
        Dialog dialog = loadCredit(activity, new JSONObject().put("score", 0).put("starCountDesc", "获得1颗星"));

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_score_tv).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reward_star_count_tv).getVisibility());
    }
}
