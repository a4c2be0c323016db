package app.popup;

import androidx.annotation.NonNull;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import keyboard.InputResults;

/**
 * The input panel that a classroom page opens over itself (sqShowKeyBoard): the same panel as the
 * send-input one, its text going to the page's native callback ({@code nativeCallback}) when the
 * student sends it, and when the page asks for it ({@link #getContent()}).
 */
public class KeyBoardPopup extends SendInputPopupWindow {
    private WebView webView;
    private HybridWebView.ReturnCallback pageCallback;

    public KeyBoardPopup(@NonNull ConcernPageParams params, @NonNull ConcernView callback) {
        super(params, callback);
    }

    /** The page that the panel writes for; set before each showing. */
    public void setWebView(WebView webView) {
        this.webView = webView;
        pageCallback = webView instanceof HybridWebView
                ? new HybridWebView.ReturnCallback(HybridWebView.NATIVE_CALLBACK_FUN, (HybridWebView) webView)
                : null;
        setReturnCallback(pageCallback);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Takes the page's limits and prefilled text. */
    public void attachParams(ConcernPageParams params) {
        bindParams(params);
    }

    /** The text typed so far (the panel closes): it goes to the page too. */
    public String getContent() {
        String content = takeInputText();
        InputResults.postResult(pageCallback, content);
        return content;
    }
}
