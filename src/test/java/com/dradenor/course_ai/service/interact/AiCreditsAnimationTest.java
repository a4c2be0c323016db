/*
 * Drives the credits milestone action against a real activity that has the animation component
 * service installed. A type 2 call with num 40 must add exactly one view to the content frame, and
 * that view must show "40". The page gets no answer until the main looper has advanced three
 * seconds. After that the page is told success and the overlay is gone. A type 4 call adds nothing
 * and gets no answer.
 */
package com.dradenor.course_ai.service.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.course_ai.actions.AiAnimateCreditsMilestoneAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import component.ComponentHost;
import service.ServiceLocator;

/**
 * The AI room's credit milestone: the page's aiAnimateCreditsMilestone plays the milestone's
 * full-screen animation with the credits total over the room and answers the page once it has
 * played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiCreditsAnimationTest {
    /**
     * Stays null if the test fails before building the activity, which is why tearDown checks it.
     */
    private ActivityController<LiveBaseActivity> controller;

    /**
     * Takes the activity through pause, stop and destroy, then drops the service from the
     * ServiceLocator singleton so the instance installed by this test does not reach later tests.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ServiceLocator.getInstance().unregister(AICreditsAnimationComponentService.class);
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose text equals the
     * given string exactly, or null when none does. The final check relies on the null to show
     * that the "40" overlay has been removed.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return (TextView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextView found = findText((ViewGroup) group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void milestonePlaysOverTheRoomAndAnswersThePage() throws Exception {
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        ComponentHost host = ServiceLocator.getDefaultHost();
        host.setContext(controller.get());
        new AICreditsAnimationComponentService(host).install();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Baseline count: the overlay is detected as exactly one extra child of
        // android.R.id.content.
        int before = content.getChildCount();

        // A one-element array lets the anonymous callback hand the answer back, because captured
        // locals must be effectively final.
        final JSONObject[] answer = {null};
        HybridWebView.ReturnCallback page = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answer[0] = jsonObject;
            }
        };
        new AiAnimateCreditsMilestoneAction().onAction(controller.get(),
                new JSONObject().put("type", 2).put("num", 40), page);
        assertEquals(before + 1, content.getChildCount());
        assertTrue(findText(content, "40") != null);
        // Null here shows the answer waits for the animation and is not given during the call
        // itself.
        assertNull(answer[0]);

        // Moves Robolectric's main looper three seconds forward in virtual time, running the
        // delayed work; both the success answer and the removal of the overlay must happen within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(answer[0].getBoolean("success"));
        assertEquals(before, content.getChildCount());

        // a milestone the page does not name plays nothing and gets no answer
        answer[0] = null;
        new AiAnimateCreditsMilestoneAction().onAction(controller.get(),
                new JSONObject().put("type", 4).put("num", 40), page);
        assertEquals(before, content.getChildCount());
        assertNull(answer[0]);
        assertFalse(findText(content, "40") != null);
    }
}
