package spantext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a text piece by piece: each append starts a piece, and the colour calls that follow style
 * that piece. The text is then put into a TextView.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int pieceStart;

    public SpanTextBuilder append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /** The text colour of the last piece. */
    public SpanTextBuilder setTextColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanTextBuilder setColor(int color) {
        return setTextColor(color);
    }

    public SpanTextBuilder foregroundColor(int color) {
        return setTextColor(color);
    }

    /**
     * The background and text colours of the last piece; start and end are the insets of the
     * piece's background, which plain spans draw without.
     */
    public SpanTextBuilder applyStyle(int backgroundColor, int textColor, int start, int end) {
        builder.setSpan(new BackgroundColorSpan(backgroundColor), pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return setTextColor(textColor);
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    /** Puts the text into the view. */
    public void applyTo(Context context, TextView view) {
        if (view != null) {
            view.setText(builder);
        }
    }

    public void showIn(Context context, TextView view) {
        applyTo(context, view);
    }

    public void setTitle(Context context, TextView view) {
        applyTo(context, view);
    }

    public void into(Context context, TextView view) {
        applyTo(context, view);
    }
}
