/*
 * A plain Dialog whose dismiss can be taken over by an installed patch. Unless PatchProxy reports
 * the call as handled, it dismisses normally. The constructor only passes the context on.
 */
package com.baidu.homework.belvozo.choose.core;

import android.app.Dialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13125, new Class[0]
                , Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }

    protected ChooseDialog(Context context) {
        super(context);
    }
}
