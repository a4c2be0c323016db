/*
 * Routes the AI tutor entry URI through AITeachingRouterService from a bare base activity, with
 * the backend stub serving the requests, then waits for an activity to start. With microphone and
 * camera granted, the room starts with an EnterParam holding exam 7001 and lesson 22. With both
 * denied, the permission activity starts instead. When the bootstrap answer is replaced by errNo
 * 500, a toast appears and nothing starts.
 */
package com.dradenor.yike.ai.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.ai.teaching.data.EnterParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Entering the AI tutor by its route: the boot and question requests are made, and the room
 * opens with the exam they name (or the permission page first when the microphone is not allowed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AITeachingEntryTest {

    @Before
    public void setUp() {
        // Starts the stub and clears any canned replies and recorded requests another test left
        // behind.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each pass so that callbacks from
     * requests completing on other threads run. It returns the first started intent, which
     * getNextStartedActivity also takes off the queue, and throws when none appears.
     */
    private static Intent awaitStarted(ZybBaseActivity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Microphone and camera are granted or denied together on the application shadow before the
     * activity is built and the route runs.
     */
    private static Intent enter(boolean micAllowed) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (micAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        }
        ZybBaseActivity from = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        new AITeachingRouterService().executeService(from,
                Uri.parse("approuter://www.syronix.com/ai_teaching/room?courseId=11&lessonId=22"));
        return awaitStarted(from);
    }

    @Test
    public void routeOpensTheRoomWithTheBootedExam() throws Exception {
        Intent room = enter(true);
        assertEquals(AITeachingRoomActivity.class.getName(), room.getComponent().getClassName());
        EnterParam param = EnterParam.fromIntent(room);
        assertNotNull(param);
        assertEquals(7001L, param.getExamId());
        // The lesson id matches the lessonId=22 query parameter of the route.
        assertEquals(22L, param.getLessonId());
    }

    @Test
    public void aBootErrorTellsTheStudentAndOpensNothing() throws Exception {
        // Replaces the stub's bootstrap reply with errNo 500 before routing.
        BackendStub.put("/classai/teaching/bootstrap", "{\"errNo\":500,\"errstr\":\"busy\",\"data\":{}}");
        ZybBaseActivity from = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        new AITeachingRouterService().executeService(from,
                Uri.parse("approuter://www.syronix.com/ai_teaching/room?courseId=11&lessonId=22"));
        // An inline wait because the outcome is a toast, not a started activity; the loop ends
        // when the toast text appears or ten seconds pass, and the assertion below reports the
        // failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!"数据获取失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("数据获取失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Even after the toast, no activity may have been started.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void withoutMicrophoneThePermissionPageComesFirst() throws Exception {
        Intent next = enter(false);
        assertEquals(AITeachingPermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
