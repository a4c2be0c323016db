package realname;

import android.content.DialogInterface;

/**
 * The confirm button of the real-name dialog: told the dialog, the button and the name typed.
 */
public interface RealNameConfirmListener {
    void onConfirm(DialogInterface dialog, int which, String name);
}
