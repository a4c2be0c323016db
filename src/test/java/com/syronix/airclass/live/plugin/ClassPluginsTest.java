/*
 * Enters a live room under Robolectric and exercises the class ad, the in-class test, the course
 * answer result and the question page's pack-up button. setUp initialises the app-wide singletons,
 * starts and resets the local backend, builds LiveRoomActivity and waits for STATUS_IN_ROOM, so
 * the presenter's plugins exist before any test runs. Tests then feed teacher signals through
 * signal, or call hybrid page actions by name on a WebView made for the room, and check the views
 * or plugin state that result. tearDown destroys the room and resets the backend so the next test
 * builds a fresh one.
 */
package com.syronix.airclass.live.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.LiveRoomPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import action.ActionRegistry;
import app.context.BelvoZoManager;
import app.console.SignalMessage;
import prefs.DebugPrefs;
import service.ServiceLocator;

/**
 * More of the live room's plugins (the class ad, the in-class test), made by the room when it
 * enters its lesson: each takes its teacher's signal (sent with the debug panel's signal tool)
 * and shows its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassPluginsTest {

    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity room;
    private LiveRoomPlugins plugins;

    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The singletons are set up on each test's Application before the room that uses them is
        // built.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
        // Entering the room is asynchronous, so the looper is pumped until getStatus reaches
        // STATUS_IN_ROOM, and only then is presenter.plugins read.
        await(() -> room.getStatus() == LiveRoomActivity.STATUS_IN_ROOM);
        plugins = room.presenter.plugins;
        assertNotNull("the room makes its plugins", plugins);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the room through its remaining lifecycle so no live activity is left over when
            // the next test builds another.
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Pumps the main looper and checks done every 10 ms for up to 10 seconds of wall-clock time.
     * On timeout it returns without failing, so the assertion after each wait is what reports a
     * condition that never came true.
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
    }

    private static void signal(int no, String json) {
        // onSignTest takes the signal number and its JSON body as a teacher message. The idle then
        // runs what the plugins post to the main thread, though plugins that show their result
        // later still need await.
        ActionRegistry.getInstance().getSignAction().getSignRequest().onSignTest(new SignalMessage(no, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long posts(String path) {
        List<BackendStub.Recorded> all = BackendStub.requests();
        synchronized (all) {
            return all.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /** 31009 with the class over shows the post-class picture over the teacher's video; 1 (in class) takes it away. */
    @Test
    public void classAdFollowsTheLessonStatus() throws InterruptedException {
        // Before any signal no ad is in the hierarchy; curLessonStatus 2 then brings in the ad
        // with its close button and hint text.
        assertNull("no ad in class", room.findViewById(R.id.ad_close_img));
        signal(31009, "{\"curLessonStatus\":2}");
        // The wait needs the close view's parent to be shown, not just the close view to exist, so
        // the picture and hint below are checked on the displayed ad.
        await(() -> room.findViewById(R.id.ad_close_img) != null
                && ((View) room.findViewById(R.id.ad_close_img).getParent()).isShown());
        View close = room.findViewById(R.id.ad_close_img);
        assertNotNull("the ad shows", close);
        // The first child of content_view is expected to be the ad picture, and a non-null
        // drawable shows the picture has loaded.
        View image = ((android.view.ViewGroup) room.findViewById(R.id.content_view)).getChildAt(0);
        assertTrue("the picture is loaded", image instanceof android.widget.ImageView
                && ((android.widget.ImageView) image).getDrawable() != null);
        assertEquals("下课啦~要记得复习呦~", ((TextView) room.findViewById(R.id.class_hint_tv)).getText().toString());

        // Before class there is no material: the ad that shows stays.
        signal(31009, "{\"curLessonStatus\":0}");
        // No view change marks that nothing happened, so the test sleeps 300 ms of real time to
        // let background work post, then drains the looper before checking that the ad is still
        // there.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no pre-class material leaves the ad", room.findViewById(R.id.ad_close_img));

        // Status 1 removes the ad from the hierarchy entirely, so the close view is looked up as
        // null rather than checked for visibility.
        signal(31009, "{\"curLessonStatus\":1}");
        await(() -> room.findViewById(R.id.ad_close_img) == null);
        assertNull("the ad is gone in class", room.findViewById(R.id.ad_close_img));
    }

    /**
     * 31025 opens the in-class test's card; its button opens the test page and leaves the entry
     * with the time running; 31026 closes the test.
     */
    @Test
    public void inClassTestOpensAndCloses() throws InterruptedException {
        // The card is a Dialog found through ShadowDialog, and exerciseNum 5 from the signal is
        // kept in the test controller's item.
        signal(31025, "{\"examId\":\"501\",\"exerciseNum\":5,\"examText\":\"堂堂测\","
                + "\"classTestUrl\":\"http://127.0.0.1/static/hy/test.html\"}");
        await(() -> latestDialogShowing());
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the test card shows", card != null && card.isShowing());
        TextView start = card.findViewById(R.id.dialog_test_paper_answer_btn);
        assertEquals("立即答题", start.getText().toString());
        assertEquals(5, plugins.liveTest.getLiveTestController().getTestItem().exerciseNum);

        // Pressing start dismisses the card, sets classTesting and starts the test page.
        // Robolectric records that start instead of launching it, and the move_main_container
        // entry stays visible in the room.
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the card goes", card.isShowing());
        assertTrue("the student is in the test", plugins.liveTestView.classTesting);
        android.content.Intent page = shadowOf(room).getNextStartedActivity();
        assertNotNull("the test page opens", page);
        // The intent's URI is both the failure message and the text searched, so a failure prints
        // the intent that was started.
        assertTrue(page.toUri(0), page.toUri(0).contains("test.html"));
        View entry = room.findViewById(R.id.move_main_container);
        assertNotNull("the entry stays in the room", entry);
        assertEquals(View.VISIBLE, entry.getVisibility());

        // 31026 carries an empty body; the entry ends GONE rather than INVISIBLE, and classTesting
        // is cleared.
        signal(31026, "{}");
        await(() -> room.findViewById(R.id.move_main_container).getVisibility() != View.VISIBLE);
        assertEquals("the entry is closed", View.GONE, room.findViewById(R.id.move_main_container).getVisibility());
        assertFalse(plugins.liveTestView.classTesting);
    }

    /** The page reports the test handed in (event 44): the entry closes, and the next 31025 opens a new card. */
    @Test
    public void handedInTestClosesItsEntry() throws InterruptedException {
        signal(31025, "{\"examId\":\"502\",\"exerciseNum\":3,\"classTestUrl\":\"http://127.0.0.1/static/hy/test.html\"}");
        await(() -> latestDialogShowing());
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) first.findViewById(R.id.dialog_test_paper_answer_btn)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.move_main_container).getVisibility());

        // Event 44 is posted on the app's event bus with an empty payload, and one idle is enough
        // for the entry to be GONE.
        eventbus.EventBusHelper.post(new eventbus.EventMessage<String>(44, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the entry is closed", View.GONE, room.findViewById(R.id.move_main_container).getVisibility());
        assertFalse(plugins.liveTestView.classTesting);

        // A new examId and URL must produce a new dialog, so the wait compares against the first
        // card by identity as well as checking that one is showing.
        signal(31025, "{\"examId\":\"503\",\"exerciseNum\":4,\"classTestUrl\":\"http://127.0.0.1/static/hy/test2.html\"}");
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != first && latestDialogShowing());
        assertTrue("a new test's card shows", org.robolectric.shadows.ShadowDialog.getLatestDialog() != first);
    }

    /** The page's course answer result (liveCourseAnswerResult): the coin animation with the credit over the room. */
    @Test
    public void courseAnswerResultShowsTheCredit() throws Exception {
        // HybridActionManager returns the action registered under the given name for this page.
        // onAction then gets the room as its activity, the JSON arguments and a return callback
        // named cb.
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        com.baidu.homework.activity.web.actions.WebAction action =
                com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "liveCourseAnswerResult");
        assertNotNull("the page action is found by its name", action);
        action.onAction(room, new org.json.JSONObject("{\"score\":4}"),
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page));
        shadowOf(Looper.getMainLooper()).idle();
        TextView credit = room.findViewById(R.id.tv_credit_add);
        assertNotNull("the coins show over the room", credit);
        // The score of 4 from the arguments becomes the text +4.
        assertEquals("+4", credit.getText().toString());
        android.widget.ImageView coin = room.findViewById(R.id.iv_coin_anim);
        // The coin view's drawable must be an AnimationDrawable that is running, not just one that
        // is set.
        assertTrue("the coins turn", coin.getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                && ((android.graphics.drawable.AnimationDrawable) coin.getDrawable()).isRunning());
    }

    /**
     * A question page packs itself up (floatingButtonControl, isPackUp): the page goes and its
     * button with the tip shows; the button opens the page again; isClose takes the button away.
     */
    @Test
    public void packedUpQuestionPageComesBackFromItsButton() throws Exception {
        com.syronix.widget.CacheHybridWebView page = new com.syronix.widget.CacheHybridWebView(room);
        // The page is put in the room's plugin container so that its visibility can be seen to
        // change when it is packed up and brought back.
        room.getPluginContainer().addView(page);
        com.baidu.homework.activity.web.actions.WebAction action =
                com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "floatingButtonControl");
        assertNotNull("the page action is found by its name", action);
        com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback callback =
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page);
        // isPackUp 1 with interactType 3 sets the page GONE and adds the pick-up button, with
        // buttonName as its text and tipsName as its tip.
        action.onAction(room, new org.json.JSONObject("{\"isPackUp\":1,\"interactType\":3,"
                + "\"buttonName\":\"继续答题\",\"tipsName\":\"还有2题没做\"}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the page is put away", View.GONE, page.getVisibility());
        TextView button = room.findViewById(R.id.question_pickup_button);
        assertNotNull("its button shows", button);
        assertEquals("继续答题", button.getText().toString());
        assertEquals("还有2题没做", ((TextView) room.findViewById(R.id.question_pickup_tips)).getText().toString());

        // The click brings the page back at once, with no idle, and takes the button out of the
        // hierarchy.
        button.performClick();
        assertEquals("the page is back", View.VISIBLE, page.getVisibility());
        assertNull("the button goes", room.findViewById(R.id.question_pickup_button));

        // Packing up again without names still adds the button, and isClose 1 then removes it,
        // each within onAction itself.
        action.onAction(room, new org.json.JSONObject("{\"isPackUp\":1,\"interactType\":3}"), callback);
        assertNotNull(room.findViewById(R.id.question_pickup_button));
        action.onAction(room, new org.json.JSONObject("{\"isClose\":1}"), callback);
        assertNull("closing takes the button away", room.findViewById(R.id.question_pickup_button));
    }

    /**
     * A null check comes first because no dialog may have been shown yet in the test.
     */
    private static boolean latestDialogShowing() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
