package com.syronix.player.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box a UnionPlayer draws its video in: the player adds its render surfaces to it and takes
 * them out on release.
 */
public class UnionPlayerView extends FrameLayout {

    public UnionPlayerView(Context context) {
        super(context);
    }

    public UnionPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
