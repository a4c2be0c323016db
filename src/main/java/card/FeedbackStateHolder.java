package card;

/**
 * What the answer feedback page needs across cards: how many students answered the last
 * submitted card right (for the correction feedback), 0 when the card was not submitted.
 */
public class FeedbackStateHolder {
    public static int multiCorrectNum = 0;
}
