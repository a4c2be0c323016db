/*
 * Calls StudyTaskRewardManager.INSTANCE.requestReward against BackendStub and drives the main
 * looper until its result callback fires. A successful claim yields code 1, the reward text, a
 * /task/reward request carrying the task id and a shown reward dialog. When that route is
 * overridden with a nonzero errNo, the result is code 0 with a retry message and no dialog
 * appears.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Claiming a study-task reward: the backend's reward is shown in the reward dialog. */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskRewardManagerTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Requests the reward and waits up to 10 seconds for the callback. The lambda returns
     * Unit.INSTANCE because the callback is a Kotlin function type. The method returns null if no
     * result came in time.
     */
    private static RewardResult claim(FragmentActivity activity, long taskId) throws InterruptedException {
        AtomicReference<RewardResult> result = new AtomicReference<>();
        StudyTaskRewardManager.INSTANCE.requestReward(activity, taskId, r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void claimedRewardIsShownWithItsAmount() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RewardResult result = claim(activity, 7L);

        assertEquals(1, result.getCode());
        assertEquals("25学分", result.getRewardContent());
        BackendStub.Recorded request = null;
        // Keeps the last recorded request whose path ends in /task/reward, skipping other calls
        // the app made.
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.endsWith("/task/reward")) {
                request = r;
            }
        }
        assertNotNull(request);
        assertEquals("7", request.params.get("taskId"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("学分", ((TextView) dialog.findViewById(R.id.tv_reward_type)).getText().toString());
        assertEquals("完成今天的学习任务", ((TextView) dialog.findViewById(R.id.tv_reward_info)).getText().toString());
        // 25: two digit pictures, the third stays hidden
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_number1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_number2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_number3).getVisibility());

        // The confirm button must close the dialog synchronously, since no looper idle is done
        // before the check.
        dialog.findViewById(R.id.bt_sure).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void refusedClaimAnswersFailureWithoutDialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A first claim reveals the full request path the manager uses, so the override below
        // answers on the same route.
        claim(activity, 1L);
        String path = null;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.endsWith("/task/reward")) {
                path = r.path;
            }
        }
        // Clears the dialog recorded by the first claim, so getLatestDialog can show that the
        // second claim opens none.
        ShadowDialog.reset();
        // A nonzero errNo on the same route makes the second claim fail.
        BackendStub.put(path, "{\"errNo\": 3, \"errstr\": \"already claimed\", \"data\": {}}");

        RewardResult result = claim(activity, 1L);

        assertEquals(0, result.getCode());
        assertEquals("领取失败，请重试", result.getRewardContent());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
