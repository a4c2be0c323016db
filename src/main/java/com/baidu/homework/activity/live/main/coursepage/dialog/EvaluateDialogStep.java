/*
 * A dialog step with no request. start reports -1 at once, and show opens the fragment's evaluate
 * dialog only when a stored preference equals 1.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EvaluateDialogStep extends DialogStep {

    public static ChangeQuickRedirect changeQuickRedirect;


    public EvaluateDialogStep(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.fragmentRef.get() == null) {
            return false;
        } else {
            // Only the exact stored value 1 triggers the dialog; any other value returns false.
            if (LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG) == 1) {
                this.fragmentRef.get().showEvaluateDialog();
                return true;
            }
            return false;
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1847, new Class[0], Void.TYPE).isSupported && this.fragmentRef.get() != null) {
            this.fragmentRef.get().dismissEvaluateDialog();
        }
    }

    @Override
    public void start(Callback2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1845, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
            // -1 is boxed to an Integer for the callback.
            callback.callback(-1);
        }
    }
}
