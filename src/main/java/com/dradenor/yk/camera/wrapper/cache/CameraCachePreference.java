/*
 * Enum of two stored cache entries for the camera features, each giving the preference helper its
 * key, a namespace, an empty HashMap as its default value and isUser returning true. getKey hands
 * the constant to PreferenceKeyUtils. getNameSpace works out the namespace once and shares it
 * between both constants through a static field.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceKeyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Title: CameraCachePreference  相机缓存
 */
public enum CameraCachePreference implements LivePreferenceUtils.DefaultValueInterface {

    /**
     * Each constant is one stored entry keyed by PreferenceKeyUtils.getKey. Its empty HashMap is
     * the value used when nothing has been stored yet.
     */
    KEY_CORRECT_PHOTO_CACHE(new HashMap()),//答疑识别缓存

    KEY_AI_PAPER_ANALYSIS_CACHE(new HashMap());//AI试卷分析缓存


    /**
     * Returned by getDefaultValue; each constant gets its own HashMap instance.
     */
    private Object defaultValue;
    static String namespace;
    CameraCachePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;

    }

    @Override
    public String getKey() {
        return PreferenceKeyUtils.getKey(this);
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57959, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The first call stores getDeclaringClass().getSimpleName(), here "CameraCachePreference",
        // in the static field, and later calls on either constant return that stored value.
        String name = namespace;
        if (name == null) {
            name = getDeclaringClass().getSimpleName();
        }
        namespace = name;
        return name;
    }

    @Override
    public boolean isUser() {
        return true;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
