/*
 * Plays a credit gain effect in a layer that holds a credit TextView and a coin ImageView: a
 * frame-by-frame coin animation, a coin sound, and credit text that rises and then fades. The
 * constructor finds both views and builds the animators, or releases itself at once when either
 * view is missing. showCredit queues its steps on the text view tagged with the current showToken.
 * reset bumps that token and restores the views, and release resets and marks the instance
 * unusable. Both reset and showCredit check canAnimate first, so after release or without the
 * views they do nothing.
 */
package renlazo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.context.BelvoZoManager;
import com.syronix.airclass.lib_teaching_plugin.R;

/**
 * 课领钻动画
 */
public class CoinCreditAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 课领钻动画
    private Context context;
    private TextView creditText;
    private ImageView coinImage;

    private ValueAnimator riseAnimator;
    private ObjectAnimator fadeAnimator;
    private FrameByFrameAnimationDrawable coinAnimation;
    /**
     * Set only by release; once true, canAnimate stays false and the instance cannot be reused.
     */
    private boolean released = false;
    // 每次复位递增，已投递但属于旧一轮的步骤不再执行
    private int showToken = 0;
    // 金币文字上升动画的起止底部边距
    private static final int bottomMarginStart = DensityUtils.dp2px(55.0f);
    private static final int bottomMarginEnd = DensityUtils.dp2px(88.0f);
    /**
     * Rise distance in pixels, about 33 dp; each end is converted separately before subtracting.
     */
    private static final int marginDelta = bottomMarginEnd - bottomMarginStart;
    private static final int creditTextId = R.id.tv_credit_add;
    private static final int coinImageId = R.id.iv_coin_anim;

    /**
     * @param context   Context
     * @param animLayer 动画容器
     */
    public CoinCreditAnimator(Context context, View animLayer) {
        this.context = context;

        // Lookups search the given layer's descendants, and either result is null when the layer
        // lacks that id.
        this.creditText = animLayer.findViewById(creditTextId);
        this.coinImage = animLayer.findViewById(coinImageId);
        if (this.creditText != null) {
            // The text stays hidden until the rise step of showCredit makes it visible.
            this.creditText.setVisibility(View.GONE);
        }

        if (canAnimate()) {
            prepareAnimators();
        } else {
            // The toast shows only when isQaOrDebug() is true; either way the instance is
            // released.
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("导入金币动画有误，资源文件不存在");
            }
            // release sets released, so canAnimate stays false from then on; its inner reset does
            // nothing here because a view is missing.
            release();
        }
    }

    private boolean canAnimate() {
        // Needs both views and an unreleased instance; reset and showCredit return early
        // otherwise.
        return this.creditText != null && this.coinImage != null && !released;
    }

    private void prepareAnimators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //渐隐效果
        fadeAnimator = ObjectAnimator.ofFloat(creditText, "alpha", 1f, 0f);
        // The fade lasts 249 ms and is started by the rise's end listener below.
        fadeAnimator.setDuration(249);
        //逐渐上升效果
        riseAnimator = ValueAnimator.ofFloat(0, 1);
        riseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 17509, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the interpolated fraction, so the decelerate curve shapes the motion.
                // Example: if the two margins convert to 110 and 176 px, the delta is 66 and a
                // fraction of 0.5 gives a bottom margin of 143 px.
                float percent = valueAnimator.getAnimatedFraction();
                // The cast requires the text view to sit directly in a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) creditText.getLayoutParams();
                params.bottomMargin = (int) (bottomMarginStart + percent * marginDelta);
                creditText.setLayoutParams(params);
            }
        });
        riseAnimator.setInterpolator(new DecelerateInterpolator());
        riseAnimator.setDuration(1245);
        riseAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 17510, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animator);
                // onAnimationEnd also fires when the rise is cancelled, so a cancel starts the
                // fade too; reset relies on cancelling the fade afterwards.
                fadeAnimator.start();
            }
        });
        // Loaded once per instance; getRenlaZoDuration() and showCredit() both depend on it.
        coinAnimation = FrameByFrameAnimationDrawable.loadAnimation(context, R.drawable.live_lesson_coin_anim);
    }

    /**
     * 动画复位
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!canAnimate()) return;
        // Advancing the token makes every step showCredit has already queued find a stale token
        // and return.
        showToken++;
        if (riseAnimator != null && riseAnimator.isRunning()) {
            // The rise is cancelled before the fade is checked because its end listener starts the
            // fade; the next check then stops that fade.
            riseAnimator.cancel();
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        if (coinAnimation != null && coinAnimation.isRunning()) {
            coinAnimation.stop();
        }
        // Clearing the drawable takes the coin animation off the image, so the next show sets it
        // again.
        coinImage.setImageDrawable(null);
        creditText.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) creditText.getLayoutParams();
        // Restores the rise's starting position and full opacity, undoing a partly finished rise
        // or fade.
        params.bottomMargin = bottomMarginStart;
        creditText.setLayoutParams(params);
        creditText.setAlpha(1f);
    }

    /**
     * 动画资源释放
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets while canAnimate is still true, then marks the instance released so later reset
        // and showCredit calls stop early. The animators and the coin animation stay referenced.
        reset();
        context = null;
        released = true;
    }

    /**
     * 获取动画时长
     *
     * @return 逐帧动画总时长
     */
    public int getRenlaZoDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17506, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // This is 0 when prepareAnimators never ran, for instance when a view was missing;
        // RenlaZoManager then schedules its cleanup with no delay.
        if (coinAnimation != null) {
            return coinAnimation.getTotalTime();
        }
        return 0;
    }

    /**
     * 显示一个课领钻动画
     *
     * @param coinAdd 所显示的+几课领钻
     */
    public void showCredit(String coinAdd) {
        if (PatchProxy.proxy(new Object[]{coinAdd}, this, changeQuickRedirect, false, 17505, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!canAnimate()) return;

        creditText.setText(coinAdd);
        // Captured so each queued step can tell whether a reset came after this call. A second
        // showCredit with no reset in between shares the token, so the steps of both calls run.
        final int token = showToken;

        // Timeline after a show: the coin frames start on the next message, the sound plays at 581
        // ms, and the text appears and rises at 996 ms for 1245 ms. It then fades for 249 ms,
        // finishing near 2490 ms.
        creditText.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17511, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Skipped when a reset has run since this show.
                if (token != showToken) return;
                // The same drawable instance is set and started on every show.
                coinImage.setImageDrawable(coinAnimation);
                coinAnimation.start();
            }
        });
        creditText.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17512, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (token != showToken) return;
                creditText.setVisibility(View.VISIBLE);
                // The text is made visible before the rise starts so the motion can be seen; the
                // fade follows from the rise's end listener.
                riseAnimator.start();
            }
        }, 996);
        // Queued after the text step but due at 581 ms, so it runs first, since delayed posts run
        // by due time, not call order.
        creditText.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17513, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (token != showToken) return;
                SoundEffectManager.getInstance().playSound(R.raw.coin_sound);
            }
        }, 581);
    }
}
