/*
 * Copies the switch list from the GrayLevel response into AppSwitchConfig, one entry per key. The
 * class holds only a static method and cannot be instantiated.
 */
package com.baidu.homework.activity.index;

import android.text.TextUtils;

import com.baidu.homework.belvozo.config.AppSwitchConfig;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.net.model.v1.GrayLevel;

import java.util.List;

/**
 * 把启动时 GrayLevel 接口下发的开关列表写进 AppSwitchConfig，各功能从那里读取。
 */
public class LiveSwitchProcessor {

    private LiveSwitchProcessor() {
    }

    /**
     * 每个有 key 的开关按 key 存入；没有 key 的跳过。列表里没有的开关保持原样。
     */
    public static void saveSwitches(List<GrayLevel.SwitchListItem> switchList) {
        if (switchList == null) {
            return;
        }
        for (GrayLevel.SwitchListItem switchItem : switchList) {
            // Null items and items with an empty key are skipped; the rest of the list is still
            // processed.
            if (switchItem == null || TextUtils.isEmpty(switchItem.key)) {
                continue;
            }
            AppSwitchItem item = new AppSwitchItem();
            item.match = switchItem.match;
            // A null value is stored as "", while match is copied as it came.
            item.value = switchItem.value == null ? "" : switchItem.value;
            // Each switch is written in list order, one call per item.
            AppSwitchConfig.setSwitch(switchItem.key, item);
        }
    }
}
