/*
 * Shared setup that brings up the locator, debug preferences and BackendStub, and makes the stub
 * answer signal pulls with an empty list. It then builds MixLiveRoomActivity for course 1765439
 * and lesson 1342158, waits until the room stops loading, and returns its controller after
 * asserting that the room is in.
 */
package com.dradenor.yike.mvp.mix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prefs.DebugPrefs;
import service.ServiceLocator;

/** A test's step: enters the mixed-class room as the app opens it, with no signals to pull yet. */
public final class MixRoomEntry {

    /**
     * The private constructor keeps the class from being instantiated, since it is only a holder
     * for enter.
     */
    private MixRoomEntry() {
    }

    /**
     * The caller owns the returned controller and must destroy it. The enter step itself never
     * tears the room down.
     */
    public static ActivityController<MixLiveRoomActivity> enter() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        DebugPrefs.init(application);
        ServiceLocator.getInstance().init(application);
        BackendStub.start();
        // Clears responses left over from earlier tests before adding the empty signal pull.
        BackendStub.reset();
        // An empty pull keeps the room's long connection from bringing in signals the test did not
        // send.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[]}");
        ActivityController<MixLiveRoomActivity> controller = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(application, 1765439, 1342158, 1, "test")).setup();
        MixLiveRoomActivity room = controller.get();
        long end = System.currentTimeMillis() + 10_000;
        // Stops as soon as the room leaves loading or after 10 seconds. The assertion below then
        // fails if the room is not in.
        while (room.getStatus() == AbsLiveRoomActivity.STATUS_LOADING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        return controller;
    }
}
