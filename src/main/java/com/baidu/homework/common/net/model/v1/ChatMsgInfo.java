/*
 * Holds one chat message for display, built from a ChatHandler.ReceiveMsg by transfer or filled
 * through setters. transfer copies the received fields one by one and leaves phone, self and
 * personalTitleInfo for the caller to set. Most text fields start as "", so a fresh object reads
 * as empty rather than null.
 */
package com.baidu.homework.common.net.model.v1;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatHandler;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.EmojiUrls;

import java.io.Serializable;

import roomdata.LessonData;

/**
 * One message of the mixed-class chat list: who sent it (attrType 0 student, 1 teacher,
 * 2 assistant), what, and how it shows (label, personal title, emoji).
 */
public class ChatMsgInfo implements Serializable {
    public int isQuickReply;
    private String content = "";
    private int attrType;
    private String phone = "";
    private String name = "";
    private long uid;
    private String uname = "";
    private boolean self;
    public long labelId;
    public String labelUrl = "";
    public EmojiUrls emojiUrls = new EmojiUrls();
    public long iconId;
    public long packId;
    public String personalTitleUrl = "";
    public LessonData.PersonalTitleInfo personalTitleInfo;
    /** Seconds a pinned (top) comment shows. */
    public int showSeconds;

    /** The list's message made from a received one. */
    public static ChatMsgInfo transfer(ChatHandler.ReceiveMsg msg) {
        // A null message still gives a usable object with "" texts, zeros, false and a fresh
        // EmojiUrls.
        ChatMsgInfo info = new ChatMsgInfo();
        if (msg == null) {
            return info;
        }
        // Copied as received; a null content here is not turned into "", unlike in setContent.
        info.content = msg.content;
        info.attrType = msg.attrType;
        info.uid = msg.uid;
        info.uname = msg.uname;
        // name and uname both take msg.uname, so a later setName leaves uname unchanged.
        info.name = msg.uname;
        info.labelId = msg.labelId;
        info.labelUrl = msg.labelUrl;
        info.isQuickReply = msg.isQuickReply;
        // The reference is shared with msg, and a null from msg replaces the default EmojiUrls.
        info.emojiUrls = msg.emojiUrls;
        info.iconId = msg.iconId;
        info.packId = msg.packId;
        info.personalTitleUrl = msg.personalTitleUrl;
        info.showSeconds = msg.showSeconds;
        return info;
    }

    public String getContent() { return content; }
    /**
     * The only setter that maps null to ""; the others store what they are given.
     */
    public void setContent(String content) { this.content = content == null ? "" : content; }
    public int getAttrType() { return attrType; }
    public void setAttrType(int attrType) { this.attrType = attrType; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public int getShowSeconds() { return showSeconds; }
    public void setShowSeconds(int showSeconds) { this.showSeconds = showSeconds; }

    @Override
    public String toString() {
        // For example, uid 5, name "A", attrType 1 and content "hi" give "ChatMsgInfo{uid=5,
        // name=A, attrType=1, content=hi}".
        return "ChatMsgInfo{uid=" + uid + ", name=" + name + ", attrType=" + attrType + ", content=" + content + "}";
    }
}
