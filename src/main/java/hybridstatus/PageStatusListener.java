package hybridstatus;

import android.graphics.Bitmap;

import com.syronix.common.web.WebView;

/**
 * Load status of a hybrid page: started, finished, failed.
 */
public interface PageStatusListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
