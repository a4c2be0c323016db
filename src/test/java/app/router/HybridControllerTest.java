/*
 * Builds a HybridController around a CacheHybridWebView inside a plain Robolectric activity and
 * checks what the controller does: loading the address, passing the page's static title to the
 * screen interface, tracking when the page is ready, and handling back. setUp gives each test a
 * fresh activity, root FrameLayout and web view. build wires these through the controller's
 * builder, and pageFinished plays the system WebView's finish callback so the controller sees a
 * loaded page. The anonymous screen records each title it is given in titles, and that is the only
 * state the tests read from it.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreShowDialogAction;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.widget.CacheHybridWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.web.uri.HybridParamsInfo;
import hybridcontroller.UIHybridInterface;

/** A hybrid page run by its controller: load, title, loading view, back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridControllerTest {

    /**
     * The staticTitle query parameter is what the first test expects to reach setTitleText as
     * "Courses".
     */
    private static final String PAGE = "https://www.classroom.example/static/hy/course/list.html?staticTitle=Courses";

    private Activity activity;
    private CacheHybridWebView webView;
    private FrameLayout root;
    /**
     * Each title is appended followed by '|', so after a first title "Courses" the text starts
     * with "Courses|". Assertions use startsWith because later titles may follow.
     */
    private final StringBuilder titles = new StringBuilder();

    /** The screen side a controller talks to; records the title it is given. */
    private final UIHybridInterface screen = new UIHybridInterface() {
        @Override public void setTitleBarVisible(boolean visible) { }
        @Override public void setTitleText(String titleText) { titles.append(titleText).append('|'); }
        @Override public void showRightProgress(boolean isShow) { }
        @Override public void showShareButton(String t, String s, String p, String w, String u, String o,
                                              List<Integer> l, HybridWebView.ReturnCallback c) { }
        @Override public void showShareButton(boolean isSet) { }
        @Override public void showShareButton(CoreShareWebAction.CommonShareBean shareBean) { }
        @Override public void setWindowConfig(CoreWindowConfigAction.WindowConfigBean c, HybridWebView.ReturnCallback b) { }
        @Override public void backWindow(int isForbidDialog) { }
        @Override public void hideLoadView() { }
        // Resume and pause are forwarded to the web view, so the controller's lifecycle calls
        // reach the page.
        @Override public void onWebResume() { webView.onResume(); }
        @Override public void onWebPause() { webView.onPause(); }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host views and be
        // finished.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        webView = new CacheHybridWebView(activity);
        root.addView(webView);
    }

    /**
     * The builder chain ends in prepare(), finish() and build(). Every test passes the same
     * activity, screen, web view and root; only the params differ.
     */
    private HybridController build(HybridParamsInfo params) {
        return HybridController.create(activity)
                .uiInterface(screen)
                .paramsInfo(params)
                .webView(webView)
                .rootView(root)
                .prepare()
                .finish()
                .build();
    }

    private void pageFinished(String url) {
        // The shadow keeps the WebViewClient the hybrid view set on its system WebView. Calling
        // its onPageFinished directly plays the end of loading, and idling the main looper runs
        // any work posted in response.
        android.webkit.WebView kernel = webView.getSystemWebView();
        shadowOf(kernel).getWebViewClient().onPageFinished(kernel, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controllerLoadsThePageAndShowsItsTitle() {
        HybridController controller = build(HybridParamsInfo.buildHybridParamsInfo(PAGE));

        assertEquals(PAGE, shadowOf(webView.getSystemWebView()).getLastLoadedUrl());
        assertTrue(titles.toString().startsWith("Courses|"));
        // Loading has started and a loading provider exists, but the page is not ready until the
        // finish callback arrives.
        assertFalse(controller.isPageReady());
        assertNotNull(controller.getProviderManager().getLoadingProvider());

        pageFinished(PAGE);
        assertTrue(controller.isPageReady());
    }

    @Test
    public void backWithoutHistoryTellsThePageAndCloses() {
        HybridController controller = build(HybridParamsInfo.buildHybridParamsInfo(PAGE));
        // The page is marked finished first, so back is handled as it would be for a loaded page.
        pageFinished(PAGE);

        // The web view has built up no history, so back finishes the activity. The last script
        // evaluated in the page must mention pageClose, and the script doubles as the assertion
        // message.
        controller.getProviderManager().getBackPressedProvider().onBackPressed();

        assertTrue(activity.isFinishing());
        String script = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("pageClose"));
    }

    @Test
    public void backAsksFirstWhenThePageSetABackDialog() {
        HybridParamsInfo params = HybridParamsInfo.buildHybridParamsInfo(PAGE);
        // The back dialog options are set on the params before build, so the controller has them
        // when it is created.
        params.isShowBackDialog = true;
        params.backDialogBean = new CoreShowDialogAction.DialogBean();
        params.backDialogBean.content = "Leave the exercise?";
        params.backDialogBean.leftBtn = "Stay";
        params.backDialogBean.rightBtn = "Leave";
        HybridController controller = build(params);

        // With the dialog flag set, back shows an AlertDialog instead of finishing at once.
        controller.getProviderManager().getBackPressedProvider().onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The activity finishes only after the positive button is clicked and the main looper is
        // idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
