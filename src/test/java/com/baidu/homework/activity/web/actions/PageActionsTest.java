/*
 * Loads a page from the local backend stub into the live hybrid web screen and calls its page
 * actions directly through handleAction, the way page script would, each with a callback name.
 * Answers are read back from the last JavaScript that the shadowed system web view evaluated, by
 * cutting out the JSON passed to the named callback. Side effects are read from Robolectric
 * shadows instead: dialogs, toasts, started intents, audio volume and the stub's recorded
 * requests. Each test gets a fresh screen and stub host in setUp, and tearDown takes the screen
 * through pause, stop and destroy before resetting the stub. Work posted to the main looper runs
 * only when a test idles it, so answers are read after idling.
 */
package com.baidu.homework.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.homework.activity.live.teacher.TeacherCourseListActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.audio2.impl.Audio2PlayHelper;
import com.baidu.homework.activity.web.actions.audio2.impl.RecordConfig;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Page actions called from a page in the app's web screen, each answering the page or showing its screen. */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {
    /**
     * Kept so tearDown can end the screen's lifecycle; activity and page are both taken from it in
     * setUp.
     */
    private org.robolectric.android.controller.ActivityController<LiveCacheHybridActivity> controller;
    private LiveCacheHybridActivity activity;
    private HybridWebView page;
    private String host;

    @Before
    public void setUp() {
        // start returns the stub's base address, and every page and dialog URL in these tests is
        // built on it.
        host = BackendStub.start();
        BaseApplication.getBaseApplication().onCreateInit();
        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/page.html");
        controller = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup();
        activity = controller.get();
        page = activity.getWebView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so callbacks queued on the main looper have written their script before it is
     * read; returns null when nothing has been evaluated yet.
     */
    private String lastScript() {
        idle();
        return shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
    }

    /** The JSON the page function {@code fun} received last, or null when it got nothing yet. */
    private JSONObject answer(String fun) throws Exception {
        // Only the latest evaluated script is examined. For a script like
        // ...onSet({"code":0})}}catch..., start lands just after "onSet(" and the cut stops before
        // the last ")}}catch", leaving {"code":0}.
        String script = lastScript();
        if (script == null || !script.contains(fun + "(")) {
            return null;
        }
        int start = script.lastIndexOf(fun + "(") + fun.length() + 1;
        return new JSONObject(script.substring(start, script.lastIndexOf(")}}catch")));
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round and sleeping 20 ms between
     * checks; on timeout it fails the test with an AssertionError.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void volumeIsSetAndReadAsAFractionOfTheMaximum() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is a fraction of the stream maximum. With a maximum of 15, 0.5 becomes (int)
        // 7.5 = 7, and getVolume then reports 7 / 15, about 0.467 rather than 0.5, so the expected
        // value repeats that truncation.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        page.handleAction("setVolume", "{\"volume\":0.5}", "onSet");
        assertEquals(0, answer("onSet").getInt("code"));
        assertEquals((int) (0.5 * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        page.handleAction("getVolume", "{}", "onGet");
        double volume = answer("onGet").getJSONObject("data").getDouble("volume");
        assertEquals((int) (0.5 * max) * 1.0 / max, volume, 1e-9);
    }

    @Test
    public void safeAreaOfAScreenWithoutNotchIsZero() throws Exception {
        // With no notch every inset is zero; top and left are read as doubles, right and bottom as
        // ints.
        page.handleAction("ui_safeAreaInsets", "{}", "onInsets");
        JSONObject insets = answer("onInsets");
        assertEquals(0, insets.getDouble("top"), 0);
        assertEquals(0, insets.getDouble("left"), 0);
        assertEquals(0, insets.getInt("right"));
        assertEquals(0, insets.getInt("bottom"));
    }

    @Test
    public void customDialogShowsThePageItNames() throws Exception {
        page.handleAction("showCustomDialog", "{\"url\":\"" + host + "/static/dialog.html\",\"style\":\"actionSheet\",\"alignment\":\"bottom\"}", "onDialog");
        idle();
        // The dialog is taken as the most recent one shown, and its page is found by walking its
        // decor view, because the web view sits somewhere inside the dialog's layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        WebView shown = findWebView(dialog.getWindow().getDecorView());
        assertNotNull("the dialog holds no page", shown);
        // startsWith lets the loaded URL carry extra text after the given address.
        String loaded = shadowOf(shown).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(host + "/static/dialog.html"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none; child order decides which one wins when several exist.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void weChatServiceChatAsksFirstAndNeedsWeChat() throws Exception {
        // Both action names go through the same flow. First a confirmation dialog mentioning
        // customer service appears; after its positive button, a toast says the app is not
        // installed on this device.
        for (String action : new String[]{"app_zyb_openWXKF", "imp_openWxkf"}) {
            page.handleAction(action, "{\"corpId\":\"ww01\",\"kfUrl\":\"https://work.weixin.qq.com/kfid/kf01\"}", "onKf");
            idle();
            android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(action + " did not ask", ask);
            assertTrue(shadowOf(ask).getMessage().toString().contains("客服"));
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(activity.getString(com.zhilinzhixue.R.string.wx_is_not_installed), ShadowToast.getTextOfLatestToast());
            // Clearing the toast stops the next round's toast check from passing on the toast left
            // by this round.
            ShadowToast.reset();
        }
    }

    @Test
    public void payInfosComeFromTheOrderService() throws Exception {
        page.handleAction("fetchPayInfos", "{\"skuId\":\"9001\"}", "onPay");
        // The answer comes only after a round trip to the stub, so the loop waits for a script
        // naming onPay instead of idling once.
        await(() -> lastScript() != null && lastScript().contains("onPay("));
        JSONObject answer = answer("onPay");
        assertEquals(0, answer.getInt("errNo"));
        assertTrue(answer.getJSONObject("data").has("payInfo"));
        BackendStub.Recorded request = null;
        // Every recorded request is scanned and the last one to the order path is kept; the test
        // only needs one to exist.
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals("/mcourse/trade/createpayorder")) {
                request = r;
            }
        }
        assertNotNull(request);
    }

    @Test
    public void examLoginAnswersTheLoginState() throws Exception {
        // Signing out first is what makes the answer report isLogin 0.
        com.syronix.spi.provider.ServiceProvider.get(com.syronix.spi.service.user.UserService.class).logout(false);
        page.handleAction("homeworkAndFinalExamLogin", "{}", "onLogin");
        JSONObject answer = answer("onLogin");
        assertNotNull(answer);
        assertEquals(0, answer.getInt("isLogin"));
        // not signed in: the login screen is opened
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void teacherCourseListOpensForTheTeacher() throws Exception {
        // teacherId is sent as a JSON number and arrives as a long extra.
        page.handleAction("gotoTeacherCourseList", "{\"teacherId\":77,\"teacherName\":\"Lin\",\"courseType\":1,\"fr\":\"page\"}", "onList");
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherCourseListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(77L, started.getLongExtra("teacherId", 0));
        assertEquals("Lin", started.getStringExtra("teacherName"));

        TeacherCourseListActivity list = Robolectric.buildActivity(TeacherCourseListActivity.class, started).setup().get();
        // Only the first recorded request to the course-list path is checked. It must carry
        // teacherId "77" as a string parameter; otherwise the check keeps returning false until
        // the wait times out.
        await(() -> {
            for (BackendStub.Recorded r : BackendStub.requests()) {
                if (r.path.equals("/mcourse/teacher/courselist")) {
                    return "77".equals(r.params.get("teacherId"));
                }
            }
            return false;
        });
        assertTrue(!list.isFinishing());
    }

    @Test
    public void teacherDetailOpensItsPageWithTheStatParameters() throws Exception {
        page.handleAction("gotoLiveTeacherDetail", "{\"url\":\"" + host + "/static/teacher.html?teacher_id=77\",\"fr\":\"course\",\"lastfrom\":\"home\"}", "onDetail");
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no page opened", started);
        // The URL travels in the inputUrl extra; if it is missing, the whole extras bundle is
        // printed as the failure message.
        String url = started.getStringExtra("inputUrl");
        assertNotNull(started.getExtras().toString(), url);
        assertTrue(url, url.startsWith(host + "/static/teacher.html?teacher_id=77"));
        assertTrue(url, url.contains("fr=course"));
        assertTrue(url, url.contains("lastfrom=home"));
    }

    @Test
    public void recordingNeedsAValidLengthAndStopsByItself() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A maxDuration of 0 is refused at once with code 400, while 1 second is accepted.
        page.handleAction("audio_startRecord", "{\"maxDuration\":0}", "onRecord");
        assertEquals(400, answer("onRecord").getInt("code"));

        page.handleAction("audio_startRecord", "{\"maxDuration\":1}", "onRecord");
        // The code-0 answer may come after the call returns, so it is polled; parse errors from a
        // different or partial script count as not yet.
        await(() -> {
            try {
                JSONObject a = answer("onRecord");
                return a != null && a.getInt("code") == 0;
            } catch (Exception e) {
                return false;
            }
        });
        // the page hears that the recording stopped by itself, with the recording's local id
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The idleFor above advances the looper clock 3 seconds, past the 1-second limit, so the
        // automatic stop has run and its script is the latest one.
        String script = lastScript();
        assertTrue(script, script.contains("audio_onStopRecord"));
        assertTrue(script, script.contains("localId"));
    }

    @Test
    public void recordingThatCannotStartIsAnswered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordConfig config = Audio2PlayHelper.Companion.getInstance().getRecordConfig();
        // The original path is saved and then restored in finally, because the record config comes
        // from a shared instance that later tests also use.
        String basePath = config.getBasePath();
        // no folder to record into
        config.setBasePath("");
        try {
            // With an empty base path the start cannot proceed and is answered with code 500.
            page.handleAction("audio_startRecord", "{\"maxDuration\":1}", "onRecord");
            JSONObject a = answer("onRecord");
            assertNotNull("the start was not answered", a);
            assertEquals(500, a.getInt("code"));
        } finally {
            config.setBasePath(basePath);
        }
    }

    @Test
    public void speechOfARecordingIsTurnedIntoText() throws Exception {
        // No localId gives 400, and an id that matches no file gives 404.
        page.handleAction("aitopic_speechToText", "{}", "onText");
        assertEquals(400, answer("onText").getInt("code"));
        page.handleAction("aitopic_speechToText", "{\"localId\":\"nosuch\"}", "onText");
        assertEquals(404, answer("onText").getInt("code"));

        File recording = new File(com.baidu.homework.activity.web.actions.audio2.file.FileManager.initFilePath(
                com.baidu.homework.activity.web.actions.audio2.file.FileType.AUDIO), "speech.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            // The file holds 2048 zero bytes; the test checks only that a successful answer
            // carries some non-empty text.
            out.write(new byte[2048]);
        }
        // file2LocalId turns the written file and its type into the id that the action looks up.
        String localId = com.baidu.homework.activity.web.actions.audio2.file.FileSchemeUtil
                .file2LocalId(recording, com.baidu.homework.activity.web.actions.audio2.file.FileType.AUDIO);
        page.handleAction("aitopic_speechToText", "{\"localId\":\"" + localId + "\",\"sessionId\":\"s1\"}", "onText");
        // The previous call left a 404 answer as the last script, so the wait looks for any other
        // code rather than for any answer at all.
        await(() -> {
            try {
                JSONObject a = answer("onText");
                return a != null && a.getInt("code") != 404;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject answer = answer("onText");
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        assertTrue(answer.toString(), answer.getJSONObject("data").getString("text").length() > 0);
    }

    @Test
    public void fileChooserOffersPhotosAndHandsThePickedOneToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-slot array lets the callback lambda store the picked URIs, since a captured local
        // variable must be effectively final.
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        WebView kernel = page.getSystemWebView();
        // The web view's chrome client is called directly, as the browser would for a file input
        // that accepts images, in single-file mode with capture off.
        shadowOf(kernel).getWebChromeClient().onShowFileChooser(kernel, uris -> chosen[0] = uris,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        idle();
        // a photo type offers taking one or picking one
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // For an image type, the sheet offers both taking a photo and picking one; the pick entry
        // is the one clicked.
        View pick = findText(sheet.getWindow().getDecorView(), "选择照片");
        assertNotNull(findText(sheet.getWindow().getDecorView(), "拍摄"));
        pick.performClick();
        idle();

        // The pick starts the camera screen for a result. That screen is then built from the same
        // intent, and it in turn starts a gallery pick for a result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<com.baidu.homework.common.camera.SystemCameraActivity> camera =
                Robolectric.buildActivity(com.baidu.homework.common.camera.SystemCameraActivity.class, chooser).setup();
        Intent gallery = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // Feeding a picked content URI back to the camera screen makes it finish with a result.
        shadowOf(camera.get()).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(camera.get().isFinishing());

        // The camera screen's result code and intent are handed back to the web screen, which
        // passes the URI on to the file callback.
        shadowOf(activity).receiveResult(chooser, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        assertNotNull("the page got no file", chosen[0]);
        assertEquals(picked, chosen[0][0]);
    }

    /**
     * Same depth-first walk as findWebView, but it matches a TextView whose text equals the given
     * string.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void coreActionsRunInTheWebScreen() throws Exception {
        // The positive (right) button is clicked, and the page is told button 1.
        page.handleAction("core_showDialog", "{\"title\":\"提示\",\"content\":\"交卷吗？\",\"leftBtn\":\"再想想\",\"rightBtn\":\"交卷\"}", "onDialog");
        idle();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交卷吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, answer("onDialog").getJSONObject("data").getInt("button"));

        // Sharing starts a system chooser that wraps a send intent; its text is the content and
        // the URL joined by a newline.
        page.handleAction("core_share", "{\"title\":\"分享\",\"content\":\"好课\",\"url\":\"https://www.classroom.example/c/1\"}", "onShare");
        assertEquals(0, answer("onShare").getInt("code"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好课\nhttps://www.classroom.example/c/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The window config action sets the screen title, which is then found as text in the
        // screen's view tree.
        page.handleAction("core_windowConfig", "{\"title\":\"第二页\"}", "onConfig");
        assertEquals(0, answer("onConfig").getInt("code"));
        assertNotNull("the title is not shown", findText(activity.getWindow().getDecorView(), "第二页"));
    }
}
