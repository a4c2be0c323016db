/*
 * Clears what AppUpdateStoreInfo holds, so update-prompt info from an earlier run is not reused.
 */
package saleroute;

import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;

/**
 * 选课页初始化时清掉上次留下的页面缓存（升级提示信息会在首页数据回来后重新存入）。
 */
public final class LiveInitializer {
    private LiveInitializer() {
    }

    /**
     * 课程页（我的课程）打开时的初始化：和选课页一样，先清掉上次留下的页面缓存。
     */
    public static void init() {
        clearCache();
    }

    public static void clearCache() {
        AppUpdateStoreInfo.getInstance().clear();
    }
}
