package praise;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.live.lesson.LessonType;

/**
 * A praise signal (31020): the students (or the teacher, role 2) it praises, each with name,
 * avatar, avatar frame and an optional own message. The kind of lesson is set by the receiver.
 */
public class PraiseMessage {
    /** Set by the praise manager to the lesson's kind; it picks the card's style. */
    public LessonType type;
    public List<PraiseItem> items = new ArrayList<>();

    public static class PraiseItem {
        public long studentUid;
        public String studentName = "";
        public String headUrl = "";
        public String jewlyUrl = "";
        /** 2: the teacher; otherwise a student. */
        public int role;
        /** The line shown instead of the default "... 你真棒!" when set. */
        public String message = "";

        static PraiseItem parse(JSONObject json) {
            PraiseItem item = new PraiseItem();
            item.studentUid = json.optLong("studentUid");
            item.studentName = json.optString("studentName");
            item.headUrl = json.optString("headUrl");
            item.jewlyUrl = json.optString("jewlyUrl");
            item.role = json.optInt("role");
            item.message = json.optString("message");
            return item;
        }
    }

    /**
     * Parses a praise signal's body: its "items" list, or a body that is itself the one praised.
     * Returns null for a body that is not JSON or names no one.
     */
    public static PraiseMessage parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(json);
            PraiseMessage message = new PraiseMessage();
            JSONArray items = body.optJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        message.items.add(PraiseItem.parse(item));
                    }
                }
            } else if (body.has("studentUid") || body.has("studentName")) {
                message.items.add(PraiseItem.parse(body));
            }
            return message.items.isEmpty() ? null : message;
        } catch (Exception e) {
            return null;
        }
    }
}
