package com.dradenor.yike.mvp.mix.quickreply.bean;

import java.util.List;

/** A quick-reply card the teacher pushes: the replies offered and how long the card stays. */
public class QuickReplyData {
    /** Seconds the card shows; 0 or less shows nothing. */
    public long showSeconds;
    /** The replies (the card takes 2 or 3). */
    public List<QuickCardItem> quickReply;

    /** One reply the student can send with a tap. */
    public static class QuickCardItem {
        public String text = "";
    }
}
