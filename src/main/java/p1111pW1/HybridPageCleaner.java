package p1111pW1;

import android.util.Log;

import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;

/**
 * The kernel client WebViewHook puts on a system-kernel web view: it keeps every page event
 * going to the web view (and through it to its client and the JS bridge), and survives the loss
 * of the render process: the dead page is dropped instead of ending the app.
 */
public class HybridPageCleaner extends WebView.KernelClient {

    private static final String TAG = "HybridPageCleaner";

    /** The client the web view had when hooked. */
    private final WebViewClient wrappedClient;

    public HybridPageCleaner(WebView webView, WebViewClient webViewClient) {
        super(webView);
        this.wrappedClient = webViewClient;
    }

    public WebViewClient getWrappedClient() {
        return wrappedClient;
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
        if (super.onRenderProcessGone(view, detail)) {
            return true;
        }
        Log.e(TAG, "render process gone, crash=" + (detail != null && detail.didCrash()) + " url=" + owner.getUrl());
        try {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        } catch (Exception ignored) {
        }
        return true;
    }
}
