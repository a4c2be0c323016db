package com.android.volley.toolbox;

/**
 * Round-corner transformer used for course and calendar cards: corners rounded by a radius in
 * pixels, like {@link RoundCornerTransformer}.
 */
public class CardRoundCornerTransformer extends RoundCornerTransformer {
    public CardRoundCornerTransformer(int radius) {
        super(radius);
    }
}
