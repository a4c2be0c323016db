/*
 * Checks the ad order flow. submitOrder is sent to BackendStub with a presenter that logs each
 * callback by name, and the test polls the main looper for up to ten seconds until a callback
 * arrives, expecting only the return-page jump. It then moves the clock past the timeout to show
 * that the timeout adds no further callback. A second test calls OrderState's jump rule and
 * return-URL decoding directly. setUp starts and resets BackendStub and tearDown resets it again,
 * so recorded requests and responses do not carry between tests.
 */
package com.syronix.adsdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.adsdk.order.model.Submitorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderRequestManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    @Test
    public void acceptedOrderOpensItsReturnPage() throws Exception {
        // A synchronized list, as the polling loop reads it while callbacks add to it.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ChatRoomPresenter presenter = new ChatRoomPresenter() {
            @Override
            public void onActivityEnded() {
                events.add("ended");
            }

            @Override
            public void cancelLoading() {
                events.add("overtime");
            }

            @Override
            public void onJumpReturnUrl() {
                events.add("jump");
            }
        };
        OrderRequestManager.INSTANCE.submitOrder(context, Submitorder.Input.buildInput("101", "ad-1"), presenter);
        long end = System.currentTimeMillis() + 10_000;
        // Idles the looper and sleeps in turns, so a reply coming from another thread gets posted
        // and run; after ten seconds it stops and lets the assertion fail.
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("jump"), events);
        // The timeout that follows finds the request handled and does nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(1, events.size());
    }

    @Test
    public void orderRulesDecideTheJump() {
        OrderState state = OrderState.getInstance();
        // Here canJump is true for 0, 0 and a one-item list, and false when the first value is 2,
        // when the list is empty, or when every argument is null.
        assertTrue(state.canJump(0, 0, Arrays.asList(1L)));
        assertFalse(state.canJump(2, 0, Arrays.asList(1L)));
        assertFalse(state.canJump(0, 0, Collections.emptyList()));
        assertFalse(state.canJump(null, null, null));
        // parseReturnUrl URL-decodes its input once and gives an empty string for null.
        assertEquals("https://a.example/p?x=1", state.parseReturnUrl("https%3A%2F%2Fa.example%2Fp%3Fx%3D1"));
        assertEquals("", state.parseReturnUrl(null));
    }
}
