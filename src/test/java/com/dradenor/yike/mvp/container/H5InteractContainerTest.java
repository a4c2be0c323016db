package com.dradenor.yike.mvp.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.service.H5InteractAppContainerService;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import prefs.DebugPrefs;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5InteractContainerTest {

    private ActivityController<MixLiveRoomActivity> controller;

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * In the mixed-class room the two interaction pages lie in the room's interactions area; the
     * routed container service injects the same data into both pages, and a released page leaves
     * the area.
     */
    @Test
    public void dataGoesIntoBothInteractionPages() throws Exception {
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, 1, "test")).setup();
        MixLiveRoomActivity room = controller.get();
        long end = System.currentTimeMillis() + 10_000;
        while (room.getStatus() == AbsLiveRoomActivity.STATUS_LOADING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        ContainerManager manager = ContainerManager.getInstance();
        ViewGroup interact = room.findViewById(R.id.mvp_scaffold_interact);
        assertSame("the room's containers lie in its interactions area", interact, manager.getContent());

        int before = interact.getChildCount();
        H5InteractAppContainer first = new H5InteractAppContainer(manager, "H5_INTERACT_ID_1", ContainerLevel.NORMAL, "about:blank");
        H5InteractAppContainer second = new H5InteractAppContainer(manager, "H5_INTERACT_ID_2", ContainerLevel.NORMAL, "about:blank");
        assertEquals(before + 2, interact.getChildCount());

        H5InteractAppContainerService service = (H5InteractAppContainerService)
                ARouter.getInstance().build("/container/xiaoshuXiaozuH5Container").navigation();
        service.injectDataToContainer(manager, "H5_INTERACT_ID_1", "H5_INTERACT_ID_2", "{\"page\":3}");
        for (H5InteractAppContainer page : new H5InteractAppContainer[]{first, second}) {
            String js = shadowOf(page.getWebView().getSystemWebView()).getLastEvaluatedJavascript();
            assertTrue(js, js.contains("window.HXSendData({\"page\":3})"));
        }

        first.release();
        assertNull(manager.obtainAppContainer("H5_INTERACT_ID_1"));
        assertEquals(before + 1, interact.getChildCount());
    }
}
