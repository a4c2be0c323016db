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
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
        await(() -> room.getStatus() == LiveRoomActivity.STATUS_IN_ROOM);
        plugins = room.presenter.plugins;
        assertNotNull("the room makes its plugins", plugins);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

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
        assertNull("no ad in class", room.findViewById(R.id.ad_close_img));
        signal(31009, "{\"curLessonStatus\":2}");
        await(() -> room.findViewById(R.id.ad_close_img) != null
                && ((View) room.findViewById(R.id.ad_close_img).getParent()).isShown());
        View close = room.findViewById(R.id.ad_close_img);
        assertNotNull("the ad shows", close);
        View image = ((android.view.ViewGroup) room.findViewById(R.id.content_view)).getChildAt(0);
        assertTrue("the picture is loaded", image instanceof android.widget.ImageView
                && ((android.widget.ImageView) image).getDrawable() != null);
        assertEquals("下课啦~要记得复习呦~", ((TextView) room.findViewById(R.id.class_hint_tv)).getText().toString());

        signal(31009, "{\"curLessonStatus\":1}");
        await(() -> room.findViewById(R.id.ad_close_img) == null);
        assertNull("the ad is gone in class", room.findViewById(R.id.ad_close_img));
    }
}
