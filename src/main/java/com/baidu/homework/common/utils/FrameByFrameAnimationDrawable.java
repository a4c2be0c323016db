package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * A frame animation loaded from an {@code <animation-list>} drawable resource, which also tells
 * its total running time.
 */
public class FrameByFrameAnimationDrawable extends AnimationDrawable {

    /**
     * Loads the animation. A resource that is a plain drawable becomes a single frame shown once.
     *
     * @throws android.content.res.Resources.NotFoundException when the resource does not exist
     */
    public static FrameByFrameAnimationDrawable loadAnimation(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        FrameByFrameAnimationDrawable animation = new FrameByFrameAnimationDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable source = (AnimationDrawable) drawable;
            for (int i = 0; i < source.getNumberOfFrames(); i++) {
                animation.addFrame(source.getFrame(i), source.getDuration(i));
            }
            animation.setOneShot(source.isOneShot());
        } else if (drawable != null) {
            animation.addFrame(drawable, 0);
            animation.setOneShot(true);
        }
        return animation;
    }

    /** The sum of the frame durations, in milliseconds. */
    public int getTotalTime() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }
}
