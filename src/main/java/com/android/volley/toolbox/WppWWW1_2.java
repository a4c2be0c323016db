package com.android.volley.toolbox;

/**
 * Round-corner transformer used for course and calendar cards: corners rounded by a radius in
 * pixels, like {@link WppWW1p_2}.
 */
public class WppWWW1_2 extends WppWW1p_2 {
    public WppWWW1_2(int radius) {
        super(radius);
    }
}
