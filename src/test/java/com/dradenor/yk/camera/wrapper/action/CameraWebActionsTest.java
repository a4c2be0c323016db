/*
 * Tests the page's camera actions without running the cameras. Each action is called with a page
 * activity and a collecting callback. The test reads the intent it started for a result, then
 * feeds a result back through onActivityResult with that request code. setUp resets each action's
 * static last-open time and moves the clock forward, so the open guard lets the first call
 * through.
 */
package com.dradenor.yk.camera.wrapper.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yk.camera.wrapper.AiQuestionCameraActivity;
import com.dradenor.yk.camera.wrapper.CorrectCameraActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** The page's camera calls: they open the camera screens and hand their answers back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraWebActionsTest {

    private Activity page;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list of answers.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("cb", null) {
        @Override
        public void call(JSONObject json) {
            answers.add(json);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Permission is granted on both the application and the page activity.
        shadowOf(page).grantPermissions(Manifest.permission.CAMERA);
        // the camera opens at most once in 1.5 s; the clock here starts near zero
        clearLastOpen(Class.forName("com.dradenor.yk.camera.wrapper.action.CameraWrapperEntreActionKt"));
        clearLastOpen(AiTopicSolveProblemFromImageAction.class);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    /**
     * Sets the static long field lastClickTime on the given class to 0 by reflection.
     */
    private static void clearLastOpen(Class<?> owner) throws Exception {
        Field f = owner.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    @Test
    public void correctionUploadOpensTheCameraAndReturnsThePid() throws Exception {
        CameraWrapperEntreAction action = new CameraWrapperEntreAction();
        action.onAction(page, new JSONObject().put("interactId", "i-1").put("originImgUrl", "https://img.example/o.jpg"), callback);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(CorrectCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("i-1", started.intent.getStringExtra("interactId"));
        // The result is returned under the request code the action used, and the pid is passed to
        // the page with status 1.
        action.onActivityResult(page, null, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("userImgPid", "pid-7"));
        assertEquals(1, answers.get(0).getInt("status"));
        assertEquals("pid-7", answers.get(0).getString("userImgPid"));
    }

    @Test
    public void correctionUploadIgnoresAnotherCameraScreensResult() throws Exception {
        CameraWrapperEntreAction action = new CameraWrapperEntreAction();
        action.onAction(page, new JSONObject().put("interactId", "i-1").put("originImgUrl", "https://img.example/o.jpg"), callback);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // the web view hands every kept action each result; this one belongs to another screen
        action.onActivityResult(page, null, started.requestCode + 1, Activity.RESULT_CANCELED, null);
        // A result with another request code must produce no answer; the matching one produces
        // exactly one.
        assertEquals(0, answers.size());
        action.onActivityResult(page, null, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("userImgPid", "pid-7"));
        assertEquals(1, answers.get(0).getInt("status"));
    }

    @Test
    public void correctionUploadWithoutTheOriginalPictureIsRefused() throws Exception {
        // Without originImgUrl the action answers status 101 and opens no camera.
        new CameraWrapperEntreAction().onAction(page, new JSONObject().put("interactId", "i-1"), callback);
        assertEquals(101, answers.get(0).getInt("status"));
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void photoQuestionOpensItsCameraAndReturnsTheResult() throws Exception {
        AiTopicSolveProblemFromImageAction action = new AiTopicSolveProblemFromImageAction();
        // The page's gradeId is passed on as the extra_grade_id extra.
        action.onAction(page, new JSONObject().put("gradeId", 3), callback);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AiQuestionCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("extra_grade_id", 0));
        // A cancelled camera is reported to the page as status 2.
        action.onActivityResult(page, null, started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.get(0).getInt("status"));
    }
}
