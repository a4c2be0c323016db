/*
 * Routed service through which other modules build and show reward dialogs: one method fills a
 * star-and-score option, and showDialog hands an option of this module's kind to RewardDialog,
 * which does the loading and showing.
 */
package com.dradenor.yike.senior.reward;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.IDialogOption;
import com.baidu.homework.router.service.IRewardDialogService;
import com.dradenor.yike.senior.reward.common.BaseDialogOption;
import com.dradenor.yike.senior.reward.common.RewardStarAndScoreOption;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

/**
 * 奖励弹窗服务：星星学分、勋章、宝箱弹窗都从这里展示。
 */
@Route(path = "/teachsenior/live/rewarddialog")
public class RewardDialogServiceImpl implements IRewardDialogService {

    /**
     * The router creates the service; it needs no setup.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public IDialogOption buildStarAndScoreDiaologOptionForInstance(String starCount, String score) {
        // The counts stay strings and are stored as given.
        RewardStarAndScoreOption option = new RewardStarAndScoreOption();
        option.starCount = starCount;
        option.score = score;
        return option;
    }

    /** Shows the option's dialog; an option of another kind, or no live activity, shows nothing. */
    @Override
    public void showDialog(Activity activity, IDialogOption option) {
        if (activity == null || activity.isFinishing() || !(option instanceof BaseDialogOption)) {
            return;
        }
        // Each call makes a new dialog, which shows only once its interceptor and downloads
        // succeed.
        new RewardDialog(activity, (BaseDialogOption) option).showDialog();
    }
}
