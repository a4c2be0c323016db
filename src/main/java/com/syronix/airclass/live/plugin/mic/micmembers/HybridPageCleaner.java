/*
 * Builds one dialog the first time a message is shown and reuses it for later messages. show()
 * sets the connecting text and leaves the dialog up. showSuccess() and showFinish() swap the text
 * and schedule dismiss() after SHORT_SHOW_MS. Every show and dismiss first clears the handler's
 * pending callbacks, so an older timer never closes a newer message.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_plugin.R;

import app.livetest.view2.LiveTestSession;

/**
 * The mic connection dialog over the room: "connecting" while the teacher's offer is answered,
 * then "on the mic" or "mic ended" for a moment before it goes.
 */
public class HybridPageCleaner {
    public static final String TEXT_CONNECTING = "正在连麦，请稍候…";
    public static final String TEXT_SUCCESS = "连麦成功，请开始发言";
    public static final String TEXT_FINISH = "连麦结束";
    /** How long the success and finish messages stay. */
    static final long SHORT_SHOW_MS = 1500;

    private final Activity activity;
    private final LiveTestSession info;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread that owns the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView text;

    public HybridPageCleaner(Activity activity, LiveTestSession info) {
        this.activity = activity;
        this.info = info;
    }

    public void show() {
        showText(TEXT_CONNECTING, false);
    }

    public void showSuccess() {
        showText(TEXT_SUCCESS, true);
    }

    public void showFinish() {
        showText(TEXT_FINISH, true);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private void showText(String message, boolean brief) {
        // A finishing activity cannot host a new dialog, so the call then does nothing and no
        // dialog is built.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            View view = View.inflate(activity, R.layout.live_lesson_mic_connect_dialog, null);
            text = view.findViewById(R.id.mic_connect_text);
            dialog = new Dialog(activity);
            dialog.setContentView(view);
            // Not cancelable, so the back key leaves it up; dismiss() or the timer takes it away.
            dialog.setCancelable(false);
        }
        // Clearing first means a showFinish within 1500 ms of showSuccess restarts the timer,
        // instead of being cut short by the earlier one.
        handler.removeCallbacksAndMessages(null);
        text.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (brief) {
            handler.postDelayed(this::dismiss, SHORT_SHOW_MS);
        }
    }
}
