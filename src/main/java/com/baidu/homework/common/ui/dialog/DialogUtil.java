/*
 * Creates, shows and closes the app's dialogs and toasts. Every message, view and list dialog goes
 * through buildDialog, which returns null when the activity is finishing or destroyed and
 * otherwise wires the buttons and passes the panel settings to the controller. It then goes
 * through showTracked, which records it in mDialog or mViewDialog before showing it. Waiting
 * dialogs come from WaitingDialog.show and sit in their own field. The toast methods are static,
 * keep no instance state, and run on the main thread through one shared Handler. Builders from
 * messageDialog and viewDialog call back into buildDialog and showTracked.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.baidu.homework.base.Pair;
import com.dradenor.privacy.ContextHolder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.dialogs.WaitingDialog;

import java.util.List;

/**
 * Shows and dismisses the app's dialogs and toasts. One DialogUtil keeps at most one message
 * dialog, one view dialog and one waiting dialog: showing another of the same kind closes the
 * earlier one first, and dismissDialog / dismissViewDialog / dismissWaitingDialog close them.
 */
public class DialogUtil {

    /** Button callbacks: left is the first (positive) button, right the second. */
    public interface ButtonClickListener {
        /**
         * Both callbacks have empty defaults, so a listener can override only the button it needs.
         */
        default void OnLeftButtonClick() {
        }

        default void OnRightButtonClick() {
        }
    }

    /**
     * Called after a row is tapped, with the number worked out by the click handler in
     * showListDialog.
     */
    public interface ListItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Builders only store these values as dialogType. The tracked slot is picked by showTracked's
     * boolean, not by these numbers.
     */
    static final int TYPE_MESSAGE = 1;
    static final int TYPE_VIEW = 2;

    /**
     * Shared by all instances. Toasts and their delayed cancels are posted here so they run on the
     * main thread whichever thread asks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Per instance, each field holds the last dialog of its kind until it is dismissed or
     * replaced. A dialog closed by its own buttons stays in its field.
     */
    private AlertDialog mDialog;
    private AlertDialog mViewDialog;
    private WaitingDialog mWaitingDialog;
    /** Whether dialogs follow the app skin; the app ships one skin, so both values look alike. */
    private boolean mUseSkin = true;

    public void setUseSkin(boolean useSkin) {
        mUseSkin = useSkin;
    }

    // ---------------------------------------------------------------- toasts

    /** A short toast on the application context (ContextHolder's). */
    public static void showToast(CharSequence text) {
        // If ContextHolder has no app context yet, the four-argument overload returns and nothing
        // shows.
        showToast(ContextHolder.getAppContext(), text, false);
    }

    public static void showToast(Context context, int resId, boolean longDuration) {
        // Checked before getString, since a null context could not look the resource up.
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), longDuration);
    }

    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        showToast(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Empty text shows nothing. */
    public static void showToast(Context context, final CharSequence text, final int duration) {
        // Returns early on a null context or on null or empty text.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used so that the queued Runnable and the toast refer to it
        // rather than to an activity. The given context is the fallback when getApplicationContext
        // returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toasts must be made on a looper thread. runOnMain runs the Runnable at once on the main
        // thread and posts it from any other thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }

    /**
     * A toast with more control.
     *
     * @param iconResId drawn left of the text; 0 for none
     * @param duration  Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1), used when during is 0
     * @param type      where it shows: 0 the platform place at the bottom, 1 the centre, 2 the top
     * @param delayShow milliseconds to wait before showing
     * @param during    milliseconds to show it; 0 keeps the duration
     */
    public static void toast(Context context, final int iconResId, final CharSequence text, final int duration,
                             final int type, int delayShow, final int during) {
        // Same guard as showToast: no context or empty text means no toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // When during is above 0 the toast asks for LENGTH_LONG and is cancelled during
                // milliseconds later. For example, during = 1500 gives a long toast that is
                // cancelled after 1.5 s, and duration is then ignored.
                final Toast toast = Toast.makeText(app, text, during > 0 ? Toast.LENGTH_LONG : duration);
                // type 0, or any value other than 1 and 2, keeps the platform's default placement.
                if (type == 1) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else if (type == 2) {
                    // Sits 64 dp below the top edge, turned into pixels for this screen by
                    // ScreenUtil.dp2px.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtil.dp2px(app, 64));
                }
                // getView can return null. In that case the icon step is skipped and only the text
                // shows.
                View view = toast.getView();
                if (iconResId != 0 && view != null) {
                    // The icon is placed on the platform layout's message TextView, left of the
                    // text with 6 dp between them. If that view is not found, the toast shows
                    // without the icon.
                    android.widget.TextView tv = view.findViewById(android.R.id.message);
                    if (tv != null) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                        tv.setCompoundDrawablePadding(ScreenUtil.dp2px(app, 6));
                    }
                }
                toast.show();
                if (during > 0) {
                    // The cancel goes through MAIN so it runs on the main thread, and it uses the
                    // same final toast object that was shown.
                    MAIN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, during);
                }
            }
        };
        // A delayed toast is always posted, even from the main thread. Without a delay, a call on
        // the main thread shows the toast before it returns.
        if (delayShow > 0) {
            MAIN.postDelayed(show, delayShow);
        } else {
            runOnMain(show);
        }
    }

    /**
     * Compares looper identities. A thread with no looper gets null here, so its work is posted to
     * MAIN.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    // ---------------------------------------------------------------- builders

    public MessageDialogBuilder messageDialog(Activity activity) {
        // The builder keeps this instance, so a dialog it shows replaces this instance's tracked
        // dialog and can be closed by its dismiss methods.
        return new MessageDialogBuilder(this, activity, TYPE_MESSAGE);
    }

    public ViewDialogBuilder viewDialog(Activity activity) {
        // BaseDialogBuilder.show tracks a dialog as a view dialog only when contentView() is not
        // null, so this builder alone does not pick the slot.
        return new ViewDialogBuilder(this, activity, TYPE_VIEW);
    }

    // ---------------------------------------------------------------- message dialogs

    public void showDialog(Activity activity, CharSequence title, CharSequence leftButton, CharSequence rightButton,
                           ButtonClickListener listener) {
        // Each shorter overload fills in defaults and passes them on: no message, cancelable,
        // closes on an outside touch, no cancel listener and no modifier. The chain ends in the
        // ten-argument form.
        showDialog(activity, title, leftButton, rightButton, listener, null);
    }

    /** A dialog without a title. */
    public void showDialog(Activity activity, CharSequence leftButton, CharSequence rightButton,
                           ButtonClickListener listener, CharSequence message) {
        showDialog(activity, null, leftButton, rightButton, listener, message);
    }

    public void showDialog(Activity activity, CharSequence title, CharSequence leftButton, CharSequence rightButton,
                           ButtonClickListener listener, CharSequence message) {
        showDialog(activity, title, leftButton, rightButton, listener, message, true, true, null);
    }

    public void showDialog(Activity activity, CharSequence title, CharSequence leftButton, CharSequence rightButton,
                           ButtonClickListener listener, CharSequence message, boolean cancelable,
                           boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        showDialog(activity, title, leftButton, rightButton, listener, message, cancelable, canceledOnTouchOutside,
                cancelListener, null);
    }

    public void showDialog(Activity activity, CharSequence title, CharSequence leftButton, CharSequence rightButton,
                           ButtonClickListener listener, CharSequence message, boolean cancelable,
                           boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                           BaseDialogModifier modifier) {
        // A message dialog has no content view, both buttons close it, and a size of 0 × 0 keeps
        // the layout's size. A null dialog, which buildDialog returns for a dead activity, makes
        // showTracked return without showing anything.
        AlertDialog dialog = buildDialog(activity, title, leftButton, rightButton, listener, message, null,
                cancelable, canceledOnTouchOutside, cancelListener, modifier, true, true, 0, 0, null);
        showTracked(dialog, false);
    }

    /**
     * A dialog that only its buttons close: back and outside touches do nothing. Used where the
     * user has to choose, as with a required update.
     */
    public AlertDialog createDialog(Activity activity, CharSequence title, CharSequence leftButton,
                                    CharSequence rightButton, ButtonClickListener listener, CharSequence message) {
        // Passing cancelable = false also turns off outside-touch cancelling inside buildDialog.
        // The dialog is returned so the caller can close it, and it is null when the activity was
        // not alive.
        AlertDialog dialog = buildDialog(activity, title, leftButton, rightButton, listener, message, null,
                false, false, null, null, true, true, 0, 0, null);
        showTracked(dialog, false);
        return dialog;
    }

    /**
     * A message dialog sized for the screen's current orientation: in landscape the panel takes
     * half the screen width instead of stretching across it.
     */
    public void showOrientDialog(Activity activity, CharSequence title, CharSequence leftButton,
                                 CharSequence rightButton, ButtonClickListener listener, CharSequence message) {
        int width = 0;
        // Example: a 2400 px wide screen in landscape gives width = 1200, while portrait keeps 0,
        // the layout's width. A null activity skips the check, and buildDialog then returns null.
        if (activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            width = ScreenUtil.getScreenWidth(activity) / 2;
        }
        AlertDialog dialog = buildDialog(activity, title, leftButton, rightButton, listener, message, null,
                true, true, null, null, true, true, width, 0, null);
        showTracked(dialog, false);
    }

    public boolean isShowDialog() {
        // True only while the tracked dialog is on screen. After its own button closes it, the
        // field is still set but this returns false.
        return mDialog != null && mDialog.isShowing();
    }

    public void dismissDialog() {
        // dismissSafely skips null dialogs and ones not showing. The field is cleared either way,
        // so the instance no longer holds the dialog.
        dismissSafely(mDialog);
        mDialog = null;
    }

    // ---------------------------------------------------------------- view dialogs

    public void showViewDialog(Activity activity, CharSequence title, CharSequence leftButton,
                               CharSequence rightButton, ButtonClickListener listener, View view) {
        // The defaults are: cancelable, closes on an outside touch, both buttons close the dialog,
        // layout size, and no modifier or dismiss listener.
        viewDialog(activity, title, leftButton, rightButton, listener, view, true, true, null, null,
                true, true, 0, 0, null);
    }

    /**
     * Builds and shows a view dialog from all its parts.
     *
     * @param dismissOnLeft  whether the left button closes the dialog after its callback
     * @param dismissOnRight whether the right button closes the dialog after its callback
     * @param width          panel width in pixels, 0 for the layout's width
     * @param height         panel height in pixels, 0 for the layout's height
     */
    public AlertDialog viewDialog(Activity activity, CharSequence title, CharSequence leftButton,
                                  CharSequence rightButton, ButtonClickListener listener, View view,
                                  boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener, BaseDialogModifier modifier,
                                  boolean dismissOnLeft, boolean dismissOnRight, int width, int height,
                                  DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = buildDialog(activity, title, leftButton, rightButton, listener, null, view,
                cancelable, canceledOnTouchOutside, cancelListener, modifier, dismissOnLeft, dismissOnRight,
                width, height, dismissListener);
        // Stored in the view slot, so it replaces an earlier view or list dialog but leaves a
        // message dialog showing.
        showTracked(dialog, true);
        return dialog;
    }

    /**
     * A list of choices; a tap closes the dialog and reports the row: its position for plain text
     * rows, its key for keyed rows ({@code Pair<Integer, String>}: key, label).
     */
    public void showListDialog(Activity activity, CharSequence title, List<?> items,
                               final ListItemClickListener listener, CharSequence message,
                               BaseDialogModifier modifier) {
        // Built with no buttons, and first, so a dead activity returns here before the items are
        // read.
        AlertDialog dialog = buildDialog(activity, title, null, null, null, message, null,
                true, true, null, modifier, true, true, 0, 0, null);
        if (dialog == null) {
            return;
        }
        // A null list gives an empty array of rows.
        int count = items == null ? 0 : items.size();
        CharSequence[] rows = new CharSequence[count];
        final int[] keys = new int[count];
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            // Each row's key starts as its position, and a Pair with an Integer key replaces it.
            // Example: ["A", Pair(7, "B")] gives rows "A" and "B" with keys 0 and 7, so a tap on
            // "B" reports 7. A Pair with any other kind of key keeps its position.
            keys[i] = i;
            if (item instanceof Pair) {
                Pair<?, ?> pair = (Pair<?, ?>) item;
                // String.valueOf turns a null value into the text "null".
                rows[i] = String.valueOf(pair.getValue());
                if (pair.getKey() instanceof Integer) {
                    keys[i] = (Integer) pair.getKey();
                }
            } else {
                // A null plain item shows as an empty row.
                rows[i] = item == null ? "" : item.toString();
            }
        }
        setItems(dialog.getController(), rows, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // A which value outside the keys array is passed on unchanged.
                    listener.onItemClick(which >= 0 && which < keys.length ? keys[which] : which);
                }
            }
        });
        // List dialogs take the view slot, so they replace the tracked view dialog.
        showTracked(dialog, true);
    }

    public boolean isShowViewDialog() {
        return mViewDialog != null && mViewDialog.isShowing();
    }

    public void dismissViewDialog() {
        dismissSafely(mViewDialog);
        mViewDialog = null;
    }

    // ---------------------------------------------------------------- waiting dialogs

    public WaitingDialog showWaitingDialog(Activity activity, CharSequence message) {
        return showWaitingDialog(activity, null, message, true, true, null);
    }

    /** The waiting dialog with a message from the resources. */
    public WaitingDialog showWaitingDialog(Activity activity, int messageId) {
        // A null activity gives a null message, and the call below then closes any spinner and
        // returns null.
        return showWaitingDialog(activity, activity == null ? null : activity.getString(messageId));
    }

    public WaitingDialog showWaitingDialog(Activity activity, CharSequence message, boolean cancelable) {
        return showWaitingDialog(activity, null, message, true, cancelable, null);
    }

    public WaitingDialog showWaitingDialog(Activity activity, CharSequence message,
                                           DialogInterface.OnCancelListener cancelListener) {
        return showWaitingDialog(activity, null, message, true, true, cancelListener);
    }

    /**
     * Shows a spinner with a message, replacing any waiting dialog this DialogUtil shows.
     * indeterminate is kept for callers of the platform form; the spinner always turns.
     */
    public WaitingDialog showWaitingDialog(Activity activity, CharSequence title, CharSequence message,
                                           boolean indeterminate, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        // The earlier spinner is closed before the activity check, so a call with a finishing
        // activity still closes it and returns null.
        dismissWaitingDialog();
        if (!isAlive(activity)) {
            return null;
        }
        // The message wins. The title is used only when the message is null or empty, and
        // indeterminate is never passed on.
        CharSequence text = TextUtils.isEmpty(message) ? title : message;
        // Stored so that dismissWaitingDialog, and the next showWaitingDialog, can close it.
        mWaitingDialog = WaitingDialog.show(activity, text, cancelable, cancelListener);
        return mWaitingDialog;
    }

    public void dismissWaitingDialog() {
        dismissSafely(mWaitingDialog);
        mWaitingDialog = null;
    }

    // ---------------------------------------------------------------- building

    AlertDialog buildDialog(Activity activity, CharSequence title, CharSequence leftButton,
                            CharSequence rightButton, final ButtonClickListener listener, CharSequence message,
                            View view, boolean cancelable, boolean canceledOnTouchOutside,
                            DialogInterface.OnCancelListener cancelListener, BaseDialogModifier modifier,
                            boolean dismissOnLeft, boolean dismissOnRight, int width, int height,
                            DialogInterface.OnDismissListener dismissListener) {
        // A window cannot be shown for a finishing or destroyed activity. Every caller shown here
        // checks for the null result or passes it to showTracked, which ignores it.
        if (!isAlive(activity)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setView(view);
        // The left button is the positive one and the right button the negative one. With a null
        // listener the click callbacks do nothing.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, leftButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.OnLeftButtonClick();
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, rightButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.OnRightButtonClick();
                }
            }
        });
        // Passes the modifier, the close-after-click flags for each button and the panel size to
        // the controller.
        configure(dialog.getController(), modifier, dismissOnLeft, dismissOnRight, width, height);
        dialog.setCancelable(cancelable);
        // Outside touches cancel only a cancelable dialog. cancelable = false with
        // canceledOnTouchOutside = true still gives false.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * The dialog of the same kind is dismissed before the field is set. Without that, the old one
     * would stay on screen with no field left to close it. Passing the same dialog again closes it
     * and then shows it again.
     */
    void showTracked(AlertDialog dialog, boolean viewDialog) {
        if (dialog == null) {
            return;
        }
        if (viewDialog) {
            dismissViewDialog();
            mViewDialog = dialog;
        } else {
            dismissDialog();
            mDialog = dialog;
        }
        dialog.show();
    }

    /**
     * Package-level hook for builders. It hands the panel options unchanged to the dialog's
     * controller.
     */
    void setPanel(AlertDialog dialog, boolean noBackground, int[] padding, int[] margin) {
        dialog.getController().setPanel(noBackground, padding, margin);
    }

    private static void configure(AlertController controller, BaseDialogModifier modifier, boolean dismissOnLeft,
                                  boolean dismissOnRight, int width, int height) {
        controller.setModifier(modifier);
        controller.setDismissOnButtons(dismissOnLeft, dismissOnRight);
        controller.setPanelSize(width, height);
    }

    private static void setItems(AlertController controller, CharSequence[] items,
                                 DialogInterface.OnClickListener listener) {
        controller.setItems(items, listener);
    }

    /**
     * A null, finishing or destroyed activity counts as not alive.
     */
    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Takes the base Dialog type, so AlertDialog and WaitingDialog both pass through. Only dialogs
     * that are showing get dismissed.
     */
    private static void dismissSafely(android.app.Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window is already gone with its activity.
        }
    }
}
