/*
 * Adds to a chat-room presenter a single call to seek to a time.
 */
package livetest.view;

import app.live.lesson.ChatRoomPresenter;

public interface SeekView extends ChatRoomPresenter {
    void seekToTime(int time);
}
