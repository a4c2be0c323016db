/*
 * Tests the page action that reads the last topic scan from the shared memory cache: status 2
 * while the cache is empty, status 1 with the stored JSON once a result is saved, and a request
 * with type 2 clears it again.
 */
package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yk.camera.wrapper.action.AiTopicGetTopicInformationAction;
import com.dradenor.yk.camera.wrapper.cache.AiTopicResultMemoryCache;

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
public class AiTopicGetTopicInformationActionTest {

    @Test
    public void pageReadsTheLastScanOnceItIsThereAndClearsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("cb", null) {
            @Override
            public void call(JSONObject jsonObject) {
                answers.add(jsonObject);
            }
        };
        AiTopicGetTopicInformationAction action = new AiTopicGetTopicInformationAction();
        // The cache is a process-wide singleton, so it is cleared first to start empty.
        AiTopicResultMemoryCache.INSTANCE.clear();

        action.onAction(activity, new JSONObject(), callback);
        assertEquals(2, answers.get(0).getInt("status"));

        AiTopicResultMemoryCache.INSTANCE.saveSuccessResult("{\"pid\":\"p1\"}");
        // Type 1 reads the saved result; the answer's result string equals the cache's value.
        action.onAction(activity, new JSONObject().put("type", 1), callback);
        assertEquals(1, answers.get(1).getInt("status"));
        assertEquals(AiTopicResultMemoryCache.INSTANCE.getResult(), answers.get(1).getString("result"));

        // Type 2 clears the cache; its answer, at index 2, is not checked.
        action.onAction(activity, new JSONObject().put("type", 2), callback);
        action.onAction(activity, new JSONObject(), callback);
        // After the clear, a plain read is back to status 2.
        assertEquals(2, answers.get(3).getInt("status"));
    }
}
