/*
 * Drives the audio_requestPermission action of a HybridWebView inside a LiveCacheHybridActivity
 * under Robolectric, and reads the numeric code the action sends back to the page's callback.
 * setUp starts BackendStub, initialises the base application and opens the record page from the
 * stub host. Each test sets the shadow application's RECORD_AUDIO grant and calls handleAction
 * with a callback name. Where the system prompt appears, the test feeds a result back through
 * onRequestPermissionsResult. answerCode idles the main looper and parses the JSON argument out of
 * the last JavaScript the shadow WebView evaluated, so every assertion looks at the latest script
 * only.
 */
package com.baidu.homework.activity.web.actions.audio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A page asks for the microphone (audio_requestPermission): 0 when granted, 10003/10002 when refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActionTest {
    /**
     * Kept so that tearDown can walk the same activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<LiveCacheHybridActivity> controller;
    private LiveCacheHybridActivity activity;
    private HybridWebView page;

    @Before
    public void setUp() {
        String host = BackendStub.start();
        // Application initialisation runs by hand before the activity is built, because the test
        // builds the activity straight from Robolectric.
        BaseApplication.getBaseApplication().onCreateInit();
        // The page URL is made from the host BackendStub.start returned, so the activity loads the
        // record page from the stub.
        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/record.html");
        controller = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup();
        activity = controller.get();
        page = activity.getWebView();
    }

    @org.junit.After
    public void tearDown() {
        // The activity is torn down before the stub is reset, so late callbacks from the page
        // still find the stub as the test left it.
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    private int answerCode() throws Exception {
        // Posted callbacks run first; without this idle the answer may not have been evaluated yet
        // and the script would be stale or null.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull(script);
        // Cuts the argument out of the last call, for example from onMic({"code":0}) the text
        // between "onMic(" and the last '}' inclusive gives {"code":0}, which JSONObject parses to
        // code 0.
        int start = script.lastIndexOf("onMic(") + "onMic(".length();
        int end = script.lastIndexOf('}') + 1;
        return new JSONObject(script.substring(start, end)).getInt("code");
    }

    @Test
    public void grantedMicrophoneAnswersZeroAtOnce() throws Exception {
        // With the grant in place before the call, no system prompt is expected and the answer
        // comes straight back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.handleAction("audio_requestPermission", "{}", "onMic");
        assertEquals(0, answerCode());
    }

    @Test
    public void userGrantsTheMicrophone() throws Exception {
        // Denying first makes the action ask the system, which the shadow activity records as a
        // permissions request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        page.handleAction("audio_requestPermission", "{}", "onMic");
        shadowOf(Looper.getMainLooper()).idle();
        // The request is kept so that its requestCode and permission array can be echoed back
        // exactly, as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The shadow application is granted as well as the result array, so any re-check of the
        // permission agrees with the reported result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(0, answerCode());
    }

    @Test
    public void userRefusesTheMicrophoneForGood() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        page.handleAction("audio_requestPermission", "{}", "onMic");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        int code = answerCode();
        assertTrue("code " + code, code == 10002 || code == 10003);
        // Which refusal code is expected follows the rationale flag: true means 10003, false means
        // 10002.
        assertEquals(activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ? 10003 : 10002, code);
    }

    @Test
    public void aSecondRequestDoesNotTakeTheAnswerOfTheFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        page.handleAction("audio_requestPermission", "{}", "onMic");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The system prompt is still up: the second request is refused at once.
        page.handleAction("audio_requestPermission", "{}", "onOther");
        shadowOf(Looper.getMainLooper()).idle();
        // The second caller got its own answer while the first prompt was still pending.
        assertTrue(shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript().contains("onOther("));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the newest script must target onMic, so the result of the first prompt
        // went to the first caller and not to onOther.
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("onMic("));
        assertEquals(0, answerCode());
    }
}
