/*
 * Drives the media_chooseVideo page action through a LiveCacheHybridActivity whose page is served
 * from BackendStub's host. pick sends the action with a maxDuration and an extra uniqueId, then
 * answers the chooser the action opened with a file Uri. From there a test follows one of three
 * paths: the preview submits and the page's onVideo callback gets the uploaded cover and video
 * addresses; the preview is left and the page gets status 1; or a clip judged too long opens
 * ChooseVideoAgainActivity. Answers are read from the last script the page's system WebView
 * evaluated, and answerOf cuts the JSON argument out of that script.
 */
package com.baidu.homework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.activity.ChooseVideoAgainActivity;
import com.baidu.homework.activity.VideoPreviewActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.lib_deer_function.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A page asks for a video (media_chooseVideo): the picked video is previewed, "transcoded" by the
 * ZMS stand-in and uploaded with its cover, and the page gets both addresses; a too long one opens
 * the choose-again screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaChooseVideoActionTest {
    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<LiveCacheHybridActivity> controller;
    private LiveCacheHybridActivity activity;
    private HybridWebView page;

    @Before
    public void setUp() {
        // start() returns the backend's host. The page address is built from it.
        String host = BackendStub.start();
        // The application is initialised before the activity is built from its intent.
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/video.html");
        controller = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup();
        activity = controller.get();
        page = activity.getWebView();
    }

    @After
    public void tearDown() {
        // Destroying the activity and resetting the backend keeps one test's state from reaching
        // the next.
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    private File video(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 300 × 1024 = 307,200 zero bytes. Only the file's path and existence are used;
            // any duration comes from metadata registered with ShadowMediaMetadataRetriever.
            out.write(new byte[300 * 1024]);
        }
        return file;
    }

    /** The page callback's argument in the script that called it. */
    private static JSONObject answerOf(String script) throws Exception {
        // The argument starts at the "{" after "onVideo(" and ends at the last "})", with +1
        // keeping the "}". For onVideo({"status":0}) the result is {"status":0}.
        return new JSONObject(script.substring(script.indexOf("onVideo({") + "onVideo(".length(), script.lastIndexOf("})") + 1));
    }

    /** Picks the file in the picker that the page's call opened. */
    private void pick(File file, int maxDuration) {
        // The third argument names the page callback, which is why answers are looked for as
        // onVideo in the evaluated script.
        page.handleAction("media_chooseVideo", "{\"maxDuration\":" + maxDuration + ",\"extra\":{\"uniqueId\":\"work-7\"}}", "onVideo");
        shadowOf(Looper.getMainLooper()).idle();
        // The action starts an ACTION_CHOOSER for a result. receiveResult answers it with
        // RESULT_OK and the file's Uri, as if the user had picked that file.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVideoIsUploadedAndThePageGetsItsAddresses() throws Exception {
        File clip = video("clip.mp4");
        pick(clip, 60);

        // After a pick, the action starts VideoPreviewActivity with the file path in the
        // video_path extra.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(clip.getPath(), preview.getStringExtra("video_path"));

        ActivityController<VideoPreviewActivity> previewController = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup();
        VideoPreviewActivity screen = previewController.get();
        // Registers 100000 total, free and available blocks for both cache dirs, so any StatFs
        // query on them during the submit sees room.
        ShadowStatFs.registerStats(screen.getApplication().getExternalCacheDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(screen.getApplication().getCacheDir(), 100000, 100000, 100000);
        screen.findViewById(R.id.submit_video_tv).performClick();

        // The upload completes off the main thread. The loop idles the main looper and polls the
        // last evaluated script up to 200 times, 50 ms apart (about 10 s), until one mentions
        // onVideo.
        String answer = null;
        for (int i = 0; i < 200 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
            if (script != null && script.contains("onVideo")) {
                answer = script;
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull("the page got no answer", answer);
        JSONObject result = answerOf(answer);
        // Status 0 here, against 1 when the preview is left. The uniqueId is the one passed in the
        // action's extra.
        assertEquals(0, result.getInt("status"));
        assertEquals("work-7", result.getString("uniqueId"));
        // The host returned by start() is used to build the expected addresses. Both uploads end
        // in stub-object and differ only in the .jpg and .mp4 extension.
        String host = BackendStub.start();
        assertEquals(host + "/cos/upload/upload/stub-object.jpg", result.getJSONObject("data").getString("imageUrl"));
        assertEquals(host + "/cos/upload/upload/stub-object.mp4", result.getJSONObject("data").getString("videoUrl"));
        assertTrue(screen.isFinishing());
        previewController.pause().stop().destroy();
    }

    @Test
    public void leavingThePreviewUnsubmittedTellsThePage() throws Exception {
        pick(video("left.mp4"), 60);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();

        // Going back without submitting answers the page with status 1 and the same uniqueId, and
        // closes the preview.
        screen.findViewById(R.id.goback_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        JSONObject result = answerOf(answer);
        assertEquals(1, result.getInt("status"));
        assertEquals("work-7", result.getString("uniqueId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tooLongVideoOpensTheChooseAgainScreen() throws Exception {
        File clip = video("long.mp4");
        // Registering this duration for the clip's path is what makes the action treat the clip as
        // too long for a maxDuration of 60.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        pick(clip, 60);

        // The choose-again screen is started for a result, and its content text is checked exactly
        // as shown.
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseVideoAgainActivity.class.getName(), again.getComponent().getClassName());
        ChooseVideoAgainActivity screen = Robolectric.buildActivity(ChooseVideoAgainActivity.class, again).setup().get();
        assertEquals("请选择小于5分钟的视频", ((TextView) screen.findViewById(R.id.show_content_text)).getText().toString());
    }
}
