/*
 * Robolectric tests call the AI-write bridge actions directly on a plain Activity, with no socket
 * or backend. A ReturnCallback stores every answer, JSON or string, in answers, so the tests can
 * count the answers and read them in arrival order. tearDown blanks the request id, connection id
 * and global return callback held by AiWriteRequestIdConstant.INSTANCE, because that singleton
 * outlives each test.
 */
package com.dradenor.yike.mvp.aiwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.people.TxPeopleConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The AI-write page's bridge actions: request ids, sends without a socket, the alert, the human. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiWriteActionsTest {

    private final List<Object> answers = new ArrayList<>();
    /**
     * Both overloads record into answers, so a test sees an answer whichever form the action
     * sends.
     */
    private final HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("cb", null) {
        @Override
        public void call(JSONObject jsonObject) {
            answers.add(jsonObject);
        }

        @Override
        public void call(String node) {
            answers.add(node);
        }
    };

    @After
    public void tearDown() {
        AiWriteRequestIdConstant.INSTANCE.setRequestId("");
        AiWriteRequestIdConstant.INSTANCE.setConnectionId("");
        AiWriteRequestIdConstant.INSTANCE.setMAiwGlobalReturnCallback(null);
    }

    @Test
    public void requestWithoutSocketTellsThePageNetErrorForItsRequestId() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The request id is reset first; the request that follows, with no connection open, is
        // answered with netError tagged with that id.
        new AIResetReqIdFunAction().onAction(page, new JSONObject().put("requestId", "r-7"), callback);
        new AIInteractionRequestAction().onAction(page, new JSONObject().put("text", "my essay").put("audioType", 1), callback);

        // Exactly one answer: the reset itself sends none to this callback.
        assertEquals(1, answers.size());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals("r-7", answer.getString("requestId"));
        assertEquals("netError", answer.getJSONObject("data").getString("event"));
    }

    @Test
    public void alertShowsTitleAndMessageAndConfirmAnswersThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new AIAlertShowAction().onAction(page, new JSONObject().put("title", "提示").put("desc", "网络断开了").put("buttonText", "知道了"), callback);
        // Runs the posted dialog show before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // Searches the whole dialog window, because its title and message views are not known by
        // id.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("提示"));
        assertTrue(texts.contains("网络断开了"));
        Button confirm = findButton(dialog.getWindow().getDecorView(), "知道了");
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming sends one empty-string answer and dismisses the dialog.
        assertEquals(1, answers.size());
        assertEquals("", answers.get(0));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void humanIsNotReadyWithoutALessonAndTheWriteStateIsSet() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Set to false first, so the assertion after the call shows the action itself turned the
        // write state on.
        TxPeopleConstant.setCurrentAiWriteState(false);
        new AIVirtualHumanIsReadyAction().onAction(page, new JSONObject(), callback);

        // Status 0 means not ready here, since no lesson is set up.
        assertEquals(0, ((JSONObject) answers.get(0)).getInt("status"));
        assertTrue(TxPeopleConstant.getCurrentAiWriteState());
        // Stopping the socket turns the write state off again.
        new AISocketStopAction().onAction(page, new JSONObject(), callback);
        assertTrue(!TxPeopleConstant.getCurrentAiWriteState());
    }

    /**
     * A depth-first walk that keeps the text of visible TextViews; buttons are TextViews, so their
     * labels are collected too.
     */
    private static void collectTexts(android.view.View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getVisibility() == android.view.View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first Button, depth-first, whose text equals text, or null.
     */
    private static Button findButton(android.view.View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
