/*
 * Tests the speech-recognition actions that a web page calls. A cached hybrid page, served by the
 * backend stub, triggers recognitionStart and recognitionStop, and the test reads the JSON passed
 * to the page's callback from the last evaluated JavaScript. The upload credentials and
 * transcription responses are stubbed, so the recognized text comes from the stub. A second test
 * drives the start, stop and cancel actions directly against a mixed live room's video presenter.
 */
package com.dradenor.yike.mvp.container.base.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** A page recognizes the student's speech: recognitionStart records, recognitionStop returns the text. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionActionsTest {
    private ActivityController<LiveCacheHybridActivity> controller;
    private HybridWebView page;

    /**
     * Starting the stub yields the host that serves the test page. The base application is
     * initialised before the activity is built.
     */
    @Before
    public void setUp() {
        String host = BackendStub.start();
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/record.html");
        controller = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup();
        page = controller.get().getWebView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 seconds for JavaScript that calls the given callback. It takes the text
     * after the last "callback(" up to the last '}' and parses it as JSON. For
     * "onText({\"code\":200})" this yields {"code":200}. It returns null on timeout.
     */
    private JSONObject answer(String callback) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
            if (script != null && script.contains(callback + "(")) {
                int start = script.lastIndexOf(callback + "(") + callback.length() + 1;
                return new JSONObject(script.substring(start, script.lastIndexOf('}') + 1));
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void stoppedRecordingReturnsTheRecognizedText() throws Exception {
        // Stubbed upload credentials. Their dwUrl is the address the transcription request is
        // expected to carry as audio_url.
        BackendStub.put("/jxoss/bucket/initcredentials", "{\"bucket\":\"asr\",\"appId\":\"1\",\"regionName\":\"ap-beijing\","
                + "\"filename\":\"oral/1.m4a\",\"dwUrl\":\"https://cos.example/oral/1.m4a\","
                + "\"credentials\":{\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\",\"sessionToken\":\"t\"}}");
        BackendStub.put("/classai/api/v1/asr/transcribe", "{\"text\":\"三加五等于八\"}");

        page.handleAction("recognitionStart", "{\"sourceType\":0}", "onNoFrom");
        // A start without "from" is answered with code 400 on its own callback.
        assertEquals(400, answer("onNoFrom").getInt("code"));

        page.handleAction("recognitionStart", "{\"from\":\"oral\",\"sourceType\":0}", "onText");
        shadowOf(Looper.getMainLooper()).idle();
        // What the microphone recorded into the recognition's file.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recognize/oral.m4a");
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        page.handleAction("recognitionStop", "{}", "onStop");

        // The recognized text is delivered to the start's callback, onText, not to the stop's
        // callback.
        JSONObject result = answer("onText");
        assertNotNull("the start's callback gets the recognition", result);
        assertEquals(200, result.getInt("code"));
        assertEquals("三加五等于八", result.getJSONObject("data").getString("text"));
        // Checks that transcription was asked for the uploaded file's download URL.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/api/v1/asr/transcribe")
                && "https://cos.example/oral/1.m4a".equals(r.params.get("audio_url"))));
    }

    /** In the class room (sourceType 1) the recognition also listens to the student's voice on the room's mic, until stopped or cancelled. */
    @Test
    public void roomRecognitionListensOnTheMic() throws Exception {
        ActivityController<MixLiveRoomActivity> roomController = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, 1, "test")).setup();
        MixLiveRoomActivity room = roomController.get();
        MvpVideoPlayerPresenter video = room.getPresenter().getVideoPresenter();
        // The video presenter appears only after the room has loaded. This loop polls for up to 10
        // seconds and replaces the value read before it.
        long end = System.currentTimeMillis() + 10_000;
        while ((video = room.getPresenter().getVideoPresenter()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        new RecognitionStartAction().onAction(room, new JSONObject("{\"from\":\"read\",\"sourceType\":1}"), null);
        assertTrue(video.isAudioListening());
        // With sourceType 1, a RecognitionStartListener is registered in the presenter's audio
        // listener slot 6.
        assertTrue(video.getAudioListener(6) instanceof RecognitionStartListener);

        new RecognitionStopAction().onAction(room, new JSONObject(), null);
        assertFalse(video.isAudioListening());
        // Stopping both ends the audio listening and clears slot 6.
        assertNull(video.getAudioListener(6));

        // a recognition that the page cancels lets go of the mic just as a stopped one does
        new RecognitionStartAction().onAction(room, new JSONObject("{\"from\":\"read\",\"sourceType\":1}"), null);
        assertTrue(video.isAudioListening());
        new RecognitionCancelAction().onAction(room, new JSONObject(), null);
        assertFalse(video.isAudioListening());
        assertNull(video.getAudioListener(6));
        // This room has its own controller, outside tearDown, so it is destroyed here.
        roomController.pause().stop().destroy();
    }
}
