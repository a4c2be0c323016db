package com.dradenor.yike.ai.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.ai.teaching.data.EnterParam;
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentService;
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentServiceImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/**
 * The AI tutor's room: a page asks to record the student reading (correctStartRecord); the
 * microphone gives a tone and then silence; the evaluation ends on the silence and the page gets
 * a score worked out from what was recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AITeachingRoomTest {
    private static final int RATE = 16000;
    private ActivityController<AITeachingRoomActivity> controller;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        BackendStub.reset();
    }

    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The microphone: toneMs of a loud 440 Hz tone, then silence. */
    private static void microphone(final int toneMs) {
        final long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, at[0]++) {
                    boolean tone = at[0] < (long) RATE * toneMs / 1000;
                    audioData[offsetInShorts + i] = tone
                            ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / RATE)) : 0;
                }
                return sizeInShorts;
            }
        });
    }

    private AITeachingRoomActivity openRoom() throws Exception {
        String boot = new JSONObject(read("classai/teaching/bootstrap.json").replace("{{host}}", BackendStub.start())).toString();
        EnterParam param = new EnterParam(11L, 22L, 7001L, boot, "{\"questions\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AITeachingRoomActivity.class);
        param.putIntoIntent(intent);
        controller = Robolectric.buildActivity(AITeachingRoomActivity.class, intent).setup();
        final AITeachingRoomActivity room = controller.get();
        final LanvatiaComponentServiceImpl lanvatia = (LanvatiaComponentServiceImpl)
                ServiceLocator.getInstance().getService(LanvatiaComponentService.class);
        assertNotNull(lanvatia);
        await(lanvatia::isReady, 10_000);
        return room;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(
                "stubs/com/baidu/homework/common/net/backend/data", path)), StandardCharsets.UTF_8);
    }


    private static HybridWebView find(AITeachingRoomActivity room) {
        android.view.ViewGroup root = (android.view.ViewGroup)
                ((android.view.ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof HybridWebView) {
                return (HybridWebView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    /** What the page got last through NATIVE_CALLBACK, or null. */
    private static JSONObject lastNative(HybridWebView web) throws Exception {
        String js = shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("NATIVE_CALLBACK&&NATIVE_CALLBACK(")) {
            return null;
        }
        String arg = js.substring("NATIVE_CALLBACK&&NATIVE_CALLBACK(".length(), js.lastIndexOf(");void(0);"));
        return new JSONObject(arg);
    }

    private JSONObject recordAndScore(String refText) throws Exception {
        AITeachingRoomActivity room = openRoom();
        final HybridWebView web = find(room);
        JSONObject call = new JSONObject()
                .put("action_type", "read1")
                .put("speechLowSeek", 10)
                .put("request", new JSONObject().put("coreType", "en.sent.score").put("refText", refText));
        web.handleAction("correctStartRecord", call.toString(), "cb");
        final JSONObject[] result = {null};
        await(() -> {
            try {
                JSONObject last = lastNative(web);
                if (last != null && "assessmentResult".equals(last.getJSONObject("data").optString("event"))) {
                    result[0] = last;
                    return true;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return false;
        }, 15_000);
        assertEquals("read1", result[0].getString("action_type"));
        return result[0].getJSONObject("data").getJSONObject("result");
    }

    @Test
    public void readingIsScoredFromTheRecording() throws Exception {
        microphone(1000);
        // Six words take 2.1 s to read; 1 s was voiced with no pause: integrity 48, fluency 100.
        JSONObject score = recordAndScore("good morning teacher how are you");
        assertEquals(48, score.getInt("integrity"));
        assertEquals(100, score.getInt("fluency"));
        assertEquals(69, score.getInt("overall"));
    }

    @Test
    public void silenceScoresNothing() throws Exception {
        microphone(0);
        JSONObject score = recordAndScore("good morning");
        assertEquals(0, score.getInt("overall"));
        assertTrue(score.getDouble("duration") >= 1.0);
    }
}
