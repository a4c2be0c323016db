package com.dradenor.yike.mvp.plugin.plugin.dialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Closes a room dialog from inside its button listener, which does not hold the dialog: a dialog
 * that is shown is known here by its listener.
 */
public final class DialogCloser {
    private static final Map<OnDialogBtnClickListener, LiveRoomDialog> SHOWN = new WeakHashMap<>();

    private DialogCloser() {
    }

    static synchronized void register(LiveRoomDialog dialog) {
        if (dialog != null && dialog.getListener() != null) {
            SHOWN.put(dialog.getListener(), dialog);
        }
    }

    /** Dismisses the dialog whose listener this is, if it is still showing. */
    public static synchronized void close(OnDialogBtnClickListener listener) {
        LiveRoomDialog dialog = listener == null ? null : SHOWN.remove(listener);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
