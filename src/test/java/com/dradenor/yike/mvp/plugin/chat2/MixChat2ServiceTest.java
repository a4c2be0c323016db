/*
 * Installs the chat 2.0 button service and chat list service into the default component host,
 * inside a bare activity with a chat area and a button area. Both services read LessonData for
 * course 31 and lesson 32, which setUp fills with two hot words and a 3-second chat interval.
 * Tests send chat signals through the dispatcher, or tap the buttons, then read the list back
 * through the adapter. Sent messages are checked against the requests recorded by BackendStub.
 */
package com.dradenor.yike.mvp.plugin.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.dradenor.yike.mvp.plugin.chat2.func.MixChat2BtnComponentServiceImpl;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.context.BelvoZoManager;
import component.ComponentHost;
import lcs.message.LcsModel;
import prefs.DebugPrefs;
import roomdata.LessonData;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixChat2ServiceTest {
    /**
     * The course and lesson key both the LessonData entry and the services' constructors, so the
     * same pair is used in both places and removed in tearDown.
     */
    private static final long COURSE = 31L;
    private static final long LESSON = 32L;

    private ActivityController<LiveBaseActivity> controller;
    private FrameLayout chatArea;
    private FrameLayout btnArea;
    private ComponentHost host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app context manager is initialised before the services are installed, using the
        // package name for both of its name arguments.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(app);
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        LiveBaseActivity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        chatArea = new FrameLayout(activity);
        btnArea = new FrameLayout(activity);
        // The chat area and the button area are stacked vertically, with fixed sizes of 400 by 500
        // and 400 by 120.
        root.addView(chatArea, new LinearLayout.LayoutParams(400, 500));
        root.addView(btnArea, new LinearLayout.LayoutParams(400, 120));
        activity.setContentView(root);
        SignalMessageDispatcher.getInstance().start(null);
        // The default host is shared across the process, so tearDown clears it and resets its
        // context to the application.
        host = ServiceLocator.getDefaultHost();
        host.setContext(activity);

        // The lesson's hot words and chat interval are written before either service is installed,
        // so both services see them when they read the lesson.
        LessonData lesson = LessonData.of(COURSE, LESSON);
        lesson.appConfig.hotWord = new ArrayList<>(Arrays.asList("老师好", "听懂了"));
        lesson.appConfig.chat.chatInterval = 3;
        new MixChat2BtnComponentServiceImpl(host, btnArea, chatArea, null, COURSE, LESSON).install();
        // The list service is installed after the button service, and its final argument is set to
        // true.
        new MixChat2ComponentServiceImpl(host, chatArea, null, COURSE, LESSON, true).install();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        SignalMessageDispatcher.getInstance().release();
        host.clear();
        host.setContext(RuntimeEnvironment.getApplication());
        // Removing the lesson entry drops the hot words and interval, so they do not carry over
        // into another test that uses the same key.
        LessonData.remove(COURSE, LESSON);
        BackendStub.reset();
    }

    private static void signal(int sigNo, long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", body);
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the room test's helper, this one checks the condition before each idle, and returns
     * quietly when the 10 seconds run out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search that also checks v itself, returning the first view of the requested type
     * or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads each adapter item's rendered line in list order. It assumes a RecyclerView with a
     * ChatMessageAdapter exists under the chat area.
     */
    private List<String> lines() {
        RecyclerView list = find(chatArea, RecyclerView.class);
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.lineOf(adapter.getItem(i)).toString());
        }
        return out;
    }

    private static long posts(String path) {
        List<BackendStub.Recorded> all = BackendStub.requests();
        // The recorded request list is read while holding its lock, because the stub's server
        // threads may add to it while the stream runs.
        synchronized (all) {
            return all.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /** The teacher's message shows in the list; the student's typed message goes to the server and shows as theirs. */
    @Test
    public void messageReceivedAndSentShowInTheList() throws Exception {
        // A teacher message, with attrType 1, is rendered as "老师 王老师：同学们好".
        signal(33001, 800001, "{\"uid\":5001,\"uname\":\"王老师\",\"attrType\":1,\"content\":\"同学们好\"}");
        assertEquals(Arrays.asList("老师 王老师：同学们好"), lines());

        btnArea.findViewById(R.id.btnInput).performClick();
        EditText input = find(btnArea, EditText.class);
        assertNotNull("the input panel opens", input);
        input.setText("老师好");
        // The send button is the first Button anywhere under the button area.
        Button send = find(btnArea, Button.class);
        send.performClick();
        assertNull("the panel closes on send", find(btnArea, EditText.class));

        // The student's own line shows up only after the send request completes on another thread,
        // which is why the test waits for a second line.
        await(() -> lines().size() == 2);
        assertEquals("我：老师好", lines().get(1));
        // Exactly one submit request reaches the server for the one message that was sent.
        assertEquals(1, posts("/mcourse/chat/xssubmitmessage"));

        // right after, the buttons wait out the lesson's interval: no second message
        btnArea.findViewById(R.id.btnInput).performClick();
        // Because of the 3-second interval set in setUp, a second tap right after sending opens no
        // input panel.
        assertNull(find(btnArea, EditText.class));
    }

    /** The hot-word button opens the lesson's hot words; tapping one sends it. */
    @Test
    public void hotWordIsSent() throws Exception {
        // The hot-word list is looked for under the activity's content view, not under the button
        // area, so the test searches there.
        btnArea.findViewById(R.id.frameHotWordParent).performClick();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        android.widget.ListView words = find(content, android.widget.ListView.class);
        assertNotNull("the hot words show", words);
        assertEquals(2, words.getAdapter().getCount());
        // Position 1 is the second hot word, 听懂了. Clicking it both sends that word and closes the
        // panel.
        words.performItemClick(null, 1, 1);
        assertNull("the panel closes", find(content, android.widget.ListView.class));
        await(() -> lines().size() == 1);
        assertEquals("我：听懂了", lines().get(0));
    }

    /** The teacher's shut-up (33002) disables the input; 33003 opens it again. */
    @Test
    public void shutUpSignalDisablesInput() throws Exception {
        // The shut-up signal relabels the input button and disables it.
        signal(33002, 800011, "{}");
        TextView input = btnArea.findViewById(R.id.btnInput);
        assertEquals("禁言中", input.getText().toString());
        assertFalse(input.isEnabled());
        input.performClick();
        assertNull("no input panel while shut up", find(btnArea, EditText.class));

        // The matching signal re-enables the same view, and a tap then opens the input panel
        // again.
        signal(33003, 800012, "{}");
        assertTrue(input.isEnabled());
        input.performClick();
        assertNotNull(find(btnArea, EditText.class));
    }

    /** With only-teacher on, students' messages leave the list and the teacher's stay. */
    @Test
    public void onlyTeacherHidesStudents() throws Exception {
        // A student message has attrType 0, and a teacher message has attrType 1.
        signal(33001, 800021, "{\"uid\":6001,\"uname\":\"小明\",\"attrType\":0,\"content\":\"1\"}");
        signal(33001, 800022, "{\"uid\":5001,\"uname\":\"王老师\",\"attrType\":1,\"content\":\"好\"}");
        assertEquals(2, lines().size());
        // Turning on only-teacher filters the current list right away, leaving only the teacher's
        // line.
        btnArea.findViewById(R.id.imgOnlyTeacher).performClick();
        assertEquals(Arrays.asList("老师 王老师：好"), lines());
    }
}
