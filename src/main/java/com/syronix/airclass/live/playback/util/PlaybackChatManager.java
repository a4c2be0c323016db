package com.syronix.airclass.live.playback.util;

import android.app.Activity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Videomessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of a replay: the messages sent during the class, loaded from the server in batches
 * from a second of the video on, and handed out up to the second being played.
 */
public class PlaybackChatManager {
    private final Activity activity;
    private final long courseId;
    private final long lessonId;
    private final long chatRoomId;
    private final long chatStartTime;
    private final long chatEndTime;
    private final List<Videomessage.DataListItem> loaded = new ArrayList<>();
    /** The second up to which messages are loaded; -1 before the first batch. */
    private long loadedUpTo = -1;
    private boolean loading;
    private boolean released;
    private long teacherUid;

    public PlaybackChatManager(Activity activity, long courseId, long lessonId, long chatRoomId, long chatStartTime,
                               long chatEndTime) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.chatRoomId = chatRoomId;
        this.chatStartTime = chatStartTime;
        this.chatEndTime = chatEndTime;
    }

    /** Loads the messages from second {@code startTime} of the video on. */
    public void loadMessages(final long startTime) {
        if (loading || released || activity == null) {
            return;
        }
        if (chatEndTime > 0 && startTime > chatEndTime - chatStartTime) {
            return;
        }
        loading = true;
        Net.post(activity, Videomessage.Input.buildInput(courseId, lessonId, startTime),
                new Net.SuccessListener<Videomessage>() {
                    @Override
                    public void onResponse(Videomessage response) {
                        loading = false;
                        if (released || response == null) {
                            return;
                        }
                        long last = startTime;
                        for (Videomessage.DataListItem item : response.dataList) {
                            if (item.time >= startTime && item.time > loadedUpTo) {
                                loaded.add(item);
                            }
                            last = Math.max(last, item.time);
                            for (Videomessage.DataListItem.MsgListItem msg : item.msgList) {
                                if (teacherUid == 0 && msg.isTeacher()) {
                                    teacherUid = msg.uid;
                                }
                            }
                        }
                        // an empty batch means there is nothing more to load
                        loadedUpTo = response.dataList.isEmpty() ? Long.MAX_VALUE : last;
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loading = false;
                    }
                });
    }

    /** The messages sent up to second {@code position}; asks for the next batch when near its end. */
    public List<Videomessage.DataListItem.MsgListItem> getMessages(int position) {
        List<Videomessage.DataListItem.MsgListItem> out = new ArrayList<>();
        for (Videomessage.DataListItem item : loaded) {
            if (item.time <= position) {
                out.addAll(item.msgList);
            }
        }
        if (loadedUpTo >= 0 && loadedUpTo != Long.MAX_VALUE && position >= loadedUpTo) {
            loadMessages(loadedUpTo + 1);
        }
        return out;
    }

    /** The teacher of the chat (their messages are marked), 0 until one has spoken. */
    public long getMessageState() {
        return teacherUid;
    }

    public void release() {
        released = true;
        loaded.clear();
    }
}
