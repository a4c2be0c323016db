/*
 * Checks the live room's Lottie effect layer, which sits next to the room's scaffold container in
 * the same parent. A show-effect signal is dispatched without idling the looper, so the test can
 * see the layer right after dispatch and then run the animation's frames by moving the clock.
 * Unknown effect types add nothing; on a device judged low-performance the effect is refused with
 * a toast.
 */
package com.dradenor.yike.mvp.plugin.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.dradenor.yike.mvp.mix.MixRoomEntry;
import com.dradenor.yike.mvp.plugin.lottie.consumer.MixLottieConsumer;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lcs.message.LcsModel;
import performance.PerformanceChecker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixLottieServiceTest {
    /**
     * The controller comes from MixRoomEntry.enter() and is destroyed in tearDown, along with a
     * reset of the backend stub.
     */
    private ActivityController<MixLiveRoomActivity> controller;
    private ViewGroup outer;

    @Before
    public void setUp() throws Exception {
        // animations on, as on a phone (with them off Lottie shows an effect's last frame at once)
        android.provider.Settings.Global.putFloat(
                org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // The room is entered through its test entry point, which returns a controller for an
        // activity that is already running.
        controller = MixRoomEntry.enter();
        MixLiveRoomActivity room = controller.get();
        // the effect layers lie beside the room's root, over the teacher's video
        outer = (ViewGroup) room.getScaffoldContainer().getParent();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    /**
     * The signal number comes from the consumer's own constant, so the test follows it if it
     * changes; only msg_id and the body vary.
     */
    private static void signal(long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", MixLottieConsumer.SIGNAL_SHOW_LOTTIE)
                .put("msg_id", msgId).put("data", body);
        // consumed at once; the looper is left to run the animation's frames later
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
    }

    /**
     * Returns the first direct child of outer that is a LottieComponent, or null if the room has
     * not added one.
     */
    private LottieComponent layer() {
        for (int i = 0; i < outer.getChildCount(); i++) {
            if (outer.getChildAt(i) instanceof LottieComponent) {
                return (LottieComponent) outer.getChildAt(i);
            }
        }
        return null;
    }

    /** The teacher's effect signal plays the effect over the room once (on a device strong enough); an unknown effect shows nothing. */
    @Test
    public void effectSignalPlaysTheEffect() throws Exception {
        LottieComponent layer = layer();
        assertNotNull("the effect layer sits over the room", layer);
        // Before any signal the layer is attached but GONE.
        assertEquals(View.GONE, layer.getVisibility());

        // An effect type that the consumer does not know must leave the layer with no child.
        signal(830001, "{\"type\":\"unknown_effect\"}");
        assertEquals(0, layer.getChildCount());

        signal(830002, "{\"type\":\"praise\"}");
        // The low-performance branch depends on the test host; in that case the expected result is
        // a toast and no child, and the test stops there.
        if (PerformanceChecker.isLowPerformance(controller.get())) {
            assertEquals("当前设备性能较低，暂不支持此互动哦", ShadowToast.getTextOfLatestToast());
            assertEquals(0, layer.getChildCount());
            return;
        }
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, layer.getChildCount());
        // The conditional returns the child only when it is a LottieAnimationView, so this check
        // fails if the single child is any other view.
        assertNotNull(((ViewGroup) layer).getChildAt(0) instanceof LottieAnimationView ? layer.getChildAt(0) : null);

        // Three seconds of looper time play the effect through; the test expects the layer to be
        // emptied and hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the effect leaves when it has played", 0, layer.getChildCount());
        assertEquals(View.GONE, layer.getVisibility());
    }
}
