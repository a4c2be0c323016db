/*
 * Installs the virtual human popup service on a real activity, with the backend stub serving
 * requests, and drives two page actions. Showing the digital human adds one view and answers the
 * page at once with status 1 and interactId 77. Submitting speech sends a backend request. Its
 * reply reaches the page as a second answer with errNo 0, fills the bubble's two text views, and
 * removes the popup. The await helper keeps pumping the main looper while the reply comes in. A
 * final scan of the recorded requests confirms the text and interactId were sent.
 */
package com.dradenor.course_ai.service.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.course_ai.actions.AiShowDigitalHumanAction;
import com.dradenor.course_ai.actions.AiSpeechSubmitAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import component.ComponentHost;
import service.ServiceLocator;

/**
 * The AI room's digital human: aiShowDigitalHuman brings the teacher over the room, aiSpeechSubmit
 * sends the student's answer to the AI; the reply goes to the page, its words show in the
 * teacher's bubble, and the teacher leaves when the reply is finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiDigitalHumanTest {
    private ActivityController<LiveBaseActivity> controller;

    /**
     * Resets after starting so that canned replies and recorded requests left by another test
     * cannot affect this one; tearDown resets again for the same reason.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ServiceLocator.getInstance().unregister(VirtualHumanPopupComponentService.class);
        BackendStub.reset();
    }

    /**
     * Polls for up to ten seconds of wall-clock time, idling the main looper on each pass so that
     * work posted from other threads runs. It sleeps 20 ms between passes and throws
     * AssertionError on timeout rather than returning quietly.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void teacherShowsTheAnswerReplyAndLeaves() throws Exception {
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        ComponentHost host = ServiceLocator.getDefaultHost();
        host.setContext(controller.get());
        VirtualHumanPopupComponentService service = new VirtualHumanPopupComponentService(host);
        service.install();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Baseline count: the popup is checked as exactly one extra child, and its removal as a
        // return to this count.
        int before = content.getChildCount();

        // A list, not a single slot, because answers arrive in order: index 0 from showing the
        // teacher, index 1 from the speech submit.
        final List<JSONObject> answers = new ArrayList<>();
        HybridWebView.ReturnCallback page = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answers.add(jsonObject);
            }
        };
        new AiShowDigitalHumanAction().onAction(controller.get(), new JSONObject().put("interactId", 77), page);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(1, answers.get(0).getInt("status"));
        assertEquals(77, answers.get(0).getLong("interactId"));

        // Keeps the bubble's text views before submitting, because the service's getter returns
        // null once the teacher leaves (the await condition relies on this), while these detached
        // views still hold the reply text checked below.
        TextView words = service.getOriginalTextView();
        TextView chinese = service.getChineseTextView();
        new AiSpeechSubmitAction().onAction(controller.get(),
                new JSONObject().put("interactId", 77).put("text", "I like apples"), page);
        // Waits on both conditions together, since either one alone could already be true while
        // the other is still pending.
        await(() -> answers.size() == 2 && service.getOriginalTextView() == null);
        assertEquals(0, answers.get(1).getInt("errNo"));
        assertEquals("s-2", answers.get(1).getString("sessionId"));
        assertEquals(before, content.getChildCount());
        assertEquals("Well done!", words.getText().toString());
        assertEquals("说得好！", chinese.getText().toString());
        // Checks every recorded request; |= keeps the flag true once any request matches the path,
        // the text and interactId. The id sent as the number 77 is compared as the string "77".
        boolean asked = false;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            asked |= r.path.equals(VirtualHumanPopupComponentService.PATH)
                    && "I like apples".equals(r.params.get("text")) && "77".equals(r.params.get("interactId"));
        }
        assertTrue(asked);
    }
}
