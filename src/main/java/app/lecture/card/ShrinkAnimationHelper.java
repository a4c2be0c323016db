/*
 * Animates the question card container's height over 300 ms and swaps an image, growing it when up
 * is true and shrinking it when false. All three methods follow one pattern: read the current
 * height once, run a ValueAnimator from 0 to 1 only for its animated fraction, and set the layout
 * height to the start plus a signed distance times that fraction. They differ in distance (67, 81
 * or 90 passed through DensityUtils.dpToPx), in when the image changes, and in what is shown: a
 * frame-by-frame drawable, a static background, or a static image plus a statistics event.
 */
package app.lecture.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

import app.live.lesson.LessonType;
import stat.StatLogger;

/**
 * 题卡页面 收缩动画管理器
 */
public class ShrinkAnimationHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Converted once, when the class initialises; used by animateShrinkWithFrames.
     */
    private static final int SHRINK_DISTANCE_SMALL =  DensityUtils.dpToPx(67.0f);

    /**
     * The medium distance drives animateShrinkBackground, and the large one drives
     * animateShrinkWithStats.
     */
    private static final int SHRINK_DISTANCE_MEDIUM = DensityUtils.dpToPx(81.0f);
    private static final int SHRINK_DISTANCE_LARGE =  DensityUtils.dpToPx(90.0f);

    /**
     * 使用逐帧动画展示收缩动画
     */
    public static void animateShrinkWithFrames(FrameLayout container,
                                               boolean up,
                                               ImageView view) {

        // The boolean reaches the proxy boxed as a Byte of 1 or 0; if the proxy handles the call,
        // no animation runs.
        if (PatchProxy.proxy(new Object[]{container, Byte.valueOf((byte) (up ? 1 : 0)), view}, null, changeQuickRedirect, true, 20065, new Class[]{FrameLayout.class, Boolean.TYPE, ImageView.class}, Void.TYPE).isSupported)
            return;

        // Read once before starting, so every frame is computed from the same base instead of
        // accumulating; a container not yet laid out reads 0 here.
        int startHeight = container.getHeight();

        // The int values 0 and 1 are never read; only getAnimatedFraction, which runs from 0.0 to
        // 1.0 over the 300 ms, is used.
        ValueAnimator animSlide = ValueAnimator.ofInt(0, 1);
        animSlide.setDuration(300);

        animSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 20068, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported)
                    return;

                // Positive when up, so the container grows. With a 201 px distance and startHeight
                // 600, fraction 0.5 gives 600 + (int) 100.5 = 700, and fraction 1.0 ends at 801
                // going up or 399 going down.
                int toDistance = up ? SHRINK_DISTANCE_SMALL : -SHRINK_DISTANCE_SMALL;
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = startHeight + (int) (toDistance * valueAnimator.getAnimatedFraction());
                // Setting the params back is what applies the new height; a container whose
                // getLayoutParams returns null would throw on the line above.
                container.setLayoutParams(lp);
            }
        });

        animSlide.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Android also calls onAnimationEnd after a cancel, so the drawable still starts when
            // the slide is cut short.
            public void onAnimationEnd(Animator animator) {

                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 20069, new Class[]{Animator.class}, Void.TYPE).isSupported)
                    return;

                FrameByFrameAnimationDrawable drawable;
                // The drawable is loaded fresh on each call and started at once; up and down
                // differ only in the animation resource.
                if (up) {
                    drawable = FrameByFrameAnimationDrawable.loadAnimation(container.getContext(), R.drawable.live_lesson_shrink_up_anim);
                    view.setImageDrawable(drawable);
                    drawable.start();
                } else {
                    drawable = FrameByFrameAnimationDrawable.loadAnimation(container.getContext(), R.drawable.live_lesson_shrink_down_anim);
                    view.setImageDrawable(drawable);
                    drawable.start();
                }
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Returns immediately; the height changes and the image swap happen on later animation
        // frames.
        animSlide.start();
    }

    /**
     * 收缩背景
     */
    public static void animateShrinkBackground(FrameLayout container,
                                               boolean up,
                                               ImageView view) {

        if (PatchProxy.proxy(new Object[]{container, Byte.valueOf((byte) (up ? 1 : 0)), view}, null, changeQuickRedirect, true, 20067, new Class[]{FrameLayout.class, Boolean.TYPE, ImageView.class}, Void.TYPE).isSupported)
            return;

        int startHeight = container.getHeight();

        ValueAnimator animSlide = ValueAnimator.ofInt(0, 1);
        animSlide.setDuration(300);

        animSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 20072, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported)
                    return;

                // Same height formula as animateShrinkWithFrames, using the medium distance.
                int toDistance = up ? SHRINK_DISTANCE_MEDIUM : -SHRINK_DISTANCE_MEDIUM;
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = startHeight + (int) (toDistance * valueAnimator.getAnimatedFraction());
                container.setLayoutParams(lp);
            }
        });

        animSlide.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animator) {
            }

            // The image is swapped when the slide begins, so the background already shows the
            // target state while the height is still changing.
            public void onAnimationStart(Animator animation) {

                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 20073, new Class[]{Animator.class}, Void.TYPE).isSupported)
                    return;

                if (up) {
                    view.setImageResource(R.drawable.teaching_plugin_question_card_item_bg_up);
                } else {
                    view.setImageResource(R.drawable.teaching_plugin_question_card_item_bg_down);
                }
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Returns immediately; unlike the other two methods, nothing happens when the slide ends.
        animSlide.start();

    }

    /**
     * 展示收缩
     */
    public static void animateShrinkWithStats(FrameLayout container,
                                              boolean up,
                                              ImageView view, LessonType type) {

        // type only matters when shrinking, where it picks the math image.
        if (PatchProxy.proxy(new Object[]{container, Byte.valueOf((byte) (up ? 1 : 0)), view, type}, null, changeQuickRedirect, true, 20066, new Class[]{FrameLayout.class, Boolean.TYPE, ImageView.class, LessonType.class}, Void.TYPE).isSupported)
            return;

        int startHeight = container.getHeight();
        ValueAnimator animSlide = ValueAnimator.ofInt(0, 1);
        animSlide.setDuration(300);

        animSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 20070, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported)
                    return;

                // Same height formula using the large distance, the biggest of the three.
                int toDistance = up ? SHRINK_DISTANCE_LARGE : -SHRINK_DISTANCE_LARGE;
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = startHeight + (int) (toDistance * valueAnimator.getAnimatedFraction());
                container.setLayoutParams(lp);
            }
        });

        animSlide.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs when the slide ends or is cancelled; each direction sets its final image and
            // logs one statistics event, so a cancelled slide is still counted.
            public void onAnimationEnd(Animator animator) {

                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 20071, new Class[]{Animator.class}, Void.TYPE).isSupported)
                    return;

                if (up) {
                    view.setImageResource(R.drawable.live_lesson_shrink_down_up);
                    StatLogger.logEvent("YK_N157_120_2");
                } else {
                    // Only MATH_LIVE gets the math image; MATH_PLAY_BACK, every other type and a
                    // null type fall to the default image.
                    if (type == LessonType.MATH_LIVE) {
                        view.setImageResource(R.drawable.live_lesson_shrink_down_math);
                    } else {
                        view.setImageResource(R.drawable.live_lesson_shrink_down);
                    }
                    StatLogger.logEvent("YK_N157_121_2");

                }

            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });

        animSlide.start();

    }

}
