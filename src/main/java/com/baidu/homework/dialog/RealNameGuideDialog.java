/*
 * Builds a themed guide dialog with up to two buttons that report clicks to
 * DialogInterface.OnClickListener callbacks. The Builder stores texts and listeners; create()
 * inflates the guide layout, hides each button whose text is null and attaches click handlers that
 * pass the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Unlike the real-name dialog, nothing is
 * read from the layout on click. The dialog does not close itself, so listeners must dismiss it.
 */
package com.baidu.homework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;

public class RealNameGuideDialog extends Dialog {
    public RealNameGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private String negativeText;
        private OnClickListener negativeListener;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Button texts are read now, but the click handlers look up the Builder's listener fields
         * each time they fire. Call the setters before this method, since a null text at this
         * point hides the button in the returned dialog.
         */
        public RealNameGuideDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10023, new Class[0], RealNameGuideDialog.class);
            if (result.isSupported) {
                return (RealNameGuideDialog) result.result;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final RealNameGuideDialog dialog = new RealNameGuideDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.live_home_dialog_realname_guide, null);

            // Attaches the layout across the full width, with its height following the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // Text without a listener leaves a visible button that ignores taps.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(
                            new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10024, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The dialog stays open; closing it is left to the listener.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                // A handler is attached only when a listener was given; otherwise the negative
                // button does nothing when tapped.
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10025, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Reports BUTTON_NEGATIVE, so one listener can serve both
                                    // buttons by checking its which argument.
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // Returns the dialog without showing it; callers call show() themselves.
            dialog.setContentView(layout);
            return dialog;

        }

        /**
         * Set the text and listener of the positive button
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            // Null text hides the confirm button when create() runs.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the text and listener of the negative button
         */
        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            // Null text hides the cancel button when create() runs.
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
    }
}
