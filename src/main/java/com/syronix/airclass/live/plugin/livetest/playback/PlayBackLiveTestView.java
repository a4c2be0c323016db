/*
 * Builds the replay's test card from one inflated layout and gives the caller setters to fill in,
 * show or hide its title, time, content line, note and action button. Taps on the action and close
 * buttons go to listeners that are set separately. Because the click handlers read the listener
 * fields only at tap time, the listeners can be set or replaced after construction. release clears
 * them, so any later taps do nothing.
 */
package com.syronix.airclass.live.plugin.livetest.playback;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_plugin.R;

import livetest.view.LiveTestController;

/**
 * The replay's in-class test card, shown in a dialog: the test's title (its number of questions),
 * its time, a content line, a note, the button and the close button.
 */
public class PlayBackLiveTestView extends FrameLayout {
    private final TextView title;
    private final TextView time;
    private final TextView content;
    private final TextView message;
    private final TextView button;
    private TestButtonClickListener buttonListener;
    private TestCloseListener closeListener;

    public PlayBackLiveTestView(LiveTestController controller) {
        super(controller.mActivity);
        // The layout is attached to this view, so the lookups below find the children inside this
        // card.
        View root = LayoutInflater.from(controller.mActivity).inflate(R.layout.teaching_plugin_playback_test_paper_view, this, true);
        title = root.findViewById(R.id.playback_test_title);
        time = root.findViewById(R.id.playback_test_time);
        content = root.findViewById(R.id.playback_test_content);
        message = root.findViewById(R.id.playback_test_msg);
        button = root.findViewById(R.id.playback_test_btn);
        // A null listener makes the tap a no-op rather than an error.
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(v);
            }
        });
        root.findViewById(R.id.playback_test_close).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
    }

    /**
     * Returns the title view itself, so callers can restyle it directly; setTestQuestionNum
     * overwrites its text.
     */
    public TextView getTestDialogTitle() {
        return title;
    }

    public void setTestTitleVisibility(boolean visible) {
        title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTestTimeSize(int size) {
        // The size is read as scaled pixels, so 14 gives 14sp, which follows the user's font
        // scale.
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTestQuestionNum(int num) {
        // Negative counts are clamped, so -3 shows 0.
        title.setText("本次练习共计" + Math.max(num, 0) + "题");
    }

    public void setBtnVisibility(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnText(String text) {
        button.setText(text);
    }

    public void setTestMsgTvVisibility(boolean visible) {
        message.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTestMsgTv(String text) {
        message.setText(text);
    }

    public void setContentTv(String text) {
        content.setText(text);
    }

    public void setiDialogBtnClickListener(TestButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setiDialogCloseListener(TestCloseListener listener) {
        this.closeListener = listener;
    }

    public void release() {
        // Only the listeners are dropped: the views stay in place, but taps on both buttons do
        // nothing afterwards.
        buttonListener = null;
        closeListener = null;
    }

    public interface TestButtonClickListener {
        void onClick(View view);
    }

    public interface TestCloseListener {
        void close();
    }
}
