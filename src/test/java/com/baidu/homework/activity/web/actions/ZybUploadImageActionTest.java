package com.baidu.homework.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A page asks for pictures (app_zyb_uploadImage): the picked ones come back scaled, as data URIs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZybUploadImageActionTest {
    private LiveCacheHybridActivity activity;
    private HybridWebView page;

    @Before
    public void setUp() {
        String host = BackendStub.start();
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/upload.html");
        activity = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        page = activity.getWebView();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private String lastAnswer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
    }

    private static JSONObject answerOf(String script) throws Exception {
        // the page's callback is called with the answer: ...onImages({...})...
        int start = script.lastIndexOf("onImages(") + "onImages(".length();
        int end = script.indexOf(')', script.lastIndexOf('}', script.lastIndexOf(')')) - 1);
        return new JSONObject(script.substring(start, script.lastIndexOf('}', end) + 1));
    }

    private Uri picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 90, 42));
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPicturesComeBackScaled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HybridPermissions.all());
        page.handleAction("app_zyb_uploadImage", "{\"count\":\"2\",\"requestWidth\":\"100\",\"maxSize\":\"50\"}", "onImages");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(400, 200)));

        JSONObject answer = answerOf(lastAnswer());
        JSONArray images = answer.getJSONArray("images");
        assertEquals(1, images.length());
        String image = images.getString(0);
        assertTrue(image.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = android.util.Base64.decode(image.substring(image.indexOf(',') + 1), android.util.Base64.DEFAULT);
        Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(decoded);
        assertEquals(100, decoded.getWidth());
        assertEquals(50, decoded.getHeight());
    }

    @Test
    public void withoutThePicturesPermissionItAsksAndAnswersEmpty() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(HybridPermissions.all());
        page.handleAction("app_zyb_uploadImage", "{}", "onImages");

        JSONObject answer = answerOf(lastAnswer());
        assertEquals(0, answer.length());
        // the permission request is the only screen started: no picker
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(started.getAction().endsWith("REQUEST_PERMISSIONS"));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void cancelledPickerAnswersNothingPicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HybridPermissions.all());
        page.handleAction("app_zyb_uploadImage", "{}", "onImages");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        JSONObject answer = answerOf(lastAnswer());
        assertTrue(!answer.has("images"));
    }

    /** The permissions the picker needs on this SDK. */
    static class HybridPermissions {
        static String[] all() {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
