/*
 * Provides two one-shot vertical slide animations that move a view by exactly its own height in
 * absolute pixels, so it enters from the bottom or leaves toward it. Both start on the view at
 * once and report progress to the caller's listener.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void translateInBottom2Top(View view, int duration, Animation.AnimationListener animationListener) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(duration), animationListener}, null, changeQuickRedirect, true, 57242, new Class[]{View.class, Integer.TYPE, Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts one view height below the laid-out position and ends at it. If the view has not
        // been laid out yet, getHeight() is 0 and nothing visibly moves.
        Animation mShowAction = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, view.getHeight(),
                TranslateAnimation.ABSOLUTE, 0f);
        mShowAction.setDuration(duration);
        mShowAction.setAnimationListener(animationListener);
        view.startAnimation(mShowAction);
    }

    public static void translateOutTop2Bottom(View view, int duration, Animation.AnimationListener animationListener) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(duration), animationListener}, null, changeQuickRedirect, true, 57243, new Class[]{View.class, Integer.TYPE, Animation.AnimationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fill-after is not set, so when this ends the view is drawn back in place, and hiding it
        // is left to the listener.
        Animation mHiddenAction = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, view.getHeight());
        mHiddenAction.setDuration(duration);
        mHiddenAction.setAnimationListener(animationListener);
        view.startAnimation(mHiddenAction);
    }
}
