/*
 * Keeps a single process-wide map from package name to AppUpdateStoreItem. storeUpdateInfo copies
 * each usable entry of a response into a new item, with nulls turned into empty strings.
 * getUpdateInfo reads an entry and clear empties the map. All three are synchronized on the one
 * instance, so stores from network callbacks and reads from the UI do not interleave.
 */
package com.baidu.homework.activity.live.update;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Indexappupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级信息的内存存放处：首页各页面拉到 Indexappupdate 后存进来，升级提示按页面/包名取用。
 * 每次启动（InitActivity）清空。
 */
public class AppUpdateStoreInfo {
    private static final AppUpdateStoreInfo INSTANCE = new AppUpdateStoreInfo();

    /**
     * Touched only inside synchronized methods.
     */
    private final Map<String, AppUpdateStoreItem> updateInfoMap = new HashMap<>();

    private AppUpdateStoreInfo() {
    }

    public static AppUpdateStoreInfo getInstance() {
        return INSTANCE;
    }

    /**
     * 按包名存入每一项；同一包名后存的覆盖先存的。空结果不改变已有信息。
     */
    public synchronized void storeUpdateInfo(Indexappupdate update) {
        // A null response or list returns without clearing, so earlier entries are kept.
        if (update == null || update.packageList == null) {
            return;
        }
        for (Indexappupdate.PackageListItem pack : update.packageList) {
            // An entry with no package name has no key, so it is skipped.
            if (pack == null || TextUtils.isEmpty(pack.packageName)) {
                continue;
            }
            // Each entry gets a new item, so an item handed out earlier is replaced in the map
            // rather than changed.
            AppUpdateStoreItem item = new AppUpdateStoreItem();
            item.needUpdate = pack.needUpdate;
            // Null fields become empty strings here, so readers need no null checks on them.
            item.updateUrl = pack.updateUrl == null ? "" : pack.updateUrl;
            item.packMd5 = pack.packMd5 == null ? "" : pack.packMd5;
            item.updateTitle = pack.updateTitle == null ? "" : pack.updateTitle;
            item.updateDesc = pack.updateDesc == null ? "" : pack.updateDesc;
            item.taskId = pack.taskId == null ? "" : pack.taskId;
            if (pack.guideStoreList != null) {
                // Copies the elements into the item's own list, so later changes to the response's
                // list do not reach it.
                item.guideStoreList.addAll(pack.guideStoreList);
            }
            // The same package name twice in one response, or across responses, leaves the last
            // one stored.
            updateInfoMap.put(pack.packageName, item);
        }
    }

    /** 该包名的升级信息；没有存过时为 null。 */
    public synchronized AppUpdateStoreItem getUpdateInfo(String packageName) {
        // HashMap would accept a null key, but a null name returns null before the lookup.
        if (packageName == null) {
            return null;
        }
        return updateInfoMap.get(packageName);
    }

    public synchronized void clear() {
        updateInfoMap.clear();
    }
}
