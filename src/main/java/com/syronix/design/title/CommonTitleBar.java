package com.syronix.design.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syronix.design.title.template.ButtonArrayView;
import com.syronix.design.title.template.ProgressView;
import com.zhilinzhixue.R;

/**
 * The app's title bar: a back button on the left, a centred title, a slot on the right that takes
 * a template (a progress view, a row of icon buttons) and a line along the bottom.
 *
 * Placed in a layout (the two-argument constructor) it fills itself from common_title_bar.
 * Built in code with only a Context it stays empty, for callers that inflate their own bar into
 * it (as LiveBaseActivity does with live_common_title_bar, which uses the same view ids).
 */
public class CommonTitleBar extends RelativeLayout {

    /** Click type reported for the left (back) button. */
    public static final int TYPE_LEFT_BUTTON = 81;
    /** Click type reported for a tap on the title. */
    public static final int TYPE_TITLE = 82;
    /** Click type reported for a button of the right slot. */
    public static final int TYPE_RIGHT_BUTTON = 83;

    public interface TitleBarClickListener {
        void onTitleBarClick(View view, int type);
    }

    private TitleBarClickListener mListener;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        View left = getLeftButton();
        if (left != null) {
            left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(v, TYPE_LEFT_BUTTON);
                }
            });
        }
        TextView title = getTitleTextView();
        if (title != null) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(v, TYPE_TITLE);
                }
            });
        }
    }

    public void setTitleBarClickListener(TitleBarClickListener listener) {
        mListener = listener;
    }

    private void dispatchClick(View v, int type) {
        if (mListener != null) {
            mListener.onTitleBarClick(v, type);
        }
    }

    public View getLeftButton() {
        return findViewById(R.id.left_layout_image_btn);
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.title_name);
    }

    public View getLineView() {
        return findViewById(R.id.title_line);
    }

    /** The right slot, emptied before a template goes in. */
    private ViewGroup rightSlot() {
        ViewGroup slot = findViewById(R.id.titlebar_right_layout);
        slot.removeAllViews();
        return slot;
    }

    /** Puts a share-style icon button with a spinner into the right slot and returns it. */
    public ProgressView setRightProgressView() {
        ProgressView view = new ProgressView(getContext());
        rightSlot().addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v, TYPE_RIGHT_BUTTON);
            }
        });
        return view;
    }

    /** Puts one icon button per drawable into the right slot, in order, and returns the row. */
    public ButtonArrayView setRightArrayButton(int[] iconResIds) {
        ButtonArrayView view = new ButtonArrayView(getContext(), iconResIds);
        rightSlot().addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < view.getButtonCount(); i++) {
            ImageButton button = view.getButton(i);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(v, TYPE_RIGHT_BUTTON);
                }
            });
        }
        return view;
    }
}
