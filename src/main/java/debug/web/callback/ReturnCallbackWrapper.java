/*
 * Wraps a hybrid web view return callback so each result is also recorded in ActionRegistry under
 * an event name. Both call overloads pass the result to the original callback first, then record
 * the event name, callback function and payload string.
 */
package debug.web.callback;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

import action.ActionRegistry;
/**
 * 包装一层打点
 */
public class ReturnCallbackWrapper extends HybridWebView.ReturnCallback {
    /** 实际的 call 要被调用 */
    private HybridWebView.ReturnCallback delegate;
    private String eventName;

    public ReturnCallbackWrapper(HybridWebView.ReturnCallback callback, String eventName) {
        // Takes the original's function and webview, so getCallbackFun() records the name the
        // wrapped callback answers to.
        super(callback.getCallbackFun(), callback.getWebview());
        this.delegate = callback;
        this.eventName = eventName;
    }

    @Override
    public void call(JSONObject jsonObject) {
        delegate.call(jsonObject);
        // Recording comes after delegation, so the page gets its result before the registry is
        // updated.
        ActionRegistry.getInstance().recordCallback(eventName, getCallbackFun(), jsonObject.toString());
    }

    @Override
    public void call(String node) {
        delegate.call(node);
        ActionRegistry.getInstance().recordCallback(eventName, getCallbackFun(), node);
    }
}
