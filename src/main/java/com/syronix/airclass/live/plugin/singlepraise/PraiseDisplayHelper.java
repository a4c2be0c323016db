package com.syronix.airclass.live.plugin.singlepraise;

import java.util.ArrayDeque;
import java.util.Deque;

import praise.PraiseMessage;

/**
 * Shows the praises one at a time: a praise that comes while a card is showing waits, and is shown
 * when that card is dismissed; the card hides when no praise is left.
 */
public class PraiseDisplayHelper {
    private final PraiseView view;
    private final Deque<PraiseMessage.PraiseItem> waiting = new ArrayDeque<>();

    public PraiseDisplayHelper(PraiseView view) {
        this.view = view;
    }

    /** Shows the praise now, or after the one that is showing. */
    public void prepare(PraiseMessage.PraiseItem student) {
        if (student == null) {
            return;
        }
        if (view.isShowing) {
            waiting.addLast(student);
            return;
        }
        view.showSinglePraise(student, true);
    }

    /** The card that was showing is done: the next waiting praise shows, or the card hides. */
    public void dismiss(boolean showAnim) {
        view.isShowing = false;
        PraiseMessage.PraiseItem next = waiting.pollFirst();
        if (next != null) {
            view.showSinglePraise(next, showAnim);
        } else if (showAnim) {
            view.hide();
        }
    }

    public int waitingCount() {
        return waiting.size();
    }
}
