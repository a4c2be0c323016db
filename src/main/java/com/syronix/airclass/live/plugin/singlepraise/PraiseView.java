package com.syronix.airclass.live.plugin.singlepraise;

import android.os.Handler;

import praise.PraiseMessage;

/**
 * The card that shows a praise. A praise signal shows its first praised person; while a card is
 * showing, later praises wait in the display helper and follow one after another.
 */
public abstract class PraiseView {
    /** Runs the card's timed steps (animations end, hide); set by the view. */
    protected Handler handler;
    /** True from a card's show until it is dismissed. */
    protected boolean isShowing;

    /** Shows the praise of a signal. */
    public void showPraise(PraiseMessage message) {
        show(message);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public abstract void show(PraiseMessage message);

    public abstract void showSinglePraise(PraiseMessage.PraiseItem student, boolean showAnim);

    public abstract void hide();

    public abstract void release();
}
