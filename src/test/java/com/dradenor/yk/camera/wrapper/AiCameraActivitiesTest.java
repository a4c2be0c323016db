/*
 * Tests the correction camera and the AI question camera against the local stub backend. Each test
 * builds a camera from an intent carrying its extras, taps the shutter, and polls until the screen
 * finishes or its shutter is enabled again. The result code and extras are then compared with the
 * stub's answers and the recorded requests. setUp points the shared app context at this run's
 * application and clears both the stub's log and the in-memory topic cache, so nothing carries
 * over between tests.
 */
package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yk.camera.lib_camera_wrapper.R;
import com.dradenor.yk.camera.wrapper.cache.AiTopicResultMemoryCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** The correction camera and the AI photo question camera: a photo in, its upload's answer out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiCameraActivitiesTest {

    @Before
    public void setUp() throws Exception {
        // Sets the static application field by reflection, since code under test reads the app
        // context from it.
        java.lang.reflect.Field field = com.baidu.homework.base.BaseAppContext.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        BackendStub.start();
        // Resetting right after start leaves the request log empty, so the request asserts see
        // only this test's calls.
        BackendStub.reset();
        AiTopicResultMemoryCache.INSTANCE.clear();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 s while idling the main looper; on timeout it just returns and the
     * asserts report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void correctionPhotoIsUploadedAndItsPidReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorrectCameraActivity.class)
                .putExtra("interactId", "i-9").putExtra("originImgUrl", "https://img/orig.jpg").putExtra("verify", 3);
        CorrectCameraActivity camera = Robolectric.buildActivity(CorrectCameraActivity.class, intent).setup().get();
        // Idling lets the camera finish the setup work it posted before the shutter is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        camera.findViewById(R.id.ai_camera_shutter).performClick();
        await(camera::isFinishing);

        ShadowActivity shadow = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // "stub-picture" is the pid the stub's upload returns, passed back unchanged.
        assertEquals("stub-picture", shadow.getResultIntent().getStringExtra("userImgPid"));
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/pic/upload")));
    }

    @Test
    public void leavingTheCorrectionCameraAnswersBack() {
        CorrectCameraActivity camera = Robolectric.buildActivity(CorrectCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CorrectCameraActivity.class)).setup().get();
        camera.findViewById(R.id.ai_camera_back).performClick();
        assertEquals(CorrectCameraActivity.RESULT_CODE_BACK, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void questionPhotoIsReadAndTheTopicReturnedAndCached() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiQuestionCameraActivity.class)
                .putExtra("extra_action_extra", "src-1").putExtra("extra_grade_id", 5).putExtra("extra_course_id", 77L);
        AiQuestionCameraActivity camera = Robolectric.buildActivity(AiQuestionCameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        camera.findViewById(R.id.ai_camera_shutter).performClick();
        await(camera::isFinishing);

        ShadowActivity shadow = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONObject result = new JSONObject(shadow.getResultIntent().getStringExtra("extra_result_json"));
        // The answer "2" comes from the stub's scan response, and the cache must hold the same
        // JSON that is returned.
        assertEquals("2", result.getString("answer"));
        assertEquals(result.toString(), new JSONObject(AiTopicResultMemoryCache.INSTANCE.getResult()).toString());
        // The scan request must carry the uploaded pid and the course id extra, 77L, as the string
        // "77".
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/aitopic/scan")
                && "stub-picture".equals(r.params.get("pid")) && "77".equals(r.params.get("courseId"))));
    }

    @Test
    public void unreadableQuestionKeepsTheCameraOpenWithNoResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiQuestionCameraActivity.class)
                .putExtra("extra_action_extra", "unknown-source");
        AiQuestionCameraActivity camera = Robolectric.buildActivity(AiQuestionCameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        camera.findViewById(R.id.ai_camera_shutter).performClick();
        // Shutter enabled alone is not enough, since it was enabled before the tap; the scan
        // request proves the round trip happened.
        await(() -> camera.findViewById(R.id.ai_camera_shutter).isEnabled()
                && BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/aitopic/scan")));
        // One more idle lets any callbacks queued after the failed scan run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(camera.isFinishing());
        assertTrue(camera.findViewById(R.id.ai_camera_shutter).isEnabled());
        assertEquals(null, AiTopicResultMemoryCache.INSTANCE.getResult());
    }
}
