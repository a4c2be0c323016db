/*
 * Calls the WebViewClient installed on ErrorTipCacheHybridWebView's inner WebView by hand, in the
 * order a real load reports events. A main-frame host-lookup error between page start and finish
 * must leave the error tip shown. Clicking the topmost visible child must call reload exactly
 * once. A following clean start and finish must clear the error state.
 */
package com.syronix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page that fails to load shows the error tip; tapping it loads the page again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorTipCacheHybridWebViewTest {
    private static final String PAGE = "https://www.classroom.example/static/hy/course/list.html";

    @Test
    public void failedPageShowsTheTipAndATapRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorTipCacheHybridWebView view = new ErrorTipCacheHybridWebView(activity);
        activity.setContentView(view);
        view.loadUrl(PAGE);
        // The client is taken from the inner system WebView, because that is where the page's load
        // callbacks arrive.
        WebView kernel = view.getWebView().getSystemWebView();
        WebViewClient client = shadowOf(kernel).getWebViewClient();

        // Start, error, then finish, as a failing main-frame load reports them. The error state is
        // checked only after the finish and a looper idle.
        client.onPageStarted(kernel, PAGE, null);
        client.onReceivedError(kernel, new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(PAGE); }
            // Only the URL and the main-frame flag matter to this request. The other members
            // return fixed plain values.
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }, new android.webkit.WebResourceError() {
            // ERROR_HOST_LOOKUP is a name-resolution failure, matching the description string
            // below.
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        client.onPageFinished(kernel, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShowingError());

        // The reload count is read before the tap, so the check is relative to any reloads made
        // while loading.
        int reloads = shadowOf(kernel).getReloadInvocations();
        tip(view).performClick();
        assertEquals(reloads + 1, shadowOf(kernel).getReloadInvocations());
        // After the retry, a start and finish with no error in between must clear the error state.
        client.onPageStarted(kernel, PAGE, null);
        client.onPageFinished(kernel, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isShowingError());
    }

    /** The shown view over the page: the error tip. */
    private static View tip(ViewGroup view) {
        // Walks children from last to first, so the topmost visible child is returned. After a
        // failure that child is expected to be the error tip. Throws if no child is visible.
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getVisibility() == View.VISIBLE) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no tip shown");
    }
}
