/*
 * Holds the upgrade fields for one package, with defaults of 0 and empty values. It decides
 * whether the upgrade is forced and whether this device's manufacturer should be sent to a store
 * app instead.
 */
package com.baidu.homework.activity.live.update;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面的升级信息：由 Indexappupdate 拆出，按页面/包名存放在 AppUpdateStoreInfo 里。
 */
public class AppUpdateStoreItem implements Serializable {
    /** 0 不需要升级，1 强制升级，2 建议升级 */
    public int needUpdate = 0;
    public String updateUrl = "";
    public String packMd5 = "";
    public String updateTitle = "";
    public String updateDesc = "";
    /** 本次升级任务的 id；关闭提示后记下，用来判断是否已提示过 */
    public String taskId = "";
    /** 需要引导去应用商店升级的厂商（与 Build.MANUFACTURER 比较，不区分大小写） */
    public List<String> guideStoreList = new ArrayList<>();

    /**
     * Only 1 counts as forced; 2, 0 and any other value do not.
     */
    public boolean isForceUpdate() {
        return needUpdate == 1;
    }

    /**
     * 本机厂商在引导应用商店名单里时，走应用商店升级，不下载安装包。
     */
    public boolean inGuideStoreList() {
        // A null or empty list means no manufacturer is guided to the store.
        if (guideStoreList == null || guideStoreList.isEmpty()) {
            return false;
        }
        // An empty manufacturer string never matches any entry.
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        for (String item : guideStoreList) {
            // Both sides are trimmed and compared ignoring case: an entry " ABC " matches the
            // manufacturer "abc". Null entries are skipped.
            if (item != null && item.trim().equalsIgnoreCase(brand.trim())) {
                return true;
            }
        }
        return false;
    }
}
