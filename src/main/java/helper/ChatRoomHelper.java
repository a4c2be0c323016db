/*
 * Parses chat signals into Pullmessage.ListItem objects and hands them to the attached
 * ChatPresenter. attach sets the presenter and room info, and start and stop gate delivery.
 * release clears both references, so later signals are ignored until attach runs again. A 33001
 * signal goes to addMessageObject. A 33999 signal is collected into one list and passed in a
 * single call to removeBlockedMessages.
 */
package helper;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatRoomInfo;
import lcs.message.LcsModel;
import logging.DebugLogger;
import presenter.ChatPresenter;

/**
 * Turns the room's chat signals into messages for the chat: 33001 carries one message, 33999
 * several ("list", or a bare array). Messages reach the chat only between start() and stop().
 */
public class ChatRoomHelper {
    public static final int SIGN_ONE_MESSAGE = 33001;
    public static final int SIGN_MESSAGES = 33999;

    private final Gson gson = new Gson();
    private ChatPresenter presenter;
    private ChatRoomInfo info;
    private boolean started;

    public void attach(ChatPresenter presenter, ChatRoomInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
        presenter = null;
        info = null;
    }

    public boolean isStarted() {
        return started;
    }

    public void handleMessage(LcsModel signal) {
        // Signals are dropped silently if they have no data, arrive before start or after stop, or
        // come with no presenter attached.
        if (signal == null || !started || presenter == null || TextUtils.isEmpty(signal.data)) {
            return;
        }
        try {
            if (signal.sign_no == SIGN_ONE_MESSAGE) {
                Pullmessage.ListItem item = parseItem(new JSONObject(signal.data));
                if (item != null) {
                    presenter.addMessageObject(item);
                }
            } else if (signal.sign_no == SIGN_MESSAGES) {
                String data = signal.data.trim();
                // A payload beginning with "[" is read as the array itself. Any other payload is
                // read as an object whose "list" field holds the array. If that field is absent,
                // handling ends with no call.
                JSONArray array = data.startsWith("[") ? new JSONArray(data) : new JSONObject(data).optJSONArray("list");
                if (array == null) {
                    return;
                }
                List<Pullmessage.ListItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Entries that are not objects, or that belong to another lesson, are skipped
                    // without failing the rest of the batch.
                    Pullmessage.ListItem item = o == null ? null : parseItem(o);
                    if (item != null) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    presenter.removeBlockedMessages(items);
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // A malformed payload is only logged. Messages already passed to the presenter for a
            // 33001 signal are unaffected.
            DebugLogger.log("ChatRoomHelper: bad chat signal " + signal.sign_no + ": " + e.getMessage());
        }
    }

    /** A message of the room's own lesson (or of no stated lesson). */
    private Pullmessage.ListItem parseItem(JSONObject o) {
        // An absent or zero lessonId counts as no stated lesson and is accepted. With no room
        // info, every lesson is accepted. For example, lessonId 5 arriving in a room whose
        // mLessonId is 7 returns null.
        long lessonId = o.optLong("lessonId", 0);
        if (lessonId != 0 && info != null && lessonId != info.mLessonId) {
            return null;
        }
        return gson.fromJson(o.toString(), Pullmessage.ListItem.class);
    }
}
