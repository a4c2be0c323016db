/*
 * Builds a dialog card in code, stacking the image, whichever of title, subtitle and message are
 * non-empty, a confirm button and a hidden cancel button. Both buttons get listeners from close(),
 * which call SheetCallback.onCloseClick; the same callback gets onSheetShown and onSheetHidden
 * when the view is attached to and detached from a window. The callback is read at each event, so
 * it must be set before attachment for the shown event to reach it. The texts are fixed at
 * construction; the setters change only the image, the cancel button, the callback and the
 * corners.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback3.SheetCallback;

/**
 * The body of a dialog led by a picture: the image (round, or with the card's corners), a title,
 * a subtitle, a message, and a confirm button with an optional cancel button. Either button
 * closes the dialog through the callback, which also hears when the dialog shows and hides.
 */
public class HeadImageDialogView extends LinearLayout {

    private final ImageView imageView;
    private final TextView cancelView;
    /**
     * Fixed at construction; when true the image keeps its oval clip and setCornerRadius leaves
     * the image's outline alone.
     */
    private final boolean roundImage;
    private SheetCallback callback;

    public HeadImageDialogView(Context context, String title, String subtitle, String confirmText,
                               String message, boolean roundImage) {
        super(context);
        this.roundImage = roundImage;
        setOrientation(VERTICAL);
        setBackground(TemplateViews.rounded(Color.WHITE, TemplateViews.dp(context, 12)));
        int pad = TemplateViews.dp(context, 20);
        setPadding(pad, pad, pad, pad);

        int size = TemplateViews.dp(context, 80);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed square from TemplateViews.dp(context, 80), centered across the card; CENTER_CROP
        // fills it and crops the picture's longer side.
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        addView(imageView, imageParams);
        if (roundImage) {
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Reads the view's size each time the outline is asked for, so the oval
                    // follows the square's current bounds.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            // Without clipping the outline would only shape shadows; with it, the pixels outside
            // the oval are not drawn.
            imageView.setClipToOutline(true);
        }

        // An empty or null text adds no row, so with no subtitle the message sits straight under
        // the title.
        addText(title, 18, TemplateViews.TEXT_DARK, true);
        addText(subtitle, 14, TemplateViews.TEXT_GREY, false);
        addText(message, 15, TemplateViews.TEXT_DARK, false);

        // An empty or null confirmText falls back to the built-in label.
        TextView confirm = TemplateViews.button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, true);
        addView(confirm, buttonParams(context));
        confirm.setOnClickListener(close());
        // Added now but GONE, so it takes no space until setCancelButton gives it text.
        cancelView = TemplateViews.button(context, "", false);
        cancelView.setVisibility(GONE);
        addView(cancelView, buttonParams(context));
        cancelView.setOnClickListener(close());
    }

    private LayoutParams buttonParams(Context context) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each button gets its own params object with the same top margin.
        params.topMargin = TemplateViews.dp(context, 12);
        return params;
    }

    /**
     * Each call returns a new listener, and both buttons only ask the callback to close; the view
     * itself neither hides nor removes anything.
     */
    private OnClickListener close() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        };
    }

    private void addText(String text, float sp, int color, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = TemplateViews.text(getContext(), sp, color, bold);
        view.setText(text);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = TemplateViews.dp(getContext(), 8);
        addView(view, params);
    }

    /** Shows a cancel button under confirm; empty text keeps it hidden. */
    public void setCancelButton(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // A null drawable collapses the image slot, so the first text row or the confirm button
        // moves to the top of the card.
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHeadImageCallBack(SheetCallback callback) {
        this.callback = callback;
    }

    /** Corner radius of the card and of a square image, in pixels. */
    public void setCornerRadius(final int radius) {
        setBackground(TemplateViews.rounded(Color.WHITE, radius));
        // With roundImage the oval clip from the constructor stays; otherwise the image is clipped
        // to the same radius as the card.
        if (!roundImage) {
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            imageView.setClipToOutline(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on each attach, so showing the same view again reports onSheetShown again.
        if (callback != null) {
            callback.onSheetShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on each detach, after the superclass has finished it.
        if (callback != null) {
            callback.onSheetHidden();
        }
    }
}
