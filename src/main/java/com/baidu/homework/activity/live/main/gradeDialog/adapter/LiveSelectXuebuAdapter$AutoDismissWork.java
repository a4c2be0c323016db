package com.baidu.homework.activity.live.main.gradeDialog.adapter;

import com.baidu.homework.livecommon.work.PriorityTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Delayed task that closes the tips popup. It goes through dismissTips, so it does nothing once
 * the activity is finishing.
 */
public class LiveSelectXuebuAdapter$AutoDismissWork extends PriorityTask {
    final LiveSelectXuebuAdapter adapter;

    public static ChangeQuickRedirect changeQuickRedirect;

    LiveSelectXuebuAdapter$AutoDismissWork(LiveSelectXuebuAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void work() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveSelectXuebuAdapter.LOG.e("LiveSelectXuebuAdapter", " 年级tips气泡3s自动消失");
        this.adapter.dismissTips();
    }
}
