/*
 * Shows or hides an in-fragment update prompt from the cached update record for a package. A
 * missing record or a needUpdate of 0 hides the container and returns false. Otherwise it sets a
 * click policy for the update type, shows the container, logs a stat event, renders the update
 * view and returns true.
 */
package app.update.banner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.syronix.airclass.sale.R;

import app.liveupdate.AppUpdateDialog;
import stat.StatLogger;

/**
 * 更新提示帮助类
 */
public class UpdateBannerHelper {

    /**
     * 尝试显示更新提示
     *
     * @param fragment    当前Fragment
     * @param packageName 包名
     * @param pageId      页面ID
     * @return 是否显示了更新提示
     */
    public static boolean showUpdateBanner(LiveSelectTabFragment fragment, String packageName, String pageId) {
        // Nothing is touched unless the fragment is attached to an activity.
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }

        AppUpdateStoreItem updateInfo = AppUpdateStoreInfo.getInstance().getUpdateInfo(packageName);
        ViewGroup dialogLayout = (ViewGroup) fragment.findViewById(R.id.live_container_dialog_root_layout);

        // Clearing the children and the listener resets any prompt left by an earlier call.
        if (updateInfo == null || updateInfo.needUpdate == 0) {
            // 不需要更新时隐藏提示
            dialogLayout.removeAllViews();
            dialogLayout.setVisibility(View.GONE);
            dialogLayout.setOnClickListener(null);
            return false;
        }

        // 根据更新类型设置点击事件
        switch (updateInfo.needUpdate) {
            // Type 1 sets a listener that does nothing, so taps on the container are consumed
            // instead of reaching the views beneath it.
            case 1:
                // 拦截点击，不做处理
                dialogLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 2:
                dialogLayout.setOnClickListener(null);
                break;
        }

        // 显示更新提示并记录统计
        dialogLayout.setVisibility(View.VISIBLE);
        // updateType is sent as text, so a needUpdate of 2 becomes "2".
        StatLogger.sendStat("N30_0_1",
                "", "", "", "",
                StatLogger.pageName, pageId,
                "updateType", updateInfo.needUpdate + "");

        // 显示更新对话框
        AppUpdateDialog.showUpdateView(dialogLayout, updateInfo, pageId);
        return true;
    }
}
