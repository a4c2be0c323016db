package com.dradenor.yike.mvp.endclass.view;

import android.content.DialogInterface;
import android.view.View;

/** The end-of-class screen: shown with its animation, then the class's score and the exit button. */
public interface IEndClassView {
    void showView();

    /** The score the student got in the class; type 1 shows none. */
    void showResult(int score, int type);

    /** {@code l} hears the exit button. */
    void setListener(View.OnClickListener l, DialogInterface.OnDismissListener onDismissListener);

    void release();
}
