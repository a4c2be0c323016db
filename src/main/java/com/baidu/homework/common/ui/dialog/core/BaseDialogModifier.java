package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes a dialog's views after the AlertController has bound them and before the dialog
 * shows. The view handed over is the dialog's root (it holds the panel wrapper, the title,
 * the message, the custom content and both buttons). Subclasses override customModify and
 * call super to keep the added modifications.
 */
public class BaseDialogModifier {

    public interface IDialogModify {
        void modify(AlertController controller, View view);
    }

    private final List<IDialogModify> modifies = new ArrayList<>();

    /** Modifications run in the order they were added. */
    public BaseDialogModifier addModify(IDialogModify modify) {
        if (modify != null) {
            modifies.add(modify);
        }
        return this;
    }

    public void customModify(AlertController controller, View view) {
        for (IDialogModify modify : new ArrayList<>(modifies)) {
            modify.modify(controller, view);
        }
    }
}
