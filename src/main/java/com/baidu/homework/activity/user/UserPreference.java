/*
 * Defines the user-related preference keys, each carrying its default value, and reads and writes
 * them through PreferenceUtils, which receives the constant itself as the key. All constants share
 * one namespace string, taken from the enum's simple name.
 */
package com.baidu.homework.activity.user;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import preferencekeys.Namespace;

@Namespace
public enum UserPreference implements PreferenceUtils.DefaultValueInterface {
    /**
     * The literal -1 boxes to an Integer here, while VERIFY_SMS_ID's -1l boxes to a Long.
     */
    KEY_MY_PROPRIETARY_INVITATION_CODE(-1),// 自己的专属邀请码
    USE_VERIFY_CODE_LOGIN(false),
    NEW_USER(false),
    VERIFY_SMS_ID(-1l),
    // 个人信息完善度是否已经弹出过弹窗
    IS_COMPLETED_INFO_TIPS_SHOW(true);

    private Object defaultValue;
    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Static, so it is computed once and shared by every constant; getDeclaringClass yields
     * UserPreference even for a constant with its own body.
     */
    static String namespace;


    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void set(Object paramT) {
        PreferenceUtils.setValue(this, paramT);
    }

    @Override
    public Object get() {
        return PreferenceUtils.getValue(this);
    }
    @Override
    public Object get(Class as) {
        // Leaves the typed conversion to PreferenceUtils, using the requested class.
        return PreferenceUtils.getTypedValue(this, as);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
