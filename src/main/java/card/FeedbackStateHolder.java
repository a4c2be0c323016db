package card;

/**
 * What the answer feedback page needs across cards: how many students answered the last
 * submitted card right (for the correction feedback), 0 when the card was not submitted; and the
 * correction feedback's state through a card's life: a new card (optype 1) clears correctState, a
 * card's end (optype 3 or 5) clears pendingState while no correction was given, and the result
 * page sets status once it showed a result.
 */
public class FeedbackStateHolder {
    public static int multiCorrectNum = 0;
    /** 1 once the correction feedback of the current card was given. */
    public static int correctState = 0;
    /** 1 while a correction feedback waits to be shown. */
    public static int pendingState = 0;
    /** 1 once the answer result of the current card was shown. */
    public static int status = 0;
}
