/*
 * Shows a reward dialog's star and score lines and plays the star sound each time an option
 * arrives. initView must run before setOption, because setOption writes into the two text views
 * that initView looks up. The confirm button closes the dialog through the delegate held by the
 * base class.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.dradenor.yike.senior.reward.common.BaseDialogOption;
import com.dradenor.yike.senior.reward.common.RewardStarAndScoreOption;
import com.dradenor.yike.senior.sound.SoundType;
import com.syronix.airclass.sale.R;

/**
 * 星星和学分奖励弹窗视图：获得的星星数和学分，各自为空时不显示那一行。
 */
public class RewardStarAndScoreView extends BaseRewardDialogView {
    private TextView mStarTv;
    private TextView mScoreTv;

    public RewardStarAndScoreView(Context context) {
        super(context);
    }

    public RewardStarAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardStarAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        mStarTv = findViewById(R.id.reward_star_count_tv);
        mScoreTv = findViewById(R.id.reward_score_tv);
        // With no delegate set, a tap does nothing and the dialog stays open.
        findViewById(R.id.reward_confirm_btn).setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.dismiss();
            }
        });
    }

    @Override
    public void setOption(BaseDialogOption option) {
        // Any other option subclass fails this cast; a null option hides both lines.
        RewardStarAndScoreOption starOption = (RewardStarAndScoreOption) option;
        bind(mStarTv, starOption == null ? null : starOption.starCount);
        bind(mScoreTv, starOption == null ? null : starOption.score);
        // The sound plays even when both lines end up hidden.
        SoundEffectManager.getInstance().playSound(SoundType.STAR.getRawId());
    }

    /**
     * A null or empty text clears the view and hides it with GONE, so it takes no room in the
     * layout; for example, a starCount of "3" shows its line and "" hides it.
     */
    private static void bind(TextView view, String text) {
        view.setText(text == null ? "" : text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
