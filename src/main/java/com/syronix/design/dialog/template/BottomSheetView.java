/*
 * Builds a bottom sheet body in code: a header row with a title and a close button over it, then a
 * frame that holds one view from the caller. A tap on close is passed to the CloseListener set by
 * setBottomSheetCallBack; with no listener set, the tap does nothing. The fullScreen flag is fixed
 * at construction and decides whether the content frame takes the height left under the header or
 * wraps its content. The later setters only change text, visibility, background, padding and the
 * content frame's margins.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback3.CloseListener;

/**
 * The body of a bottom sheet: a header with a title and a close button, and a slot for the
 * caller's content. Full screen, the content slot takes all the height left.
 */
public class BottomSheetView extends LinearLayout {

    private final TextView titleView;
    private final TextView closeView;
    private final FrameLayout contentLayout;
    /**
     * Read on each tap, so it can be set or swapped at any time after construction; null leaves
     * the close button without effect.
     */
    private CloseListener callback;

    public BottomSheetView(Context context, boolean fullScreen) {
        super(context);
        setOrientation(VERTICAL);
        int pad = TemplateViews.dp(context, 16);
        setPadding(pad, pad, pad, pad);

        FrameLayout header = new FrameLayout(context);
        titleView = TemplateViews.text(context, 17, TemplateViews.TEXT_DARK, true);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TemplateViews.dp(context, 44)));
        closeView = TemplateViews.text(context, 20, TemplateViews.TEXT_GREY, false);
        closeView.setText("×");
        closeView.setContentDescription("关闭");
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(TemplateViews.dp(context, 44),
                TemplateViews.dp(context, 44));
        // END rather than RIGHT puts the button at the left edge in right-to-left layouts; the
        // title still spans the full header width underneath it.
        closeParams.gravity = android.view.Gravity.END;
        header.addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new FrameLayout(context);
        // Height 0 with weight 1 makes the frame take all the height the header leaves, once the
        // sheet itself fills its parent through the MATCH_PARENT params set below.
        LayoutParams contentParams = fullScreen
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentLayout, contentParams);
        if (fullScreen) {
            // Only default params; a parent that adds this view with params of its own replaces
            // them.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBottomSheetCallBack(CloseListener callback) {
        this.callback = callback;
    }

    /** An empty title hides the title row's text. */
    public void setTitleText(String title) {
        titleView.setText(title);
        // INVISIBLE, not GONE, keeps the title's fixed-height slot, so the header keeps its height
        // even when the close button is hidden too.
        titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
    }

    public void setContentView(View view) {
        // Clearing first keeps at most one view in the frame; passing null just empties it.
        contentLayout.removeAllViews();
        if (view == null) {
            return;
        }
        // addView throws IllegalStateException for a view that still has a parent, so the view is
        // detached from its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCloseBtn(boolean show) {
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBottomSheetViewBackground(Drawable background) {
        setBackground(background);
    }

    /** Margins of the content slot, in pixels. */
    public void setContentViewMargins(int left, int top, int right, int bottom) {
        // The cast holds because the constructor added contentLayout with LinearLayout params;
        // setting them again makes the new margins take effect.
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        contentLayout.setLayoutParams(params);
    }

    /** Padding of the whole sheet, in pixels. */
    public void setSheetLayoutPadding(int left, int top, int right, int bottom) {
        // Replaces the padding the constructor set from TemplateViews.dp(context, 16) on all four
        // sides.
        setPadding(left, top, right, bottom);
    }
}
