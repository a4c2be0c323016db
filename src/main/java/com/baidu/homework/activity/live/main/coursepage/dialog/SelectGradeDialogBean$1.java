/*
 * A preference-key descriptor that takes its default value from
 * KEY_LIVE_LAST_TIME_SHOW_SELECT_GRADE_DIALOG but appends the user id to that key's namespace.
 * Reads and writes through it therefore land in a separate namespace for each uid.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.PreferenceKeyUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SelectGradeDialogBean$1 implements LivePreferenceUtils.DefaultValueInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Appended to the base namespace in getNameSpace.
     */
    final long uid;
    final SelectGradeDialogStep outer;

    SelectGradeDialogBean$1(SelectGradeDialogStep outer, long uid) {
        this.uid = uid;
        this.outer = outer;
    }

    @Override
    public Object getDefaultValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return LiveCommonPreference.KEY_LIVE_LAST_TIME_SHOW_SELECT_GRADE_DIALOG.getDefaultValue();
    }

    @Override
    public String getKey() {
        // getKey and isUser delegate to PreferenceKeyUtils with this descriptor and have no patch
        // check.
        return PreferenceKeyUtils.getKey(this);
    }

    @Override
    public String getNameSpace() {
        // The uid is concatenated with no separator. For example, base namespace "ns" and uid 1234
        // give "ns1234".
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // namespace is kept per user
        return (LiveCommonPreference.KEY_LIVE_LAST_TIME_SHOW_SELECT_GRADE_DIALOG.getNameSpace() + this.uid);
    }

    @Override
    public boolean isUser() {
        return PreferenceKeyUtils.isUser(this);
    }
}
