/*
 * Sets up a dialog that shows a star count and a score held as strings, with its own layout and
 * nothing to prefetch.
 */
package com.dradenor.yike.senior.reward.common;

import android.content.Context;
import com.syronix.airclass.sale.R;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.senior.reward.download.ResDownloadTask;

import java.util.List;

/**
 * 展示星数和分数
 */
public class RewardStarAndScoreOption extends BaseDialogOption {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 星数
     */
    public String starCount;
    /**
     * 分数
     */
    public String score;

    @Override
    public int getViewResId() {
        return R.layout.live_teaching_senior_reward_star_and_score_layout;
    }

    /**
     * Null tells callers there are no resources to download for this dialog.
     */
    @Override
    public List<ResDownloadTask> getDownloadTask(Context context) {
        return null;
    }
}
