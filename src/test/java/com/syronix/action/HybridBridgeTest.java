package com.syronix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreWindowConfigAction;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import webview.WebViewConfig;

/**
 * A page call goes: bridge URL -> HybridWebView -> listener -> HybridActionManager (by @FeAction
 * name) -> the WebAction -> ReturnCallback -> the page's callback function.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {

    private Activity activity;
    private HybridWebView webView;
    /**
     * Action names the listener was called with, in order; the ban-all and bad-data tests use it
     * to show the web view answered without reaching the listener.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // A fully set-up activity, because actions start screens from it and the tests read its
        // started intents through the shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new HybridWebView(activity);
        // The same wiring as LiveBaseCacheHybridFragment.initWebView.
        webView.addActionListener((action, data, callback) -> {
            heard.add(action);
            // getWebAction returns null for a name with no registered action, and then nothing is
            // registered or run.
            WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
            if (webAction != null) {
                // putAction keeps the action on the web view before it runs, so
                // allActivityResultActions can report it; the openWindow test expects exactly one
                // entry afterwards.
                webView.putAction(webAction);
                try {
                    webAction.onAction(activity, data, callback);
                } catch (JSONException e) {
                    // A JSONException means the action could not run, so it is taken back off the
                    // web view rather than left waiting for a result.
                    webView.removeAction(webAction);
                }
            }
        });
    }

    /** The page navigates to a bridge URL, as a page script does. */
    private void pageCalls(String action, String data, String callbackFun) throws Exception {
        String url = "zybhybrid://" + action + "?data=" + java.net.URLEncoder.encode(data, "UTF-8")
                + "&callback=" + callbackFun;
        android.webkit.WebView kernel = webView.getSystemWebView();
        // Calls the web view's own WebViewClient as a navigation would; true means the bridge took
        // the URL instead of loading it as a page.
        boolean consumed = shadowOf(kernel).getWebViewClient().shouldOverrideUrlLoading(kernel, url);
        assertTrue("bridge URLs never load as pages", consumed);
        // Answers may come through posted main-thread work, so the looper is drained before the
        // caller reads the answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON the page's callback function received last. */
    private JSONObject pageAnswer(String callbackFun) throws JSONException {
        String script = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull("the page got no answer", script);
        String call = callbackFun + "(";
        int start = script.lastIndexOf(call);
        assertTrue(script, start >= 0);
        // The answer is the text between the last "name(" and the last ")}}catch"; e.g. for a
        // script containing onOpened({"code":0})}}catch the substring parsed is {"code":0}.
        int end = script.lastIndexOf(")}}catch");
        return new JSONObject(script.substring(start + call.length(), end));
    }

    @Test
    public void actionCalledByNameAnswersThePage() throws Exception {
        // Sets which screen class openWindow starts, so the started intent's component can be
        // checked by that name.
        webView.setOpenWindowClassName("com.example.WebScreen");
        pageCalls("openWindow", "{\"url\":\"https://www.classroom.example/page\",\"title\":\"T\"}", "onOpened");

        assertEquals(0, pageAnswer("onOpened").getInt("code"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.WebScreen", started.getComponent().getClassName());
        assertEquals("https://www.classroom.example/page", started.getStringExtra("inputUrl"));
        assertEquals("T", started.getStringExtra("staticTitle"));
        // openWindow stays in the web view's activity-result list after starting the screen.
        assertEquals(1, webView.allActivityResultActions().size());
    }

    @Test
    public void actionRuleErrorReachesThePage() throws Exception {
        // Empty data has no url, so the action answers code 400 and starts nothing.
        pageCalls("openWindow", "{}", "onOpened");

        assertEquals(400, pageAnswer("onOpened").getInt("code"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registryFindsAnnotatedClassesByName() {
        HybridActionManager manager = HybridActionManager.getInstance();
        assertEquals("com.baidu.homework.activity.web.actions.OpenWindowWebAction",
                manager.getActionClass("openWindow").getName());
        assertEquals(CoreWindowConfigAction.class, manager.getActionClass("core_windowConfig"));
        // One object per web view, so actions keep their pending callbacks between calls.
        assertTrue(manager.getWebAction(webView, "openWindow") == manager.getWebAction(webView, "openWindow"));
        // With a null web view there is no per-view cache, and each call returns a different
        // object.
        assertFalse(manager.getWebAction(null, "openWindow") == manager.getWebAction(null, "openWindow"));
    }

    @Test
    public void pageActionsNeedTheCoreSwitch() throws Exception {
        pageCalls("core_windowConfig", "{\"hideNavBar\":1}", "onConfig");
        assertEquals(HybridWebView.ERROR_BANNED, pageAnswer("onConfig").getInt("code"));

        // configure with 1 turns the core switch on for this web view, so the call that was banned
        // above now reaches the action.
        WebViewConfig.configure(webView, 1);
        pageCalls("core_windowConfig", "{\"hideNavBar\":1}", "onConfig");
        // Switch on: the action runs; this host is no page screen, so it answers 404.
        assertEquals(404, pageAnswer("onConfig").getInt("code"));
    }

    @Test
    public void unknownActionGetsTheErrorAnswer() throws Exception {
        pageCalls("no_such_action", "{}", "onDone");

        JSONObject answer = pageAnswer("onDone");
        assertEquals(HybridWebView.ERROR_UNKNOWN_ACTION, answer.getInt("code"));
        assertNull(HybridActionManager.getInstance().getWebAction(webView, "no_such_action"));
        assertTrue(webView.allActivityResultActions().isEmpty());
    }

    @Test
    public void banAllSwitchStopsEveryCall() throws Exception {
        webView.setBanAllHybridActionSwitch(true);
        // The ban-all switch refuses the call inside the web view, before the listener is called.
        pageCalls("openWindow", "{\"url\":\"https://a.example/\"}", "onInsets");

        assertEquals(HybridWebView.ERROR_BANNED, pageAnswer("onInsets").getInt("code"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void badDataIsRefused() throws Exception {
        // Data that is not JSON is refused with ERROR_BAD_PARAMS before the listener is called.
        pageCalls("openWindow", "not json", "onInsets");

        assertEquals(HybridWebView.ERROR_BAD_PARAMS, pageAnswer("onInsets").getInt("code"));
        assertTrue(heard.isEmpty());
    }
}
