/*
 * Keeps switches in one process-wide concurrent map keyed by switch name, either H5ConfigKey.key
 * or a raw name. setSwitch writes, or removes when the item is null. get and its two aliases,
 * getConfig and getAppSwitchItem, read by key, and getValue reads just the value string.
 */
package com.baidu.homework.belvozo.config;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;

import java.util.concurrent.ConcurrentHashMap;

import h5config.H5ConfigKey;

/**
 * 服务端开关的内存表：启动时 GrayLevel 的 switchList（LiveSwitchProcessor）和 AppSwitchMatch
 * （FlutterLoginSwitchUtil）写入，各处按 H5ConfigKey 读取。没收到的开关读作关（match 0）。
 */
public class AppSwitchConfig {
    /**
     * ConcurrentHashMap accepts no null key or value, which is why setSwitch drops a null key and
     * turns a null item into a remove.
     */
    private static final ConcurrentHashMap<String, AppSwitchItem> SWITCHES = new ConcurrentHashMap<>();

    private AppSwitchConfig() {
    }

    public static void setSwitch(H5ConfigKey key, AppSwitchItem item) {
        if (key == null) {
            return;
        }
        setSwitch(key.key, item);
    }

    /** 按接口里的开关名存；item 为 null 时删掉该开关。 */
    public static void setSwitch(String key, AppSwitchItem item) {
        if (key == null) {
            return;
        }
        if (item == null) {
            SWITCHES.remove(key);
        } else {
            SWITCHES.put(key, item);
        }
    }

    /** 该开关；没收到过时返回一个关着的开关（不为 null）。 */
    public static AppSwitchItem get(H5ConfigKey key) {
        AppSwitchItem item = key == null ? null : SWITCHES.get(key.key);
        // On a miss this returns a new default item that is never stored, so a caller changing it
        // does not affect later reads.
        return item != null ? item : new AppSwitchItem();
    }

    public static AppSwitchItem getConfig(H5ConfigKey key) {
        return get(key);
    }

    public static AppSwitchItem getAppSwitchItem(H5ConfigKey key) {
        return get(key);
    }

    /** 按接口里的开关名取开关附带的值；没收到时为空串。 */
    public static String getValue(String key) {
        AppSwitchItem item = key == null ? null : SWITCHES.get(key);
        return item == null || item.value == null ? "" : item.value;
    }

    public static void clear() {
        SWITCHES.clear();
    }
}
