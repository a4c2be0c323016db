package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

/** A chat message the student sends: its text and where it came from. */
public class MessageModel {
    /** Where the message was made (typed, hot word, emoji, 4 = quick-reply card). */
    public int from;
    /** 1 when the message is a quick reply. */
    public int isQuickReply;
    public String message = "";
    /** An emoji message's pictures (empty for text). */
    public EmojiUrls emojiUrls = new EmojiUrls();
    /** The emoji's id and the id of its pack (0 for text). */
    public long iconId;
    public long packId;
}
