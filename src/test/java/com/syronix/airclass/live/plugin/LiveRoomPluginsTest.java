/*
 * Enters a live room under Robolectric and exercises its teaching plugins one signal or page
 * action at a time, from the red envelope and answer cards through chat and praise to the drag and
 * spelling exercises. setUp initialises the app singletons, resets the local backend and waits for
 * STATUS_IN_ROOM before reading the presenter's plugins; tearDown destroys the current room and
 * resets the backend again. Teacher messages go in through signal, page calls go through
 * HybridActionManager's named actions, and the effects are checked as room views, plugin state or
 * posts' counts of requests the backend recorded by path. For the drag exercise, helpers lay out
 * the exercise and replay touch sequences between screen coordinates.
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
 * The live room's own plugins, made by the room when it enters its lesson: each takes its
 * teacher's signal (sent with the debug panel's signal tool) and shows its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomPluginsTest {

    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity room;
    private LiveRoomPlugins plugins;

    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a new Application from Robolectric, so these singletons are initialised
        // again before the room is built against them.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
        // Joining is asynchronous: the looper is pumped until the room reports STATUS_IN_ROOM, and
        // only then are the presenter's plugins taken.
        await(() -> room.getStatus() == LiveRoomActivity.STATUS_IN_ROOM);
        plugins = room.presenter.plugins;
        assertNotNull("the room makes its plugins", plugins);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The homework dialog test replaces controller with a second room, so this destroys
            // whichever room is current at the end.
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Polls every 10 ms for up to 10 seconds of wall-clock time, running the main looper's due
     * tasks each round. On timeout it returns quietly, leaving the assertion that follows to fail.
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
        // Hands the sign request a teacher message built from its number and JSON body, then runs
        // what is due on the main looper. Plugins that show their result later, such as the
        // envelope, still need await.
        ActionRegistry.getInstance().getSignAction().getSignRequest().onSignTest(new SignalMessage(no, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long posts(String path) {
        // Counts recorded requests whose path matches exactly, holding the list's monitor while
        // the stream runs. Tests compare the count after taps to prove that a request went once or
        // not at all.
        List<BackendStub.Recorded> all = BackendStub.requests();
        synchronized (all) {
            return all.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /** 31031 shows the red envelope; opening it claims the credit and shows it. */
    @Test
    public void redEnvelopeIsShownAndClaimed() throws InterruptedException {
        // The plugin container starts empty, so the later envelope and card checks can tell
        // whether anything was added to it.
        assertEquals(0, room.getPluginContainer().getChildCount());
        // Like the teacher's other timed signals it waits for the video delay queue.
        signal(31031, "{\"theme\":\"\"}");
        await(() -> room.findViewById(R.id.fl_red_bag_close) != null);
        View bag = room.findViewById(R.id.fl_red_bag_close);
        assertNotNull("the envelope shows over the room", bag);

        // Opening the envelope posts once to receiveredenvelope, and the credit text 5 is set only
        // when the reply is handled, hence the wait on the text.
        bag.performClick();
        TextView credit = room.findViewById(R.id.tv_red_bag_open_credit);
        await(() -> "5".contentEquals(credit.getText()));
        assertEquals("5", credit.getText().toString());
        assertEquals(1, posts("/mcourse/score/receiveredenvelope"));
    }

    /** The lesson (its start and length in the room data) is past 75%: entering asks for its homework status. */
    @Test
    public void homeworkStatusIsAskedPastThreeQuarters() throws InterruptedException {
        // No signal is sent: the request comes from the room built in setUp, and exactly one is
        // expected.
        await(() -> posts("/mcourse/homework/status") > 0);
        assertEquals(1, posts("/mcourse/homework/status"));
    }

    /** The switch is on and the paper not done, with a jump url: the room shows the finish dialog. */
    @Test
    public void homeworkFinishDialogShowsForAnOpenPaper() throws InterruptedException {
        // put replaces the homework status reply. The room from setUp has already asked, so it is
        // destroyed and a new one is built that reads this reply.
        BackendStub.put("/mcourse/homework/status", "{\"switchStatus\":\"1\",\"paperStatus\":0,\"pcJumpUrl\":\"https://example.com/hw\"}");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
        // The finish dialog is a fragment tagged with its class name, so finding the tag means it
        // was shown.
        await(() -> room.getSupportFragmentManager().findFragmentByTag(
                com.syronix.airclass.live.plugin.homework.ClassFinishHomeworkDialog.class.getName()) != null);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(
                com.syronix.airclass.live.plugin.homework.ClassFinishHomeworkDialog.class.getName()));
    }

    /** 31006 shows the answer card; its answer goes to the server once, however often tapped. */
    @Test
    public void answerCardIsSubmittedOnce() throws InterruptedException {
        // Item ids count from 0, so tv_question_item_1 is option B; with four options
        // tv_question_item_5 stays GONE. rightAnswer B and score 3 decide the result after
        // submitting.
        signal(31006, "{\"isNew\":1,\"data\":{\"exerciseId\":77,\"options\":[\"A\",\"B\",\"C\",\"D\"],"
                + "\"rightAnswer\":\"B\",\"score\":3}}");
        await(() -> room.findViewById(R.id.tv_question_item_1) != null);
        View optionB = room.findViewById(R.id.tv_question_item_1);
        assertNotNull("the card shows", optionB);
        assertEquals(View.VISIBLE, optionB.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_question_item_5).getVisibility());

        optionB.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", plugins.cardHost.getExercise().getUserAnswer());
        View submit = room.findViewById(R.id.btn_submitt);
        // Submitting posts submitexercise once and marks the exercise submitted and, since B
        // equals rightAnswer, correct.
        submit.performClick();
        await(() -> plugins.cardHost.getExercise().isSubmitted());
        assertEquals(1, posts("/mcourse/exercise/submitexercise"));
        assertTrue(plugins.cardHost.getExercise().isSubmitted());
        assertTrue(plugins.cardHost.getExercise().isCorrect());

        // The same answer does not go again.
        assertFalse(new card.CardController(plugins.cardHost, null)
                .submitQuestion(plugins.cardHost, 0));
        // A new controller on the same host refusing to submit shows the refusal follows the
        // host's submitted exercise. The 300 ms real-time sleep and idle give any stray request
        // time to be recorded before the count is checked again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posts("/mcourse/exercise/submitexercise"));
    }

    /** A signal meant for one plugin leaves the others as they were. */
    @Test
    public void signalForAnotherPluginIsIgnored() throws InterruptedException {
        // The card signal must add nothing to the plugin container, and the envelope signal that
        // follows must add nothing to chat.
        signal(31006, "{\"isNew\":1,\"data\":{\"exerciseId\":78,\"options\":[\"A\",\"B\"],\"rightAnswer\":\"A\"}}");
        await(() -> room.findViewById(R.id.tv_question_item_1) != null);
        assertNotNull(room.findViewById(R.id.tv_question_item_1));
        assertEquals("no envelope for a card signal", 0, room.getPluginContainer().getChildCount());
        List<Pullmessage.ListItem> shown = plugins.chat.getChatPresenter().getDisplayMessages();
        // A null message list counts as zero so the comparison works before chat has shown
        // anything.
        int before = shown == null ? 0 : shown.size();
        signal(31031, "{\"theme\":\"\"}");
        await(() -> room.findViewById(R.id.fl_red_bag_close) != null);
        List<Pullmessage.ListItem> after = plugins.chat.getChatPresenter().getDisplayMessages();
        assertEquals("no chat message for an envelope signal", before, after == null ? 0 : after.size());
    }

    /** 33001 shows a classmate's message; what the student sends is posted and shown too. */
    @Test
    public void chatMessageIsShownAndSent() throws InterruptedException {
        // 33001 delivers a classmate's message, and the presenter's display list is searched for
        // it by exact content.
        signal(33001, "{\"id\":501,\"uid\":9,\"uname\":\"小明\",\"utype\":1,\"type\":1,\"content\":\"老师好\"}");
        await(() -> contains(plugins.chat.getChatPresenter().getDisplayMessages(), "老师好"));
        assertTrue(contains(plugins.chat.getChatPresenter().getDisplayMessages(), "老师好"));

        // Here a true result goes with the message being posted once to submitmessage and then
        // appearing in the display list.
        assertTrue(plugins.chat.getChatPresenter().isContentForbidden("我听懂了"));
        await(() -> contains(plugins.chat.getChatPresenter().getDisplayMessages(), "我听懂了"));
        assertEquals(1, posts("/mcourse/chat/submitmessage"));
        assertTrue(contains(plugins.chat.getChatPresenter().getDisplayMessages(), "我听懂了"));

        // Right after, a second message is refused: the lesson's chat interval has not passed.
        assertFalse(plugins.chat.getChatPresenter().isContentForbidden("再说一句"));
        // The refused message posts nothing, so the count stays at 1.
        assertEquals(1, posts("/mcourse/chat/submitmessage"));
    }

    /** The room data's chat limit (40 characters): a longer message is refused, as the chat says. */
    @Test
    public void chatRefusesAMessageOverTheRoomLimit() {
        // 45 characters against the limit of 40: the call returns false, shows the limit toast and
        // posts nothing.
        assertFalse(plugins.chat.getChatPresenter().isContentForbidden("好".repeat(45)));
        assertEquals("最多只能输入40个字哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, posts("/mcourse/chat/submitmessage"));
    }

    /** 31020 shows the praised student's card over the room. */
    @Test
    public void praiseSignalShowsTheCard() throws InterruptedException {
        // The wait looks for the prefix of studentName plus 同学, then the full text and the VISIBLE
        // parent of good_layout are checked.
        signal(31020, "{\"items\":[{\"studentUid\":9,\"studentName\":\"小明\",\"role\":1}]}");
        await(() -> {
            TextView name = room.findViewById(R.id.class_priase_student_name);
            return name != null && name.getText().toString().startsWith("小明同学");
        });
        TextView name = room.findViewById(R.id.class_priase_student_name);
        assertEquals("小明同学 你真棒!", name.getText().toString());
        assertEquals(View.VISIBLE, ((View) room.findViewById(R.id.good_layout).getParent()).getVisibility());
    }

    /**
     * The room loads the tip rules that its attention switch names; the page reports a finished
     * exercise (webExerciseFinish), the teacher marks it difficult (31046): a right answer to a
     * difficult question brings the attention tip of its rule.
     */
    @Test
    public void attentionTipFollowsTheRules() throws Exception {
        // The manager is looked up by 1342158, the same lesson id the room was built with, and the
        // test waits until it has loaded its rules.
        app.concern.logic.VelneDexManager manager = app.concern.logic.VelneDexManager.getInstance(1342158);
        // Asked for once: a later room with the same rules file keeps the rules it stored.
        await(manager::isInitialized);
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        com.baidu.homework.activity.web.actions.WebAction action =
                com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "webExerciseFinish");
        assertNotNull("the page action is found by its name", action);
        // Exercise 301 is reported with status 3 and time 20, but no tip view exists until the
        // teacher marks the question.
        action.onAction(room, new org.json.JSONObject("{\"exerciseId\":301,\"status\":3,\"time\":20}"),
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no tip before the question is marked", room.findViewById(R.id.message_tv));

        // The difficulty signal names the same exerciseId, 301, as the page's report; the tip text
        // is the one the loaded rules give.
        signal(31046, "{\"exerciseId\":301,\"isDifficult\":1}");
        await(() -> room.findViewById(R.id.message_tv) != null);
        TextView tip = room.findViewById(R.id.message_tv);
        assertNotNull("the tip shows over the room", tip);
        assertEquals("难题也做对了，真厉害！", tip.getText().toString());
    }

    /**
     * A finished exercise saves the answers beside those of the two newest lessons already stored;
     * older lessons are dropped.
     */
    @Test
    public void savedAnswersKeepTheNewestStoredLessons() throws Exception {
        app.concern.logic.VelneDexManager manager = app.concern.logic.VelneDexManager.getInstance(1342158);
        await(manager::isInitialized);
        // Three lessons are stored before the exercise finishes. Saving keeps the two newest, 12
        // and 13, drops 11 and appends the room's lesson 1342158, so the array stays at three
        // entries in that order.
        com.baidu.homework.livecommon.util.LivePreferenceUtils.putString(
                com.baidu.homework.livecommon.preference.LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO,
                "[{\"lessonId\":11},{\"lessonId\":12},{\"lessonId\":13}]");
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "webExerciseFinish").onAction(room,
                new org.json.JSONObject("{\"exerciseId\":302,\"status\":3,\"time\":20}"),
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page));
        shadowOf(Looper.getMainLooper()).idle();

        org.json.JSONArray saved = new org.json.JSONArray(com.baidu.homework.livecommon.util.LivePreferenceUtils.getString(
                com.baidu.homework.livecommon.preference.LiveLessonPreference.KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO));
        assertEquals(3, saved.length());
        assertEquals(12, saved.getJSONObject(0).getLong("lessonId"));
        assertEquals(13, saved.getJSONObject(1).getLong("lessonId"));
        assertEquals(1342158, saved.getJSONObject(2).getLong("lessonId"));
    }

    /** The group praise (8, optype 1) shows the praised students; optype 5 takes it away. */
    @Test
    public void groupPraiseShowsTheStudents() throws InterruptedException {
        // optype 1 with two students fills the recycler with two items and shows content as the
        // message; optype 5 then removes the view.
        signal(8, "{\"optype\":1,\"content\":\"这些同学全对\",\"studentList\":[{\"studentUid\":\"11\",\"studentName\":\"小红\"},"
                + "{\"studentUid\":\"12\",\"studentName\":\"小刚\"}]}");
        await(() -> room.findViewById(R.id.teaching_plugin_multi_praise_recy) != null);
        androidx.recyclerview.widget.RecyclerView list = room.findViewById(R.id.teaching_plugin_multi_praise_recy);
        assertNotNull("the praise shows over the room", list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("这些同学全对", ((TextView) room.findViewById(R.id.teaching_plugin_multi_praise_msg)).getText().toString());

        signal(8, "{\"optype\":5}");
        await(() -> room.findViewById(R.id.teaching_plugin_multi_praise_recy) == null);
        assertNull(room.findViewById(R.id.teaching_plugin_multi_praise_recy));
    }

    /** 31013 loads the lesson's recommended courses and shows them; one is put into the course sheet. */
    @Test
    public void courseRecommendationIsShownAndCollected() throws InterruptedException {
        // 31013 with an empty body makes the plugin call getrecommend. The backend's reply yields
        // two items, and the second is already in the sheet, so its button is disabled.
        signal(31013, "{}");
        await(() -> room.findViewById(R.id.item_container) != null
                && ((android.view.ViewGroup) room.findViewById(R.id.item_container)).getChildCount() > 0);
        android.view.ViewGroup list = room.findViewById(R.id.item_container);
        assertNotNull("the recommendation shows", list);
        assertEquals(2, list.getChildCount());
        assertEquals(1, posts("/mcourse/course/getrecommend"));
        TextView collect = list.getChildAt(0).findViewById(R.id.collect);
        assertEquals("* 放入选课单", collect.getText().toString());
        assertFalse("the second is in the sheet already", list.getChildAt(1).findViewById(R.id.collect).isEnabled());

        // Collecting posts addcollect once, and the button text changes to the collected wording
        // once the reply is handled.
        collect.performClick();
        await(() -> collect.getText().toString().contains("已放入"));
        assertEquals("* 已放入选课单", collect.getText().toString());
        assertEquals(1, posts("/mcourse/course/addcollect"));

        // Closing takes the recommendation list out of the hierarchy, not just out of view.
        room.findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(room.findViewById(R.id.item_container));
    }

    /**
     * 31008 shows the yes/no card; the student's answer goes once; 31019 brings the class's shares
     * to the bars; 31022 closes the card.
     */
    @Test
    public void yesNoCardTakesOneAnswer() throws InterruptedException {
        signal(31008, "{}");
        await(() -> room.findViewById(R.id.yes_no_yes) != null);
        View yes = room.findViewById(R.id.yes_no_yes);
        View no = room.findViewById(R.id.yes_no_no);
        assertNotNull("the card shows", yes);

        // The tap goes to yes_no_dali_bg_img inside the option view, and one submit is awaited
        // before the other option is tried.
        yes.findViewById(R.id.yes_no_dali_bg_img).performClick();
        await(() -> posts("/mcourse/lesson/yesnosubmit") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posts("/mcourse/lesson/yesnosubmit"));
        no.findViewById(R.id.yes_no_dali_bg_img).performClick();
        // Tapping no after answering yes is given 200 ms of real time and an idle, and the submit
        // count still stays at 1.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one answer per card", 1, posts("/mcourse/lesson/yesnosubmit"));

        // The rates are percentages applied to each option's bar, checked right after signal's
        // idle with no wait.
        signal(31019, "{\"yesRate\":70,\"noRate\":30}");
        com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView yesBar = yes.findViewById(R.id.yes_no_rate_view);
        com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView noBar = no.findViewById(R.id.yes_no_rate_view);
        assertEquals(70, yesBar.getCurrentPercentValue());
        assertEquals(30, noBar.getCurrentPercentValue());

        signal(31022, "{}");
        await(() -> room.findViewById(R.id.yes_no_yes) == null);
        assertNull("the card is closed", room.findViewById(R.id.yes_no_yes));
    }

    /** The page's answer result (liveMathsShowAnswerResult): a right answer's card with its credit over the room. */
    @Test
    public void answerResultPageActionShowsTheCard() throws Exception {
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        com.baidu.homework.activity.web.actions.WebAction action =
                com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "liveMathsShowAnswerResult");
        assertNotNull("the page action is found by its name", action);
        // animType 1 with correct 1 shows the result card; the credit is compared after trim, so
        // only +3 itself must match.
        action.onAction(room, new org.json.JSONObject("{\"animType\":1,\"correct\":1,\"score\":3,\"description\":\"答对了\"}"),
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page));
        shadowOf(Looper.getMainLooper()).idle();
        TextView credit = room.findViewById(R.id.tv_credit_add);
        assertNotNull("the result card shows over the room", credit);
        assertEquals("+3", credit.getText().toString().trim());
    }

    /**
     * A page of the room opens the input bar (mvpShowInputBar) with its draft; asking for the text
     * (mvpQueryInputText) gives the page the draft, and mvpHideInputBar closes the bar.
     */
    @Test
    public void inputBarPageActionsShowQueryAndHide() throws Exception {
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        // The page is attached to the plugin container, and the bar plugin is stored on the page
        // under mvp_show_keyboard_tag, where the test reads it back.
        room.getPluginContainer().addView(page);
        com.syronix.action.HybridActionManager actions = com.syronix.action.HybridActionManager.getInstance();
        com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback callback =
                new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("onInput", page);

        // maxLength and placeholder set up the bar, and content is the draft that is handed back
        // to the page later.
        actions.getWebAction(page, "mvpShowInputBar").onAction(room,
                new org.json.JSONObject("{\"maxLength\":50,\"placeholder\":\"写下你的想法\",\"content\":\"我的草稿\"}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin plugin =
                (com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin) page.getTag(R.id.mvp_show_keyboard_tag);
        assertNotNull("the input bar is kept for the page", plugin);
        android.widget.PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the input bar shows", bar);
        assertTrue(bar.isShowing());

        // The reply reaches the page as JavaScript evaluated in its WebView, calling the callback
        // name onInput with the draft.
        actions.getWebAction(page, "mvpQueryInputText").onAction(room, new org.json.JSONObject("{}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull("the page gets an answer", script);
        assertTrue(script, script.contains("onInput(") && script.contains("我的草稿"));

        // Hiding dismisses the same PopupWindow instance that was found showing above.
        actions.getWebAction(page, "mvpHideInputBar").onAction(room, new org.json.JSONObject("{}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the input bar is closed", bar.isShowing());
    }

    /** 83220 shows the side-listening tip; one without text shows nothing. */
    @Test
    public void sideListeningTipIsShown() throws InterruptedException {
        // An empty content is ignored. A non-empty one with duration 3 shows the tips view with
        // that text.
        signal(83220, "{\"content\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plugins.ptTips.isShowing());
        signal(83220, "{\"content\":\"你正在旁听本节课\",\"duration\":3}");
        await(() -> plugins.ptTips.isShowing());
        assertTrue(plugins.ptTips.isShowing());
        assertEquals("你正在旁听本节课", plugins.ptTips.getTipView().getText().toString());
    }

    /**
     * Answer 1,0 puts option 1 on question 0 and option 0 on question 1, so with options cat and
     * dog question 0's word is dog. Other tests change only exerciseId or use type 7 instead.
     */
    private static final String DRAG_EXERCISE = "{\"tId\":\"t1\",\"exerciseId\":88,\"exerciseType\":5,\"answer\":\"1,0\","
            + "\"questionList\":[{\"pic\":\"\"},{\"pic\":\"\"}],\"optionList\":[{\"word\":\"cat\"},{\"word\":\"dog\"}]}";

    private com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView exerciseDialog() {
        // The exercise is a fragment tagged with its class name, so null means it is closed or not
        // shown yet.
        return (com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView) room.getSupportFragmentManager()
                .findFragmentByTag(com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView.class.getName());
    }

    /** 31035 shows the drag exercise with its options; 31037 closes it and the room gets its (unanswered) result. */
    @Test
    public void dragExerciseIsShownAndClosed() throws InterruptedException {
        signal(31035, DRAG_EXERCISE);
        // Waiting for getView as well makes sure the fragment's views exist before they are
        // searched.
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView dialog = exerciseDialog();
        assertNotNull("the exercise shows", dialog);
        android.view.ViewGroup frame = dialog.getView().findViewById(R.id.frame_ligaruredrag);
        // The frame's first child is the TouchMoveLayout holding the option and question rows, two
        // of each for this exercise.
        com.syronix.airclass.live.common.widget.touch.TouchMoveLayout drag =
                (com.syronix.airclass.live.common.widget.touch.TouchMoveLayout) frame.getChildAt(0);
        android.view.ViewGroup options = drag.findViewById(R.id.ll_touch_option_layout);
        assertEquals(2, options.getChildCount());
        assertEquals(2, ((android.view.ViewGroup) drag.findViewById(R.id.ll_touch_question_layout)).getChildCount());

        // 31037 closes the exercise unanswered, so lastResult carries exerciseId 88 with isAnswer
        // false.
        signal(31037, "{}");
        await(() -> exerciseDialog() == null);
        assertNull("the exercise is closed", exerciseDialog());
        assertNotNull(plugins.exerciseHost.lastResult);
        assertEquals(88, plugins.exerciseHost.lastResult.exerciseId);
        assertFalse(plugins.exerciseHost.lastResult.isAnswer);
    }

    /**
     * The student drags each option of the drag exercise onto its question and submits: the
     * answer goes to the server once and the questions show right; closing hands the room a
     * right, answered result.
     */
    @Test
    public void dragExerciseAnswerIsSubmitted() throws InterruptedException {
        View root = openDragExercise();
        android.view.ViewGroup questions = root.findViewById(R.id.ll_touch_question_layout);
        View submit = root.findViewById(R.id.tv_pressscale_ligaturedrag);

        // Submitting before every question has its option only asks to finish.
        submit.performClick();
        // Nothing is posted because neither question has an option yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posts("/mcourse/exercise/submitenglishexercise"));

        // After both drags, submit posts once and hides the button, and question 0 shows dog, the
        // word of option 1.
        dragTheAnswer(root);
        submit.performClick();
        await(() -> submit.getVisibility() == View.GONE);
        assertEquals(1, posts("/mcourse/exercise/submitenglishexercise"));
        assertEquals(View.GONE, submit.getVisibility());
        TextView answer = questions.getChildAt(0).findViewById(R.id.tv_touch_question_answer);
        assertEquals("dog", answer.getText().toString());

        // Closing after submitting hands over an answered, right result and sends nothing more.
        root.findViewById(R.id.img_target_close).performClick();
        await(() -> exerciseDialog() == null);
        assertTrue(plugins.exerciseHost.lastResult.isAnswer);
        assertTrue(plugins.exerciseHost.lastResult.isRight);
        assertEquals(1, posts("/mcourse/exercise/submitenglishexercise"));
    }

    /**
     * The drag exercise is answered after three seconds and closed; the next one, closed by the
     * teacher without an answer, hands the room no time of its own.
     */
    @Test
    public void nextDragExerciseClosedUnansweredReportsNoTime() throws InterruptedException {
        View root = openDragExercise();
        // idleFor moves the looper clock 3 seconds before the answer, so the time reported on
        // close is at least 3.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        dragTheAnswer(root);
        View submit = root.findViewById(R.id.tv_pressscale_ligaturedrag);
        submit.performClick();
        await(() -> submit.getVisibility() == View.GONE);
        root.findViewById(R.id.img_target_close).performClick();
        await(() -> exerciseDialog() == null);
        assertTrue(plugins.exerciseHost.lastResult.time >= 3);

        // A second exercise, id 90, closed by 31037 must report time 0 instead of carrying over
        // the 3 or more seconds of the first.
        signal(31035, DRAG_EXERCISE.replace("\"exerciseId\":88", "\"exerciseId\":90"));
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        signal(31037, "{}");
        await(() -> exerciseDialog() == null);
        assertEquals(90, plugins.exerciseHost.lastResult.exerciseId);
        assertFalse(plugins.exerciseHost.lastResult.isAnswer);
        assertEquals(0, plugins.exerciseHost.lastResult.time);
    }

    /** The spelling exercise (type 7): the words put in the answer row in the wrong order are submitted and marked wrong. */
    @Test
    public void spellingExerciseMarksAWrongOrder() throws InterruptedException {
        // Type 7 lays the words out in rl_testing, and a tap moves each into rl_target_view.
        // Tapping a then c gives ac, while answer 1,0 means c then a.
        signal(31035, "{\"tId\":\"t2\",\"exerciseId\":89,\"exerciseType\":7,\"answer\":\"1,0\","
                + "\"questionList\":[{\"pic\":\"\",\"desc\":\"猫\"}],\"optionList\":[{\"word\":\"a\"},{\"word\":\"c\"}]}");
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        View root = exerciseDialog().getView();
        android.view.ViewGroup words = root.findViewById(R.id.rl_testing);
        android.view.ViewGroup target = root.findViewById(R.id.rl_target_view);
        assertEquals(2, words.getChildCount());
        for (View word : new View[]{words.getChildAt(0), words.getChildAt(1)}) {
            // Down and up land on the same point 10 ms apart, so each word sees a tap rather than
            // a drag.
            word.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            word.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        }
        assertEquals(2, target.getChildCount());
        View submit = root.findViewById(R.id.tv_pressscale_ligaturedrag);
        submit.performClick();
        await(() -> submit.getVisibility() == View.GONE);
        // The wrong order is still submitted once to the same path as the drag exercise.
        assertEquals(1, posts("/mcourse/exercise/submitenglishexercise"));
        // The wrong answer's tip ends with the right spelling.
        assertTrue(((TextView) root.findViewById(R.id.tv_result_text)).getText().toString().endsWith("ca"));

        // Closing then reports answered but not right.
        root.findViewById(R.id.img_target_close).performClick();
        await(() -> exerciseDialog() == null);
        assertTrue(plugins.exerciseHost.lastResult.isAnswer);
        assertFalse(plugins.exerciseHost.lastResult.isRight);
    }

    /** A spelling exercise answered right, then a new exercise the teacher closes untouched: it is reported unanswered. */
    @Test
    public void newExerciseStartsUnanswered() throws InterruptedException {
        // Here the options are c and a with answer 0,1, so tapping them in order spells ca, which
        // is right.
        signal(31035, "{\"tId\":\"t3\",\"exerciseId\":90,\"exerciseType\":7,\"answer\":\"0,1\","
                + "\"questionList\":[{\"pic\":\"\",\"desc\":\"猫\"}],\"optionList\":[{\"word\":\"c\"},{\"word\":\"a\"}]}");
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        View root = exerciseDialog().getView();
        android.view.ViewGroup words = root.findViewById(R.id.rl_testing);
        for (View word : new View[]{words.getChildAt(0), words.getChildAt(1)}) {
            word.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            word.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        }
        View submit = root.findViewById(R.id.tv_pressscale_ligaturedrag);
        submit.performClick();
        await(() -> submit.getVisibility() == View.GONE);
        root.findViewById(R.id.img_target_close).performClick();
        await(() -> exerciseDialog() == null);
        assertTrue(plugins.exerciseHost.lastResult.isAnswer);
        assertTrue(plugins.exerciseHost.lastResult.isRight);

        // The next exercise, closed untouched, must start with isAnswer and isRight false rather
        // than inherit the previous true values.
        signal(31035, DRAG_EXERCISE);
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        signal(31037, "{}");
        await(() -> exerciseDialog() == null);
        assertEquals(88, plugins.exerciseHost.lastResult.exerciseId);
        assertFalse(plugins.exerciseHost.lastResult.isAnswer);
        assertFalse(plugins.exerciseHost.lastResult.isRight);
    }

    /** Drags the view by a finger from its centre to the target's centre (screen coordinates). */
    private View openDragExercise() throws InterruptedException {
        // Shows the standard drag exercise and waits until question 0 has a width. drag takes
        // centres from on-screen positions and sizes, and these are zero before layout.
        signal(31035, DRAG_EXERCISE);
        await(() -> exerciseDialog() != null && exerciseDialog().getView() != null);
        View root = exerciseDialog().getView();
        android.view.ViewGroup questions = root.findViewById(R.id.ll_touch_question_layout);
        await(() -> questions.getChildAt(0).getWidth() > 0);
        return root;
    }

    /** The answer "1,0": option 1 onto question 0, option 0 onto question 1. */
    private static void dragTheAnswer(View root) {
        android.view.ViewGroup options = root.findViewById(R.id.ll_touch_option_layout);
        android.view.ViewGroup questions = root.findViewById(R.id.ll_touch_question_layout);
        // Each option row's first child is the word view that is dragged.
        drag(((android.view.ViewGroup) options.getChildAt(1)).getChildAt(0), questions.getChildAt(0));
        drag(((android.view.ViewGroup) options.getChildAt(0)).getChildAt(0), questions.getChildAt(1));
    }

    private static void drag(View view, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        // Screen position plus half the size gives each centre; a view at (100, 200) that is 80 by
        // 40 starts the finger at (140, 220).
        float x = from[0] + view.getWidth() / 2f;
        float y = from[1] + view.getHeight() / 2f;
        float tx = to[0] + target.getWidth() / 2f;
        float ty = to[1] + target.getHeight() / 2f;
        // Down at the start, one move straight to the target centre and up there, all sent to the
        // dragged view at 0, 10 and 20 ms; the idle lets the drop be handled.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, tx, ty, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean contains(List<Pullmessage.ListItem> messages, String content) {
        // A null list counts as not containing the text, and messages match only on exact content.
        if (messages == null) {
            return false;
        }
        for (Pullmessage.ListItem m : messages) {
            if (content.equals(m.content)) {
                return true;
            }
        }
        return false;
    }
}
