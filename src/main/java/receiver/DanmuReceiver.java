/*
 * Receives room signals 33001 and 33999 through the LcsConsumer registration and turns each
 * message object into a DanmuMessage shown by the plugin. For 33001 the data itself is the
 * message. For 33999 the objects in its "list" array are shown in order.
 */
package receiver;

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

import app.danmu.DanmuMessage;

/**
 * The room's chat signals as bullet comments: 33001 carries one message, 33999 several ("list",
 * or a bare array).
 */
public class DanmuReceiver extends LcsConsumer {
    static final int SIGN_ONE_MESSAGE = 33001;
    static final int SIGN_MESSAGES = 33999;

    private final DanmuChatPlugin plugin;

    public DanmuReceiver(DanmuChatPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        // The consumer is handed only these two signal numbers.
        return new int[]{SIGN_ONE_MESSAGE, SIGN_MESSAGES};
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        // With no plugin or no data the signal is dropped.
        if (plugin == null || data == null) {
            return;
        }
        if (signNo == SIGN_ONE_MESSAGE) {
            show(data);
        } else if (signNo == SIGN_MESSAGES) {
            JSONArray list = data.optJSONArray("list");
            // A missing list shows nothing, and a list element that is not an object reaches show
            // as null and is skipped.
            for (int i = 0; list != null && i < list.length(); i++) {
                show(list.optJSONObject(i));
            }
        }
    }

    private void show(JSONObject o) {
        if (o != null) {
            // Missing fields fall back to the optLong and optString defaults: 0 for uid and empty
            // strings for the text fields.
            plugin.showMessage(new DanmuMessage(o.optLong("uid"), o.optString("content"), o.optString("uname"),
                    o.optString("avatar")));
        }
    }
}
