/*
 * Turns a score update into a notification and a pop-up animation of digits. updateUserScore drops
 * updates whose added or total score is not positive. Otherwise it calls the requester, which
 * updates the user store and avatar labels, and then calls play. play asks the requester for the
 * user's container, builds a new IMCReceiveScoreView inside it, and passes one drawable for each
 * decimal digit of the added score. The request given to that view supplies the layout, the digit
 * images, no sound and the pop-and-fade animator.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.hx.imc.receivescore.IMCReceiveScoreRequest;
import com.dradenor.yike.mvp.hx.imc.receivescore.IMCReceiveScoreView;
import com.dradenor.yike.mvp.record.service.score.MixScoreLog;

import java.lang.ref.WeakReference;

import logging.Logger;

public class RcdScorePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public because RcdScoreParser reads the activity from it to decide whether to drop a
     * message.
     */
    public RcdScoreInputer inputer;
    private RcdScoreRequester requester;
    Logger log = new Logger("HxScorePlugin", true);
    IMCReceiveScoreView imcReceiveScoreView;

    public RcdScorePlugin(RcdScoreInputer inputer, RcdScoreRequester requester) {
        // inputer must not be null; its activity becomes the presenter's activity.
        super(inputer.mActivity);
        this.inputer = inputer;
        this.requester = requester;
    }

    public void updateUserScore(long uid, int score, int totalScore) {
        if (PatchProxy.proxy(new Object[]{uid,
                score, totalScore}, this, changeQuickRedirect, false, 52220, new Class[]{long.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MixScoreLog.L.e("RcdScorePlugin", "31027更新学分：" + uid + " add :" + score + " totalScore:" + totalScore);
        // Both values must be positive. For example, (uid, 3, 0) or (uid, 0, 12) updates neither
        // the store nor the labels, and plays no animation.
        if (score > 0 && totalScore > 0) {
            requester.notifyUserScoreUpdata(uid, score, totalScore);
            play(uid, score);
        }
    }

    /**
     * Maps a digit from 0 to 9 to its drawable; any other value returns 0.
     */
    private int getScoreImageResource(int digit) {
        int result = 0;
        switch (digit) {
            case 0:
                result = R.drawable.lianmai_score_0;
                break;
            case 1:
                result = R.drawable.lianmai_score_1;
                break;
            case 2:
                result = R.drawable.lianmai_score_2;
                break;
            case 3:
                result = R.drawable.lianmai_score_3;
                break;
            case 4:
                result = R.drawable.lianmai_score_4;
                break;
            case 5:
                result = R.drawable.lianmai_score_5;
                break;
            case 6:
                result = R.drawable.lianmai_score_6;
                break;
            case 7:
                result = R.drawable.lianmai_score_7;
                break;
            case 8:
                result = R.drawable.lianmai_score_8;
                break;
            case 9:
                result = R.drawable.lianmai_score_9;
                break;
        }
        return result;
    }


    /**
     * Returns null when the requester finds no container for this user, and play then returns
     * without animating.
     */
    private IMCReceiveScoreView getScoreView(long userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 52222, new Class[]{long.class}, IMCReceiveScoreView.class);
        if (proxy.isSupported) return (IMCReceiveScoreView) proxy.result;

        FrameLayout parent = requester.getScoreAnimParent(userId);
        if (parent == null) return null;
        // A new view is built for every animation; the activity is held only through a
        // WeakReference.
        return new IMCReceiveScoreView(new WeakReference<>(inputer.mActivity), new IMCReceiveScoreRequest() {
            @Override
            public ViewGroup getParentView() {
                return parent;
            }

            @Override
            public int getResoureLayoutId() {
                return R.layout.mvp_plugin_lianmai_window_receive_score_layout;
            }

            @Override
            public int getScoreImageResource(int digit) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 52225, new Class[]{int.class}, Integer.TYPE);
                if (proxy.isSupported) return (Integer) proxy.result;
                return RcdScorePlugin.this.getScoreImageResource(digit);
            }

            @Override
            public boolean needPlayAudioEffect() {
                // The score animation plays without a sound effect.
                return false;
            }

            // Pops the digits from scale 0 to 1 over 500 ms with an overshoot. After that, with a
            // 200 ms start delay, they fade out, shrink to 0 and move 20 px right and down over
            // 500 ms, so about 1200 ms in all.
            @Override
            public AnimatorSet getScoreAnimatorSet(View anchorView) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{anchorView}, this, changeQuickRedirect, false, 52226, new Class[]{View.class}, AnimatorSet.class);
                if (proxy.isSupported) return (AnimatorSet) proxy.result;
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(anchorView, "scaleX", 0, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(anchorView, "scaleY", 0, 1.0f);
                AnimatorSet scaleSet = new AnimatorSet();
                scaleSet.setDuration(500);
                scaleSet.setInterpolator(new OvershootInterpolator());
                scaleSet.playTogether(scaleX, scaleY);
                //透明度
                ObjectAnimator alpha = ObjectAnimator.ofFloat(anchorView, "alpha", 1.0f, 0);
                // moveSet.setDuration(500) below sets every child's duration, so the fade also
                // lasts 500 ms.
                alpha.setDuration(200);
                //右下角移动
                ObjectAnimator moveY = ObjectAnimator.ofFloat(anchorView, "translationY", 0, 20);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(anchorView, "translationX", 0, 20);
                //缩小
                ObjectAnimator disappearX = ObjectAnimator.ofFloat(anchorView, "scaleX", 1.0f, 0);
                ObjectAnimator disappearY = ObjectAnimator.ofFloat(anchorView, "scaleY", 1.0f, 0);
                AnimatorSet moveSet = new AnimatorSet();
                moveSet.setStartDelay(200);
                moveSet.playTogether(alpha, moveY, moveX, disappearX, disappearY);
                moveSet.setDuration(500);
                //最终动画
                AnimatorSet resultSet = new AnimatorSet();
                // Sequential play makes the fade-out wait for the pop-in to finish, then for
                // moveSet's own 200 ms delay.
                resultSet.playSequentially(scaleSet, moveSet);
                return resultSet;
            }
        });
    }

    private void play(long userId, int addScore) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Integer(addScore)}, this, changeQuickRedirect, false, 52221, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        IMCReceiveScoreView scoreView = getScoreView(userId);
        if (scoreView == null) return;
        // Scores of 10 and up are split into decimal digits, e.g. 25 shows the images for 2 and
        // then 5.
        if (addScore > 9) {
            String digits = String.valueOf(addScore);
            int[] images = new int[digits.length()];
            for (int i = 0; i < digits.length(); i++) {
                // Subtracting '0' turns a digit character into its value: '5' - '0' is 5.
                images[i] = getScoreImageResource(digits.charAt(i) - '0');
            }
            scoreView.playAnimator(images, userId);
        } else {
            // Calls from updateUserScore only reach here with a score from 1 to 9, which gives a
            // single image.
            scoreView.playAnimator(new int[]{getScoreImageResource(addScore)}, userId);
        }

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 52223, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
    }
}
