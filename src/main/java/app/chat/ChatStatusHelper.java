/*
 * Static chat-status helpers taking a ChatRoomCallback. isChatEnabled always returns false and
 * getChatFeatureStatus returns null, while the other two methods do nothing; none of the four
 * reads the callback.
 */
package app.chat;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

public final class ChatStatusHelper {

    public static boolean isChatEnabled(ChatRoomCallback callback) {
        return false;
    }

    public static void applyChatStatus(ChatRoomCallback callback, long classId, int status) {
    }

    public static void clearChatState(ChatRoomCallback callback) {
    }

    public static Signalrestore.FeatureStatus.Chat getChatFeatureStatus(ChatRoomCallback callback) {
        return null;
    }
}
