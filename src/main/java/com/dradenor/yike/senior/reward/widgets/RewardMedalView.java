/*
 * Medal reward dialog view: once inflated it finds the medal picture, name and description views
 * and wires the confirm button to close the dialog through its delegate. setOption fills them from
 * a medal option and plays the medal sound.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.dradenor.yike.senior.reward.common.BaseDialogOption;
import com.dradenor.yike.senior.reward.common.RewardMedalOption;
import com.dradenor.yike.senior.sound.SoundType;
import com.syronix.airclass.sale.R;

/**
 * 勋章奖励弹窗视图：勋章图片、名字和说明。
 */
public class RewardMedalView extends BaseRewardDialogView {
    private RecyclingImageView mMedalIv;
    private TextView mNameTv;
    private TextView mDescTv;

    public RewardMedalView(Context context) {
        super(context);
    }

    public RewardMedalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardMedalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        mMedalIv = findViewById(R.id.reward_medal_iv);
        mNameTv = findViewById(R.id.reward_medal_name_tv);
        mDescTv = findViewById(R.id.reward_medal_desc_tv);
        // The confirm button only closes the dialog through dismiss rather than applyClick, so
        // onApplyClick is not reported while onDismiss still is.
        findViewById(R.id.reward_confirm_btn).setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.dismiss();
            }
        });
    }

    @Override
    public void setOption(BaseDialogOption option) {
        // Expects a medal option; an option without a medal leaves the views as they are and plays
        // no sound.
        RewardMedalOption medalOption = (RewardMedalOption) option;
        if (medalOption == null || medalOption.medal == null) {
            return;
        }
        mMedalIv.bind(medalOption.medal.medalUrl, R.drawable.live_teaching_senior_reward_medal_default,
                R.drawable.live_teaching_senior_reward_medal_default);
        mNameTv.setText(medalOption.medal.medalName);
        mDescTv.setText(medalOption.medal.medalDesc);
        // The sound plays each time an option with a medal is set, not only when the dialog first
        // shows.
        SoundEffectManager.getInstance().playSound(SoundType.MEDAL.getRawId());
    }
}
