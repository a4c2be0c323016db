/*
 * Static helpers give the dialog templates one look. dp turns density-independent pixels into
 * whole pixels, and text makes a centred TextView with a size in sp and a colour. button builds on
 * text with a rounded fill (accent when primary, light grey otherwise), 20dp corners and a 40dp
 * minimum height. The three constants are ARGB colours for body text, secondary text and
 * selection.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** Shared look of the dialog templates: sizes in dp, text rows, rounded backgrounds. */
final class TemplateViews {

    static final int TEXT_DARK = 0xFF333333;
    static final int TEXT_GREY = 0xFF999999;
    static final int ACCENT = 0xFFFF7A2E;

    private TemplateViews() {
    }

    static int dp(Context context, float dp) {
        // The cast truncates toward zero: on a density of 1.5, dp(context, 52) gives 78, but
        // dp(context, 15) gives 22 rather than 22.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static TextView text(Context context, float sp, int color, boolean bold) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.getPaint().setFakeBoldText(true);
        }
        return view;
    }

    static GradientDrawable rounded(int color, float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    static TextView button(Context context, String label, boolean primary) {
        TextView view = text(context, 15, primary ? Color.WHITE : TEXT_DARK, false);
        view.setText(label);
        view.setBackground(rounded(primary ? ACCENT : 0xFFEEEEEE, dp(context, 20)));
        view.setMinHeight(dp(context, 40));
        return view;
    }
}
