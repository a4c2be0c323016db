/*
 * Sets up the medal dialog: its layout, one download task for the medal image, and showing without
 * waiting for that download. The medal field must be set before getDownloadTask is called, or no
 * task is produced.
 */
package com.dradenor.yike.senior.reward.common;

import android.content.Context;
import com.syronix.airclass.sale.R;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.download.ResDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 勋章类型
 */
public class RewardMedalOption extends BaseDialogOption {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CourseTaskPopup.MedalItem medal;

    @Override
    public int getViewResId() {
        return R.layout.live_teaching_senior_reward_medal_layout;
    }

    @Override
    public List<ResDownloadTask> getDownloadTask(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 56880, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // A missing medal or an empty medalUrl yields null rather than an empty task list.
        if (medal == null) {
            return null;
        }
        if (TextUtils.isEmpty(medal.medalUrl)) {
            return null;
        }
        List<ResDownloadTask> list = new ArrayList<>();
        list.add(new ResDownloadTask(context, medal.medalUrl));
        return list;
    }

    /**
     * Returning false lets the medal dialog open while its image may still be downloading.
     */
    @Override
    public boolean getNeedWaitResDownload() {
        return false;
    }
}
