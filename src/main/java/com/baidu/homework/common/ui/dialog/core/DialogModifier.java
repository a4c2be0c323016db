package com.baidu.homework.common.ui.dialog.core;

/**
 * A modifier that also decides how list dialogs look: with list navigation on (the default) each
 * row shows an arrow to its right, with it off the rows are plain choices.
 */
public class DialogModifier extends BaseDialogModifier {

    private boolean listNavigate = true;

    public DialogModifier setListNavigate(boolean listNavigate) {
        this.listNavigate = listNavigate;
        return this;
    }

    public boolean isListNavigate() {
        return listNavigate;
    }
}
