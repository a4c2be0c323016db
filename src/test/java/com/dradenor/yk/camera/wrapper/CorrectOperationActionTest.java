/*
 * Tests the page action over the correction pid cache. Type 1 reads the pids for the given
 * interact ids into a data object keyed by each id. Type 2 clears them, and a later read keeps the
 * id's entry but drops its userImgPid.
 */
package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yk.camera.wrapper.action.CorrectOperationAction;
import com.dradenor.yk.camera.wrapper.cache.CameraWrapperCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorrectOperationActionTest {

    @Test
    public void pageReadsAndClearsTheCorrectionPhotoPids() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answers.add(jsonObject);
            }
        };
        // The pid is saved in the shared cache singleton under interact id "i9" before any call.
        CameraWrapperCacheManager.Companion.getInstance().savePidByInteractId("i9", "p9");
        CorrectOperationAction action = new CorrectOperationAction();
        JSONArray ids = new JSONArray().put("i9");

        action.onAction(activity, new JSONObject().put("type", 1).put("interactIds", ids), callback);
        assertEquals(1, answers.get(0).getInt("status"));
        // The answer's data maps each requested id to an object holding its pid.
        assertEquals("p9", answers.get(0).getJSONObject("data").getJSONObject("i9").getString("userImgPid"));

        action.onAction(activity, new JSONObject().put("type", 2).put("interactIds", ids), callback);
        assertEquals(1, answers.get(1).getInt("status"));
        action.onAction(activity, new JSONObject().put("type", 1).put("interactIds", ids), callback);
        // After type 2, "i9" still has an entry, but without userImgPid.
        assertFalse(answers.get(2).getJSONObject("data").getJSONObject("i9").has("userImgPid"));
    }
}
