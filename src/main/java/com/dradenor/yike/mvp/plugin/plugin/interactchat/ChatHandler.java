package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.EmojiUrls;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.Xssubmitmessage;

import org.json.JSONObject;

/**
 * The student's side of the interactive chat: whether they may send now (the lesson lets them
 * talk, the teacher has not shut them up, the interval since their last message has passed),
 * and sending a message to the server.
 */
public class ChatHandler {

    /** What the handler asks the room and tells it. */
    public interface OnUpdateCallback {
        /** 1: the lesson lets the student talk. */
        int requestCanTalk();

        boolean requestIsFullScreen();

        /** The send state changed (shut up, unshut, interval started or over). */
        void onUpdateStatus();
    }

    /** Told how a send ended. */
    public interface SubmitListener {
        void onSuccess(Xssubmitmessage response, MessageModel messageModel);

        void onFail(String reason, MessageModel messageModel);
    }

    /** A chat message as it arrives in a signal. */
    public static class ReceiveMsg {
        public long uid;
        public String uname = "";
        public String content = "";
        /** 0 student, 1 teacher, 2 assistant. */
        public int attrType;
        public long labelId;
        public String labelUrl = "";
        public int isQuickReply;
        public EmojiUrls emojiUrls = new EmojiUrls();
        public long iconId;
        public long packId;
        public String personalTitleUrl = "";
        public int showSeconds;
    }

    private final Activity activity;
    private final long courseId;
    private final long lessonId;
    private final OnUpdateCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean shutUp;
    private boolean waitingInterval;
    private long lastReceiveTime;

    public ChatHandler(Activity activity, long courseId, long lessonId, OnUpdateCallback callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /** Whether the student may send now. */
    public boolean isCurrentEnable() {
        return callback.requestCanTalk() == 1 && !shutUp && !waitingInterval;
    }

    /** Tells the room the present send state. */
    public void refresh() {
        callback.onUpdateStatus();
    }

    public boolean isShutUp() {
        return shutUp;
    }

    /** Notes that a message arrived (the time of the last one). */
    public void onReceiveChatMessage(JSONObject jsonObject) {
        if (jsonObject != null) {
            lastReceiveTime = System.currentTimeMillis();
        }
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /** The teacher shut the student (or the room) up. */
    public void onShutUpOn(JSONObject data) {
        shutUp = true;
        callback.onUpdateStatus();
    }

    public void onShutUpOff(JSONObject data) {
        shutUp = false;
        callback.onUpdateStatus();
    }

    /**
     * Sends {@code model} when the student may send; then waits {@code intervalMs} before the
     * next one may go. A refused send (not allowed now, empty text) tells the listener why.
     * Answers whether the message went.
     */
    public boolean submit(MessageModel model, long intervalMs, SubmitListener listener) {
        if (model == null || (model.message == null || model.message.trim().isEmpty()) && model.iconId == 0) {
            listener.onFail("empty", model);
            return false;
        }
        if (!isCurrentEnable()) {
            listener.onFail(shutUp ? "shut up" : "too soon", model);
            return false;
        }
        startInterval(intervalMs);
        Net.post(activity, Xssubmitmessage.Input.buildInput(courseId, lessonId, model),
                new Net.SuccessListener<Xssubmitmessage>() {
                    @Override
                    public void onResponse(Xssubmitmessage response) {
                        listener.onSuccess(response != null ? response : new Xssubmitmessage(), model);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        listener.onFail(String.valueOf(error), model);
                    }
                });
        return true;
    }

    private void startInterval(long intervalMs) {
        if (intervalMs <= 0) {
            return;
        }
        waitingInterval = true;
        callback.onUpdateStatus();
        handler.postDelayed(() -> {
            waitingInterval = false;
            callback.onUpdateStatus();
        }, intervalMs);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads a chat message signal's body: uid, uname, content, attrType (or role), labelId,
     * isQuickReply, emoji (emojiUrls, iconId, packId), personalTitleUrl, showSeconds. With
     * {@code trim} the content is trimmed.
     */
    public static ReceiveMsg getReceiveMsg(JSONObject json, boolean trim) {
        ReceiveMsg msg = new ReceiveMsg();
        if (json == null) {
            return msg;
        }
        msg.uid = json.optLong("uid");
        msg.uname = json.optString("uname", json.optString("name", ""));
        String content = json.optString("content", json.optString("msgContent", ""));
        msg.content = trim ? content.trim() : content;
        msg.attrType = json.has("attrType") ? json.optInt("attrType") : json.optInt("role");
        msg.labelId = json.optLong("labelId");
        msg.isQuickReply = json.optInt("isQuickReply");
        msg.iconId = json.optLong("iconId");
        msg.packId = json.optLong("packId");
        msg.personalTitleUrl = json.optString("personalTitleUrl", "");
        msg.showSeconds = json.optInt("showSeconds");
        JSONObject emoji = json.optJSONObject("emojiUrls");
        if (emoji != null) {
            msg.emojiUrls.animation = emoji.optInt("animation");
            JSONObject urls = emoji.optJSONObject("urls");
            if (urls != null) {
                msg.emojiUrls.urls.png = urls.optString("png", "");
                msg.emojiUrls.urls.json = urls.optString("json", "");
            }
        }
        return msg;
    }
}
