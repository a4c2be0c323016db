/*
 * Two-button exit dialog: tapping either button closes the dialog and then, if a listener is set,
 * forwards the tap to the matching listener.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class ExerciseExitDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private ImageView cancelView;
    private View.OnClickListener cancelListener;
    private ImageView sureView;
    private View.OnClickListener sureListener;

    protected ExerciseExitDialog() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1287, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissal comes before the callback, so the listener runs with the dialog already
        // closed. It receives the stored cancelView or sureView rather than the tapped view, and
        // clicks from any other id are ignored.
        if (v.getId() == R.id.cancel_iv) {
            dismiss();
            if (this.cancelListener != null) {
                this.cancelListener.onClick(this.cancelView);
            }
        } else if (v.getId() == R.id.sure_iv) {
            dismiss();
            if (this.sureListener != null) {
                this.sureListener.onClick(this.sureView);
            }
        }
    }
}
