/*
 * Drives the debug panel inside the settings screen under Robolectric. setUp starts BackendStub
 * and opens UserMoreSettingActivity. It inserts one user row into the app database and routes
 * injected signals into roomSignals. It then taps the debug entry twice to put up the floating
 * button and taps that button to open the panel. tearDown turns debug mode off and drops the
 * signal route. The helpers find tabs by title, search the view tree for shown text or ids, and
 * read adapter items to check what lists hold. Each test works one tab and checks the registry,
 * recorded actions, toasts or started intents.
 */
package debug.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;
import com.work.debugplugin.base.LogRecord;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import action.ActionRegistry;
import app.console.SignalMessage;
import app.data.sqlite.DatabaseHelper;
import message.webaction.ActionItem;
import message.webaction.ActionManager;

/**
 * The debug panel as a user reaches it: the debug entry in settings tapped twice, the floating
 * button tapped, then its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPanelTest {

    private Activity activity;
    /**
     * Signals the panel injects arrive here, in order, through the route set in setUp.
     */
    private final List<SignalMessage> roomSignals = new ArrayList<>();

    @Before
    public void setUp() {
        com.baidu.homework.common.net.backend.BackendStub.start();
        activity = Robolectric.buildActivity(com.baidu.homework.activity.UserMoreSettingActivity.class).setup().get();
        // a row in the app's database, for the database tab
        ContentValues row = new ContentValues();
        row.put("name", "lin");
        row.put("age", 9);
        // The row leaves the sex column unset. The database test later reads this row's name back
        // from the last listed item.
        new DatabaseHelper(activity).getDatabase().insert("user", null, row);
        // The classroom registers where injected signals go (as its dispatcher does).
        ActionRegistry.get().setSignRequest(roomSignals::add);
        // The debug entry of the settings screen: two quick taps put the floating button up.
        View debugEntry = activity.findViewById(com.zhilinzhixue.R.id.user_bt_debug);
        debugEntry.performClick();
        debugEntry.performClick();
        idle();
        // The floating button comes from the debug plugin's own R, unlike the settings entry,
        // which comes from the app's R.
        activity.findViewById(R.id.debug_plugin_switch_bt).performClick();
        idle();
    }

    @After
    public void tearDown() {
        // ActionRegistry is a shared singleton, so debug mode and the signal route are reset here
        // to give the next test the same starting state.
        ActionRegistry.get().setDebugMode(false);
        ActionRegistry.get().setSignRequest(null);
    }

    /**
     * Runs only tasks already due and does not advance the looper's clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the root of the window holding the panel content, so searches cover the whole panel,
     * tabs included. It fails when the content view is absent.
     */
    private ViewGroup panel() {
        View content = activity.findViewById(R.id.debug_plugin_content);
        assertNotNull("the panel is not shown", content);
        return (ViewGroup) content.getRootView();
    }

    /**
     * Reads each tab item's title in child order. The position in this list is the index openTab
     * clicks.
     */
    private List<String> tabTitles() {
        ViewGroup tabs = activity.findViewById(R.id.debug_plugin_content_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.debug_plugin_tab_item_text);
            titles.add(text.getText().toString());
        }
        return titles;
    }

    private void openTab(String title) {
        int index = tabTitles().indexOf(title);
        assertTrue("no tab " + title, index >= 0);
        ViewGroup tabs = activity.findViewById(R.id.debug_plugin_content_tab);
        tabs.getChildAt(index).performClick();
        idle();
    }

    /** Selects the inner tab of the shown tabbed page whose title is given. */
    private void openInnerTab(String title) {
        View titleView = findText(panel(), title);
        assertNotNull("no inner tab " + title, titleView);
        titleView.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        // Only a shown view counts, so a label on a hidden page is skipped. contentEquals compares
        // against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cast to the caller's type is unchecked. A matching view that is not shown is passed
     * over, but its children are still searched.
     */
    private static <T extends View> T findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types the filter key, then taps go so the filter applies to the console list.
     */
    private void filterBy(String text) {
        EditText key = activity.findViewById(R.id.debug_plugin_filter_item_key);
        key.setText(text);
        activity.findViewById(R.id.debug_plugin_filter_item_go).performClick();
        idle();
    }

    private List<String> consoleLines() {
        RecyclerView list = findShown(panel(), R.id.debug_plugin_message_web_console);
        assertNotNull(list);
        List<String> shown = new ArrayList<>();
        // Reads the adapter's items field rather than the bound views, so rows off screen still
        // count; items that are not LogRecord are skipped.
        for (Object item : ((BaseAdapter<?>) list.getAdapter()).items) {
            if (item instanceof LogRecord) {
                shown.add(((LogRecord) item).getContent());
            }
        }
        return shown;
    }

    @Test
    public void panelOpensWithItsTabs() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.debug_plugin_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.debug_plugin_switch_bt).getVisibility());
        // Tab titles in their exact order, so a changed, added or moved tab fails the assertion.
        assertEquals(java.util.Arrays.asList("debug", "basicInfo", "web", "log", "network", "memory",
                "business", "database", "signal"), tabTitles());

        // the hide button closes it and brings the floating button back
        activity.findViewById(R.id.debug_plugin_content_bt_hide).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.debug_plugin_switch_bt).getVisibility());
        // After hiding, the content view may be either removed or merely not shown; both pass.
        assertTrue(activity.findViewById(R.id.debug_plugin_content) == null
                || !activity.findViewById(R.id.debug_plugin_content).isShown());
    }

    @Test
    public void draggedFloatingButtonIsNotLeftPressed() {
        View info = activity.findViewById(R.id.debug_show_info);
        // All three events share one down time, as a single gesture does.
        long t = android.os.SystemClock.uptimeMillis();
        // The button follows the finger, so the finger stays on it (local 20,20) while its screen point moves.
        android.view.MotionEvent[] events = {
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 400, 0),
                android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 150, 300, 0),
                android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 150, 300, 0)};
        for (android.view.MotionEvent event : events) {
            // Each event is moved to local 20,20 before dispatch, so the touch stays inside the
            // button.
            event.setLocation(20, 20);
            info.dispatchTouchEvent(event);
        }
        // A full simulated second lets delayed press or long-press work run before the pressed
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(info.isPressed());
    }

    @Test
    public void filterNarrowsTheWebConsole() {
        openTab("web");
        openInnerTab("Console");
        // Two records at level 3; only the one containing timeout survives the filter.
        ActionRegistry.get().recordConsole(3, "net: timeout after 3s");
        ActionRegistry.get().recordConsole(3, "ui: button clicked");
        idle();

        filterBy("timeout");

        assertEquals(java.util.Collections.singletonList("net: timeout after 3s"), consoleLines());

        // reset drops the filter again
        activity.findViewById(R.id.debug_plugin_filter_item_reset).performClick();
        idle();
        // Reset brings both records back, so the count is 2.
        assertEquals(2, consoleLines().size());
    }

    @Test
    public void clearingTheFilteredConsoleKeepsOnlyLaterRecords() {
        openTab("web");
        openInnerTab("Console");
        ActionRegistry.get().recordConsole(3, "net: timeout after 3s");
        idle();
        filterBy("timeout");

        // Clear happens before the new record, so with the filter still on only the 5s line is
        // listed, and it matches timeout too.
        activity.findViewById(R.id.debug_plugin_content_bt_clear).performClick();
        ActionRegistry.get().recordConsole(3, "net: timeout after 5s");
        idle();

        assertEquals(java.util.Collections.singletonList("net: timeout after 5s"), consoleLines());
        activity.findViewById(R.id.debug_plugin_filter_item_reset).performClick();
        idle();
    }

    @Test
    public void webActionFiredFromThePanelReachesThePageAndIsRecorded() {
        HybridWebView page = new HybridWebView(activity);
        List<String> pageCalls = new ArrayList<>();
        // The listener records the action name followed by its params as JSON text.
        page.addActionListener((action, params, callback) -> pageCalls.add(action + " " + params));
        // Registering the page with the registry is what lets the panel's action test reach it.
        ActionRegistry.get().registerActions(page);

        openTab("web");
        EditText name = activity.findViewById(R.id.debug_plugin_action_test_item_name);
        name.setText("showToast");
        EditText param = activity.findViewById(R.id.debug_plugin_action_test_item_params);
        EditText value = activity.findViewById(R.id.debug_plugin_action_test_item_value);
        param.setText("text");
        value.setText("hello");
        // The single param text with value hello becomes {"text":"hello"}, and ActionManager also
        // keeps the call as its last recorded item.
        activity.findViewById(R.id.debug_plugin_action_test_item_go).performClick();
        idle();

        assertEquals(java.util.Collections.singletonList("showToast {\"text\":\"hello\"}"), pageCalls);
        ArrayList<ActionItem> recorded = ActionManager.getInstance().getAllItems();
        assertFalse(recorded.isEmpty());
        ActionItem last = recorded.get(recorded.size() - 1);
        assertEquals("showToast", last.getActionName());
        assertEquals("hello", last.getRequestParams().get("text"));
    }

    /**
     * Opens the Signal Debug inner tab of the signal tab, enters the sign number and body, then
     * sends.
     */
    private void injectSignal(String signNo, String body) {
        openTab("signal");
        openInnerTab("Signal Debug");
        EditText sign = activity.findViewById(R.id.debug_plugin_sign_test_item_sign);
        EditText content = activity.findViewById(R.id.debug_plugin_sign_test_item_content);
        sign.setText(signNo);
        content.setText(body);
        activity.findViewById(R.id.debug_plugin_sign_test_item_go).performClick();
        idle();
    }

    @Test
    public void signalInjectedFromThePanelReachesTheRoom() {
        // 31008 fits in an int, so the room gets exactly one signal with that sign and the body
        // unchanged.
        injectSignal("31008", "{\"status\":1}");

        assertEquals(1, roomSignals.size());
        assertEquals(31008, roomSignals.get(0).getSign());
        assertEquals("{\"status\":1}", roomSignals.get(0).getContent());
    }

    @Test
    public void aSignPastTheIntRangeIsToldAndSendsNothing() {
        // 99999999999 exceeds Integer.MAX_VALUE, 2147483647, so the panel shows a toast and sends
        // no signal.
        injectSignal("99999999999", "{\"status\":1}");

        assertTrue(roomSignals.isEmpty());
        assertEquals("请输入数字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseTabListsTheTables() {
        openTab("database");
        // Table names appear as shown texts, and tapping user opens that table's rows.
        View userTab = findText(panel(), "user");
        assertNotNull("the user table is not listed", userTab);
        userTab.performClick();
        idle();

        RecyclerView list = findShown(panel(), R.id.debug_plugin_message_database_list);
        assertNotNull(list);
        List<List<String>> rows = new ArrayList<>();
        for (Object item : ((BaseAdapter<?>) list.getAdapter()).items) {
            if (item instanceof dbmodel.DatabaseRecord) {
                rows.add(((dbmodel.DatabaseRecord) item).getData());
            }
        }
        // The first item is the header of column names, including sex, which the inserted row left
        // unset. The last item is the inserted row, whose second column, name, holds lin.
        assertEquals(java.util.Arrays.asList("_id", "name", "sex", "age"), rows.get(0));
        assertEquals("lin", rows.get(rows.size() - 1).get(1));
    }

    @Test
    public void appLogLineShowsInTheLogTab() {
        openTab("log");
        // An error logged with tag course and first argument load is expected to read E/course:
        // [load] followed by the message.
        new logging.Logger("course").e("load", "lesson 12 failed");
        idle();

        RecyclerView list = findShown(panel(), R.id.debug_plugin_message_log_list);
        assertNotNull(list);
        List<String> shown = new ArrayList<>();
        for (Object item : ((BaseAdapter<?>) list.getAdapter()).items) {
            if (item instanceof LogRecord) {
                LogRecord record = (LogRecord) item;
                shown.add(record.getLogTypeStr() + "/" + record.getTag() + ": " + record.getContent());
            }
        }
        assertTrue(shown.toString(), shown.contains("E/course: [load] lesson 12 failed"));
    }

    @Test
    public void roomEntryOpensTheReplayTypedIn() {
        Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // The router and BelvoZoManager are initialised, and a user with uid 1001 and a session is
        // set, before the room entry is used.
        ServiceProvider.ensureARouterInitialized(application);
        app.context.BelvoZoManager.getInstance().init(application, application.getPackageName(), application.getPackageName(), false, false, true);
        com.baidu.homework.common.net.model.v1.LiveUserInfo user = new com.baidu.homework.common.net.model.v1.LiveUserInfo();
        user.uid = 1001L;
        ServiceProvider.get(UserService.class).setUser(user);
        ((com.syronix.airclass.serviceimpl.user.UserServiceImpl) ServiceProvider.get(UserService.class)).setUserZybduss("session-1001");
        // finally clears the session and the user even when an assertion fails, since the user
        // service is shared across tests.
        try {
            openTab("debug");
            ((EditText) activity.findViewById(R.id.etRoomType)).setText("5");
            ((EditText) activity.findViewById(R.id.etCourseId)).setText("3001");
            ((EditText) activity.findViewById(R.id.etLessonId)).setText("4001");
            // Room type 5 with course 3001 and lesson 4001 yields a playback route carrying both
            // ids and fixuid=0.
            assertEquals("router:approuter://www.liveclass.example/live/native/playback?from=debug&courseId=3001&lessonId=4001&fixuid=0",
                    ((TextView) activity.findViewById(R.id.tvRouter)).getText().toString());

            activity.findViewById(R.id.btEnterRoom).performClick();
            idle();
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the room entry opened nothing", started);
            assertEquals(com.syronix.airclass.live.playback.LivePlaybackActivity.class.getName(),
                    started.getComponent().getClassName());
        } finally {
            ((com.syronix.airclass.serviceimpl.user.UserServiceImpl) ServiceProvider.get(UserService.class)).setUserZybduss("");
            ServiceProvider.get(UserService.class).setUser(null);
        }
    }

    @Test
    public void roomTypeThatIsNoNumberIsClearedWithoutACrash() {
        openTab("debug");
        EditText roomType = activity.findViewById(R.id.etRoomType);
        // A non-numeric room type is cleared from the field, and the route label falls back to its
        // prompt text.
        roomType.setText("a");
        idle();
        assertEquals("", roomType.getText().toString());
        assertEquals("router:请先输入教室类型", ((TextView) activity.findViewById(R.id.tvRouter)).getText().toString());
    }

    @Test
    public void debugPageButtonOpensThePageOfDebugScreens() {
        ServiceProvider.ensureARouterInitialized(org.robolectric.RuntimeEnvironment.getApplication());
        openTab("debug");
        activity.findViewById(R.id.btEnterDebugPage).performClick();
        idle();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("调试页 opened nothing", started);
        // DebugActivity is built from the recorded intent, and its Service entry is expected to
        // start ServiceDebugActivity.
        Activity page = Robolectric.buildActivity(com.baidu.homework.debug.debug.DebugActivity.class, started).setup().get();

        // findText returns null if the entry is not shown, which ends the test with a
        // NullPointerException.
        findText(page.getWindow().getDecorView(), "Service 测试页").performClick();
        assertEquals(com.baidu.homework.debug.service.ServiceDebugActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
