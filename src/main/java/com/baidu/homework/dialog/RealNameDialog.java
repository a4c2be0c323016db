/*
 * Builds a themed dialog that asks for a real name and has an optional confirm button and an
 * optional cancel button. Callers set button texts and listeners on the Builder, then create()
 * inflates the layout, hides each button whose text is null and wires clicks to the stored
 * listeners. Confirm hands the trimmed text of the name field to a RealNameConfirmListener; cancel
 * reports BUTTON_NEGATIVE to a DialogInterface.OnClickListener. Neither click dismisses the
 * dialog, so listeners receive the dialog and must close it themselves.
 */
package com.baidu.homework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import realname.RealNameConfirmListener;

public class RealNameDialog extends Dialog {
    public RealNameDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;

        private String negativeText;
        private OnClickListener negativeListener;
        private String positiveText;
        /**
         * Receives the dialog, BUTTON_POSITIVE and the entered name, read at click time.
         */
        private RealNameConfirmListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Button texts are read here, while the click handlers read this Builder's listener fields
         * each time they fire, so call the setters before this method. A button with text but no
         * listener stays visible and does nothing when tapped.
         */
        public RealNameDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10016, new Class[0], RealNameDialog.class);
            if (result.isSupported) {
                return (RealNameDialog) result.result;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final RealNameDialog dialog = new RealNameDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.live_home_dialog_realname, null);
            // Gives the layout the full width and only the height its content needs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (positiveText != null) {
                final View contentView = layout;
                ((TextView) contentView.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) contentView.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10017, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Reads the name field at click time and trims surrounding whitespace,
                            // so "  abc  " arrives as "abc" and a blank field arrives as an empty
                            // string.
                            positiveListener.onConfirm(dialog, DialogInterface.BUTTON_POSITIVE, ((EditText) contentView.findViewById(R.id.edt_realname)).getText().toString().trim());
                        }
                    });
                }
            } else {
                // With no text the button is removed from the layout rather than left empty, and
                // no listener is attached to it.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                final View contentView = layout;
                ((TextView) contentView.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) contentView.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10018, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // Same rule as the confirm button: no text, no cancel button.
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Passing null text hides the confirm button when create() runs.
         */
        public Builder setPositiveButton(String positiveText, RealNameConfirmListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
    }
}
