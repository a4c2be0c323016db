/*
 * Builds a rounded white card in code when the dialog is created. Each non-empty title, subtitle
 * and content becomes a text row, an optional custom view follows, and a right-aligned row holds
 * whichever negative, neutral and positive labels are non-empty. MDialogBuilder only collects
 * settings. The constructor applies the cancel settings at once, but onCreate reads texts and
 * views from the kept builder later, so builder changes made before the first show still reach the
 * layout. A tap runs the button's own callback, then the any-button listener, then dismisses if
 * autoDismiss is on.
 */
package com.syronix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.options.DialogButtonType;
import com.zhilinzhixue.R;

/**
 * A message dialog: title, subtitle, content (or a custom view), and up to three buttons
 * (negative, neutral, positive, left to right). A button tap reports its type to that button's
 * callback and to the any-button listener, then closes the dialog unless autoDismiss is off.
 * Made with MDialogBuilder (Builder is the same builder).
 */
public class MDialog extends Dialog {

    /** Hears a button tap with the dialog and the button's type. */
    public interface ButtonCallback {
        /**
         * onButton passes this dialog and the tapped button's type, never null.
         */
        void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType which);
    }

    /**
     * These three interfaces add no methods, so any of them is accepted wherever a ButtonCallback
     * is, as setPositiveClickListener and setOnButtonClickListener rely on.
     */
    public interface OnDialogButtonClickListener extends ButtonCallback {
    }

    public interface OnButtonClickListener extends ButtonCallback {
    }

    public interface ProviderFactory extends ButtonCallback {
    }

    private final MDialogBuilder builder;

    protected MDialog(MDialogBuilder builder) {
        super(builder.context, builder.theme);
        this.builder = builder;
        setCancelable(builder.cancelable);
        // Touching outside cancels only when the dialog is cancelable at all, so cancelable(false)
        // also blocks outside taps whatever canceledOnTouchOutside says.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        Window window = getWindow();
        // A transparent window lets only the card's rounded corners show. It is applied only with
        // theme 0, so a chosen theme keeps its own window background.
        if (window != null && builder.theme == 0) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        // The bottom padding is 12dp against 20dp on the other sides, and the button row adds its
        // own 12dp top margin above itself.
        root.setPadding(pad, pad, pad, dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setMinimumWidth(dp(280));

        addText(root, builder.title, 18, 0xFF333333, R.id.mdialog_title);
        addText(root, builder.subtitle, 14, 0xFF999999, R.id.mdialog_subtitle);
        addText(root, builder.content, 15, 0xFF666666, R.id.mdialog_content);
        if (builder.customView != null) {
            View custom = builder.customView;
            // A view can have only one parent, and addView throws if it already has one. Detaching
            // it here lets the same view be built into a dialog again, for example after an
            // earlier dialog from this builder.
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            // The ScrollView takes the custom view, and from here on the wrapper, not the view
            // itself, is what goes into the card.
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are added as negative, neutral, positive and packed to the end. With only
        // negative and positive set, the row reads negative then positive, both against the right
        // edge.
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder.negativeText, DialogButtonType.NEGATIVE, R.id.mdialog_negative);
        addButton(buttons, builder.neutralText, DialogButtonType.NEUTRAL, R.id.mdialog_neutral);
        addButton(buttons, builder.positiveText, DialogButtonType.POSITIVE, R.id.mdialog_positive);
        // With no button labels the row is left out, so no empty 12dp band appears under the
        // content.
        if (buttons.getChildCount() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(12);
            root.addView(buttons, params);
        }
        return root;
    }

    private void addText(LinearLayout root, CharSequence text, float sp, int color, int id) {
        // Null and empty text both skip the row. The fixed ids let callers find a shown row with
        // findViewById; a skipped row is simply absent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, dp(6), 0, dp(6));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout row, CharSequence text, final DialogButtonType type, int id) {
        // A button exists only when its label is non-empty, so a callback set without a label
        // never fires. Positive gets the accent colour and the others grey.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(type == DialogButtonType.POSITIVE ? 0xFFFF7A2E : 0xFF666666);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(40));
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(type);
            }
        });
        row.addView(button);
    }

    private void onButton(DialogButtonType type) {
        // The type picks one of the builder's three per-button callbacks; the trailing null covers
        // only a type outside those three.
        ButtonCallback callback = type == DialogButtonType.POSITIVE ? builder.onPositive
                : type == DialogButtonType.NEGATIVE ? builder.onNegative
                : type == DialogButtonType.NEUTRAL ? builder.onNeutral : null;
        if (callback != null) {
            callback.onClick(this, type);
        }
        // onAny runs after the button's own callback and before any dismiss, so both run while the
        // dialog is still showing.
        if (builder.onAny != null) {
            builder.onAny.onClick(this, type);
        }
        // With autoDismiss off the dialog stays open, and closing it is left to the callbacks.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /**
     * Holds every setting in a field that the dialog reads. The short names (title, content,
     * positiveText) and the set* names write the same fields, so the last call of either wins. By
     * default the dialog is cancelable, cancels on an outside touch and closes after a button tap.
     */
    public static class MDialogBuilder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence subtitle;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected View customView;
        protected boolean wrapInScroll;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        /**
         * 0, the default, is passed straight to Dialog and also turns on the transparent window
         * background in onCreate.
         */
        protected int theme;
        protected DialogInterface.OnCancelListener cancelListener;
        protected ButtonCallback onPositive;
        protected ButtonCallback onNegative;
        protected ButtonCallback onNeutral;
        protected ButtonCallback onAny;

        public MDialogBuilder(Context context) {
            this.context = context;
        }

        public MDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public MDialogBuilder setTitle(CharSequence title) {
            return title(title);
        }

        public MDialogBuilder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public MDialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MDialogBuilder setMessage(CharSequence message) {
            return content(message);
        }

        public MDialogBuilder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public MDialogBuilder setPositiveButton(CharSequence text) {
            return positiveText(text);
        }

        public MDialogBuilder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public MDialogBuilder setNegativeButton(CharSequence text) {
            return negativeText(text);
        }

        public MDialogBuilder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        /** A view under the texts; wrapInScroll puts it in a ScrollView first. */
        public MDialogBuilder customView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public MDialogBuilder setView(View view, boolean wrapInScroll) {
            return customView(view, wrapInScroll);
        }

        public MDialogBuilder setContentView(View view, boolean wrapInScroll) {
            return customView(view, wrapInScroll);
        }

        public MDialogBuilder theme(int themeResId) {
            this.theme = themeResId;
            return this;
        }

        public MDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MDialogBuilder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public MDialogBuilder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /** false keeps the dialog open after a button tap. */
        public MDialogBuilder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MDialogBuilder onPositive(ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MDialogBuilder setPositiveClickListener(OnDialogButtonClickListener listener) {
            return onPositive(listener);
        }

        public MDialogBuilder onNegative(ButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MDialogBuilder setNegativeClickListener(OnDialogButtonClickListener listener) {
            return onNegative(listener);
        }

        public MDialogBuilder onNeutral(ButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        /** Hears every button, after that button's own callback. */
        public MDialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
            this.onAny = listener;
            return this;
        }

        public MDialog build() {
            return new MDialog(this);
        }

        public MDialog create() {
            return build();
        }

        /**
         * Each call builds and shows a new dialog from the builder's current settings.
         */
        public MDialog show() {
            MDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** The same builder under its short name. */
    public static class Builder extends MDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
