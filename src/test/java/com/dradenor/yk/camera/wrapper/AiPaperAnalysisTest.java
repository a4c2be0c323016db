/*
 * Checks the paper analysis photo flow from the page's action to the pids handed back. The action
 * starts the camera for a result with request code 3002. The camera adds one photo per shot,
 * uploads on submit and finishes with RESULT_OK. That result is passed to the action's
 * onActivityResult by hand, and the action answers the page's callback with the grouped pids.
 * Without camera permission the action answers at once with status 53001 and starts nothing.
 */
package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yk.camera.lib_camera_wrapper.R;
import com.dradenor.yk.camera.wrapper.action.AiPaperAnalysisTakePhotoAction;

import org.json.JSONArray;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiPaperAnalysisTest {

    @Before
    public void setUp() throws Exception {
        // The app context the application installs at start (the photo cache reads it).
        java.lang.reflect.Field field = com.baidu.homework.base.BaseAppContext.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pageAsksForPhotosUploadsThemAndHandsThePidsBack() throws Exception {
        // Camera permission is granted to the application so the action proceeds to open the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answers.add(jsonObject);
            }
        };
        // The action ignores taps within 1.5 s of start-up of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AiPaperAnalysisTakePhotoAction action = new AiPaperAnalysisTakePhotoAction();
        // maxImageCount caps the photos at 3; this test takes only one.
        action.onAction(page, new JSONObject().put("interactId", "i-1").put("maxImageCount", 3), callback);

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(3002, started.requestCode);

        AiPaperAnalysisActivity camera = Robolectric.buildActivity(AiPaperAnalysisActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = camera.findViewById(R.id.ai_paper_list);

        camera.findViewById(R.id.ai_paper_take_photo).performClick();
        // The photo is added asynchronously, so the wait ends when the list holds exactly one
        // item.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        camera.findViewById(R.id.ai_paper_next_submit).performClick();
        ShadowActivity shadow = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();

        // Robolectric does not route the camera's result back, so it is handed to the action with
        // the same request code 3002.
        action.onActivityResult(page, null, 3002, Activity.RESULT_OK, result);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getInt("status"));
        JSONArray groups = answers.get(0).getJSONArray("result");
        JSONObject paper = groups.getJSONObject(0);
        // A status of 0 means success, and the first group has type 1 with the uploaded
        // "stub-picture" pid.
        assertEquals(1, paper.getInt("type"));
        assertEquals("stub-picture", paper.getJSONArray("items").getJSONObject(0).getString("pid"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void withoutCameraPermissionThePageIsTold53001() throws Exception {
        // No permission is granted here, so the action must refuse before starting the camera.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        new AiPaperAnalysisTakePhotoAction().onAction(page, new JSONObject().put("interactId", "i-2"),
                new HybridWebView.ReturnCallback("cb", null) {
                    @Override
                    public void call(JSONObject jsonObject) {
                        answers.add(jsonObject);
                    }
                });
        assertEquals(53001, answers.get(0).getInt("status"));
    }
}
