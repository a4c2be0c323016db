/*
 * Shows the voice-recording prompt: a mike or cancel icon, a hint line, a volume meter and a
 * countdown number. The owner calls onRecording while recording, showCancelPrompt to switch to the
 * cancel prompt, showVolumeView to switch back, and setVisibility(GONE) to hide and reset. The
 * shared isBackWhen state ties these calls together. Once the countdown starts, showVolumeView is
 * ignored. Once the cancel prompt interrupts a countdown, onRecording does not bring the countdown
 * back until the view is hidden.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 语音录制时显示控件
 */
public class VoicePromptShowView extends LinearLayout {
    /**
     * Patch hook read by each PatchProxy.proxy call below; when a proxy reports isSupported, the
     * method returns early and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    private TextView mPromptText;
    private ImageView mMainImageView;
    private ImageView mVolumeImageView;
    private TextView mReciprocalText;

    /**
     * Countdown state. It is DEFAULT after construction or hiding, RUNING while onRecording shows
     * the countdown, and CANCEL_PROMPT once showCancelPrompt interrupts a running countdown.
     */
    private PromptState isBackWhen = PromptState.RECIPROCAL_DEFAULT;
    /**
     * Set when the scale-in animation plays on becoming visible and cleared on GONE, so repeated
     * VISIBLE calls animate only once per showing.
     */
    boolean isAnimationRun = false;

    public enum PromptState {
        RECIPROCAL_CANCEL_PROMPT,
        RECIPROCAL_DEFAULT,
        RECIPROCAL_RUNING;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public VoicePromptShowView(Context context) {
        super(context);
    }

    public VoicePromptShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_common_voice_show_view, this);

        mPromptText = contentView.findViewById(R.id.prompt_text);
        mMainImageView = contentView.findViewById(R.id.mike_icon);
        mVolumeImageView = contentView.findViewById(R.id.volume_icon);
        mReciprocalText = contentView.findViewById(R.id.reciprocal_text);

    }

    /**
     * Resolves a drawable id by name within the app package; Resources.getIdentifier returns 0
     * when no such drawable exists.
     */
    private int _getResourceDrawableID(String drawableName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawableName}, this, changeQuickRedirect, false, 15185, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResources().getIdentifier(drawableName, "drawable", this.mContext.getPackageName());
    }

    /**
     * Restores the idle layout used after hiding: hint without background, mike icon with a 3dp
     * left margin, countdown hidden and meter shown.
     */
    private void showDefaultView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPromptText.setVisibility(VISIBLE);
        mPromptText.setBackgroundDrawable(null);
        mPromptText.setText("  手指上滑，取消发送  ");
        mMainImageView.setImageResource(R.drawable.live_common_voice_mike_icon);
        mMainImageView.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) mMainImageView.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(3.0F);
        params.rightMargin = 0;
        mMainImageView.setLayoutParams(params);

        mReciprocalText.setVisibility(GONE);
        mVolumeImageView.setVisibility(VISIBLE);
    }

    /**
     * 表明手指停在控件上且处于说话状态
     *
     * @param volume   录音音量
     * @param duration 录音时间
     */
    public void onRecording(int volume, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume), new Integer(duration)}, this, changeQuickRedirect, false, 15183, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A duration under 10 switches to countdown mode unless the cancel prompt has taken over.
        // For example, duration 7 in DEFAULT shows "7", hides the meter and makes the mike
        // INVISIBLE so it keeps its space. In CANCEL_PROMPT the same call falls through to the
        // meter.
        if (duration < 10 && isBackWhen != PromptState.RECIPROCAL_CANCEL_PROMPT) {
            mReciprocalText.setVisibility(VISIBLE);
            mVolumeImageView.setVisibility(GONE);
            mMainImageView.setVisibility(INVISIBLE);
            mPromptText.setText("  手指上滑，取消发送  ");
            mReciprocalText.setText("" + duration);
            isBackWhen = PromptState.RECIPROCAL_RUNING;
            return;
        }
        // Volume levels 0 to 4 map to amp1 to amp5, and any other value shows amp1; e.g. 3 gives
        // amp4 and 9 gives amp1.
        mReciprocalText.setVisibility(GONE);
        switch (volume) {
            case 0:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp1);
                break;
            case 1:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp2);
                break;
            case 2:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp3);
                break;
            case 3:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp4);
                break;
            case 4:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp5);
                break;
            default:
                mVolumeImageView.setImageResource(R.drawable.live_common_voice_amp1);
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 15186, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding resets the countdown state and layout so the next showing starts clean. VISIBLE
        // plays the scale-in once per showing, and INVISIBLE touches neither before the base call
        // applies the change.
        if (visibility == GONE) {
            isBackWhen = PromptState.RECIPROCAL_DEFAULT;
            showDefaultView();
            isAnimationRun = false;
        }else if(visibility == VISIBLE){
            if(!isAnimationRun){
                mRunnableBlurCome.run();
                isAnimationRun = true;
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Scales the whole view from 70% to full size around its centre over 100 ms; setAnimation
     * followed by startNow begins it at once.
     */
    Runnable mRunnableBlurCome = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15187, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Animation current = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            current.setDuration(100);
            setAnimation(current);
            current.startNow();
        }
    };

    /**
     * 显示放手手指取消发送
     */
    public void showCancelPrompt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Goes through the overridden setVisibility, so the first showing also plays the scale-in
        // animation.
        VoicePromptShowView.this.setVisibility(VISIBLE);
        mMainImageView.setVisibility(VISIBLE);
        mMainImageView.setImageResource(R.drawable.live_common_voice_cancel_icon);

        // Mirrors the default margins: the cancel icon gets a 3dp right margin and no left margin.
        LayoutParams params = (LayoutParams) mMainImageView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = DensityUtils.dp2px(3.0F);
        mMainImageView.setLayoutParams(params);

        mPromptText.setVisibility(VISIBLE);
        mPromptText.setText("松开手指，取消发送  ");
        mPromptText.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_common_voice_text_shape));
        int horPadding = DensityUtils.dp2px(6.0F);
        int topPadding = DensityUtils.dp2px(1.0F);
        int bottomPadding = DensityUtils.dp2px(2.0F);
        mPromptText.setPadding(horPadding, topPadding, horPadding, bottomPadding);

        mVolumeImageView.setVisibility(GONE);
        // Only an active countdown moves to CANCEL_PROMPT. That state stops later onRecording
        // calls from restarting the countdown until the view is hidden.
        if (isBackWhen == PromptState.RECIPROCAL_RUNING) {
            isBackWhen = PromptState.RECIPROCAL_CANCEL_PROMPT;
            mReciprocalText.setVisibility(GONE);
        }
    }

    /**
     * 显示上滑取消界面
     */
    public void showVolumeView() {
        // Ignored while the countdown runs, so the countdown number stays on screen. In other
        // states it restores the mike icon, hint and meter, but leaves the main icon's visibility
        // and the countdown text as they are.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15181, new Class[0], Void.TYPE).isSupported || isBackWhen == PromptState.RECIPROCAL_RUNING) {
            return;
        }
        this.setVisibility(VISIBLE);
        mPromptText.setVisibility(VISIBLE);
        mPromptText.setBackgroundDrawable(null);
        mPromptText.setText("  手指上滑，取消发送  ");
        mMainImageView.setImageResource(R.drawable.live_common_voice_mike_icon);
        LayoutParams params = (LayoutParams) mMainImageView.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(3.0F);
        params.rightMargin = 0;
        mMainImageView.setLayoutParams(params);
        mVolumeImageView.setVisibility(VISIBLE);
    }
}
