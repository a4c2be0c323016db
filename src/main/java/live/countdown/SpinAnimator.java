/*
 * Spins an ImageView once around its own center. It uses a RotateAnimation from 0 to 360 degrees
 * with both pivots at 0.5 of the view's size (type 1 is relative to self), linear speed and a
 * duration of 3000 ms. No repeat count is set, and a null view is ignored.
 */
package live.countdown;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpinAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startRotate(ImageView view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 19810, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate.setInterpolator(interpolator);
            rotate.setDuration(3000L);
            view.startAnimation(rotate);
        }
    }
}
