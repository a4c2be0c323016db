package presenter;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import org.json.JSONObject;

import java.util.List;

import app.live.lesson.LessonData;
import app.live.lesson.LiveLessonContext;

/**
 * A lesson's chat: it holds the lesson (the room info) and the room's callbacks, takes the chat
 * signals (messages, shut-up, unshut, small-class entry) and gives the chat view.
 */
public abstract class ChatPresenter {
    protected LiveLessonContext lessonContext;
    protected LessonData callback;

    public ChatPresenter(LiveLessonContext lessonContext, LessonData callback) {
        this.lessonContext = lessonContext;
        this.callback = callback;
    }

    public LiveLessonContext getRoomInfo() {
        return lessonContext;
    }

    public LessonData getCallback() {
        return callback;
    }

    /** New messages: those already shown are taken out of the list, the rest are shown. */
    public abstract void removeBlockedMessages(List list);

    /** One message from the room (a Pullmessage.ListItem). */
    public abstract void addMessageObject(Object message);

    public abstract void onSmallClassEntry(JSONObject data);

    public abstract void onChatStatusUpdate(Signalrestore.FeatureStatus.Chat chat);

    public abstract void onShutUpStatus(int status);

    public abstract void onShutUp(JSONObject data);

    public abstract void onUnShutUp(JSONObject data);

    public abstract void dismissEditPopup();

    public abstract ViewGroup getChatView();

    public void onResume() {
    }

    public void onStop() {
    }

    /** The page is gone: frees the chat. */
    public void onDestroy() {
        release();
    }

    public void release() {
        lessonContext = null;
        callback = null;
    }
}
