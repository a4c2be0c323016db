package renlazo;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * The small view animations the classroom cards share: a loading spin and a pop-in scale.
 */
public class AnimationUtils2 {

    /** A turn about the view's centre every durationMs, repeated until cleared. */
    public static Animation createAnimation(long durationMs) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMs);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    /** Grows the view from nothing to its size about its centre, with a slight overshoot. */
    public static ScaleAnimation createScaleAnimation() {
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
        scale.setInterpolator(new OvershootInterpolator());
        scale.setFillAfter(true);
        return scale;
    }
}
