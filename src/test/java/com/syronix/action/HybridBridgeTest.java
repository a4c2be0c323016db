package com.syronix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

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

/**
 * A page call goes: bridge URL -> HybridWebView -> listener -> HybridActionManager (by @FeAction
 * name) -> the WebAction -> ReturnCallback -> the page's callback function.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {

    private Activity activity;
    private HybridWebView webView;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new HybridWebView(activity);
        // The same wiring as LiveBaseCacheHybridFragment.initWebView.
        webView.addActionListener((action, data, callback) -> {
            heard.add(action);
            WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
            if (webAction != null) {
                webView.putAction(webAction);
                try {
                    webAction.onAction(activity, data, callback);
                } catch (JSONException e) {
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
        boolean consumed = shadowOf(kernel).getWebViewClient().shouldOverrideUrlLoading(kernel, url);
        assertTrue("bridge URLs never load as pages", consumed);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON the page's callback function received last. */
    private JSONObject pageAnswer(String callbackFun) throws JSONException {
        String script = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull("the page got no answer", script);
        String call = callbackFun + "(";
        int start = script.lastIndexOf(call);
        assertTrue(script, start >= 0);
        int end = script.lastIndexOf(")}}catch");
        return new JSONObject(script.substring(start + call.length(), end));
    }

    @Test
    public void actionCalledByNameAnswersThePage() throws Exception {
        pageCalls("ui_safeAreaInsets", "{}", "onInsets");

        JSONObject answer = pageAnswer("onInsets");
        // No notch under Robolectric: all four insets are 0.
        assertEquals(0.0, answer.getDouble("top"), 0.0);
        assertEquals(0.0, answer.getDouble("left"), 0.0);
        assertEquals(0, answer.getInt("right"));
        assertEquals(0, answer.getInt("bottom"));
        assertEquals(1, webView.allActivityResultActions().size());
    }

    @Test
    public void registryFindsAnnotatedClassesByName() {
        HybridActionManager manager = HybridActionManager.getInstance();
        assertEquals("com.baidu.homework.activity.web.actions.SafeAreaAction",
                manager.getActionClass("ui_safeAreaInsets").getName());
        // One object per web view, so actions keep their pending callbacks between calls.
        assertTrue(manager.getWebAction(webView, "ui_safeAreaInsets") == manager.getWebAction(webView, "ui_safeAreaInsets"));
        assertFalse(manager.getWebAction(null, "ui_safeAreaInsets") == manager.getWebAction(null, "ui_safeAreaInsets"));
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
        pageCalls("ui_safeAreaInsets", "{}", "onInsets");

        assertEquals(HybridWebView.ERROR_BANNED, pageAnswer("onInsets").getInt("code"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void badDataIsRefused() throws Exception {
        pageCalls("ui_safeAreaInsets", "not json", "onInsets");

        assertEquals(HybridWebView.ERROR_BAD_PARAMS, pageAnswer("onInsets").getInt("code"));
        assertTrue(heard.isEmpty());
    }
}
