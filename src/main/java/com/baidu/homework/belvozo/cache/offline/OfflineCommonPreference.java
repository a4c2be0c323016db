/*
 * Declares offline preference entries, each with its default value, for LivePreferenceUtils; the
 * one entry is a boolean that defaults to false. Key text and the user-scoped flag come from
 * PreferenceKeyUtils. The namespace is the enum's simple class name, worked out on the first call
 * and then cached.
 */
package com.baidu.homework.belvozo.cache.offline;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceKeyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum OfflineCommonPreference implements LivePreferenceUtils.DefaultValueInterface {
    //是否开启mix流
    KEY_OFFLINE_IS_MIX_LOCAL(new BooleanDefaultValue(false));

    public static ChangeQuickRedirect changeQuickRedirect;
    private Object defaultValue;

    OfflineCommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getKey() {
        return PreferenceKeyUtils.getKey(this);
    }


    /**
     * Static, so one cached value is shared by every constant; it stays null until the first
     * getNameSpace call fills it.
     */
    static String namespace;

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13070, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String nameSpace = namespace;
            if (nameSpace == null) {
                // getDeclaringClass rather than getClass, so a constant with its own body would
                // still yield OfflineCommonPreference.
                nameSpace = getDeclaringClass().getSimpleName();
            }

            namespace = nameSpace;
            return nameSpace;
        }
    }

    @Override
    public boolean isUser() {
        return PreferenceKeyUtils.isUser(this);
    }
}
