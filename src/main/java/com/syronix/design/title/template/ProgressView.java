/*
 * Inflates the template layout into this frame and keeps its spinner and icon button. The title
 * bar wires the button's click, and callers can show or hide the spinner. Both views are looked up
 * once here, and a getter returns null if the layout lacks its id.
 */
package com.syronix.design.title.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.zhilinzhixue.R;

/** A title-bar template: an icon button with a spinner over it, shown while a page loads. */
public class ProgressView extends FrameLayout {

    private final ProgressBar mProgressBar;
    private final ImageButton mRightButton;

    public ProgressView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_template_progress, this, true);
        mProgressBar = findViewById(R.id.title_template_progress_bar);
        mRightButton = findViewById(R.id.title_template_right_button);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public ImageButton getRightButton() {
        return mRightButton;
    }
}
