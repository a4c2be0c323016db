/*
 * Drives LottieActivity end to end through its size fields, apply button, URL field and load
 * button, then waits for an animation served by BackendStub. The load button starts disabled and
 * is enabled only once a size is applied. After the load click the test pumps the main looper
 * every 20 ms, for up to 10 seconds, until the latest toast shows the download-complete text. It
 * then advances the looper's clock 4 seconds for the delayed step the screen runs before loading.
 * Last it checks that the view holds a composition and that the composition is 200 wide.
 */
package com.baidu.homework.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.debug.debug.LottieActivity;
import com.zhilinzhixue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Lottie test screen downloads the animation at the typed address and plays it at the set size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LottieActivityTest {

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    @Test
    public void animationAtTheTypedAddressPlays() throws Exception {
        String host = BackendStub.start();
        LottieActivity page = Robolectric.buildActivity(LottieActivity.class,
                LottieActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // loading waits for a size
        assertTrue(!page.findViewById(R.id.btn_load).isEnabled());
        ((EditText) page.findViewById(R.id.et_width)).setText("120");
        ((EditText) page.findViewById(R.id.et_height)).setText("80");
        // Applying the size enables the load button.
        page.findViewById(R.id.btn_apply_size).performClick();
        ((EditText) page.findViewById(R.id.et_lottie_url)).setText(host + "/static/lottie/praise.json");
        page.findViewById(R.id.btn_load).performClick();

        LottieAnimationView view = page.findViewById(R.id.lottie_animation_view);
        long end = System.currentTimeMillis() + 10_000;
        // String.valueOf turns a missing toast into "null", so the loop keeps waiting instead of
        // throwing before the first toast.
        while (!"下载完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the screen measures the memory before it loads (3 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull("the animation was not loaded", view.getComposition());
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
        // The composition's bounds come from the animation data, so 200 is checked apart from the
        // 120 by 80 size typed above.
        assertEquals(200, view.getComposition().getBounds().width());
    }
}
