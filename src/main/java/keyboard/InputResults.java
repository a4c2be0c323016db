package keyboard;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends what the student typed in a native input panel back to the page that opened it:
 * {@code {"action_type":"inputContent","type":"input"|"submit","content":...}}, "submit" when the
 * student pressed send, "input" when the text is handed over otherwise (the page asked for it,
 * or the panel closed with text in it).
 */
public final class InputResults {
    public static final String ACTION_TYPE = "inputContent";

    private InputResults() {
    }

    /** Hands the text over (not sent by the student). */
    public static void postResult(HybridWebView.ReturnCallback callback, String content) {
        send(callback, "input", content);
    }

    /** The student sent the text. */
    public static void submitResult(HybridWebView.ReturnCallback callback, String content) {
        send(callback, "submit", content);
    }

    static JSONObject build(String type, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("action_type", ACTION_TYPE);
            json.put("type", type);
            json.put("content", content == null ? "" : content);
        } catch (JSONException ignored) {
            // put never fails for these names and values
        }
        return json;
    }

    private static void send(HybridWebView.ReturnCallback callback, String type, String content) {
        if (callback == null) {
            return;
        }
        callback.call(build(type, content));
    }
}
