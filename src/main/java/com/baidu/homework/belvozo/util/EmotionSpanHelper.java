/*
 * Turns bracketed codes such as "[SMILE]" inside a Spannable into face images, and finds where an
 * image span ends so a cursor position can be moved past it. setEmotionSpans passes to
 * insertEmotionSpans with no TextView; that method scans a slice with the lazily compiled pattern,
 * looks each code up in EmotionFaces.faceCodeToResId and has createEmotionSpan build a span sized
 * by imageHeight. Every method first hands its arguments to PatchProxy.proxy and returns the
 * proxy's result when isSupported is true, so each body below runs only otherwise.
 */
package com.baidu.homework.belvozo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.baidu.homework.belvozo.emotion.EmotionFaces;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionSpanHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compiled on first use by getEmotionPattern and kept for every later call; with no locking,
     * two racing threads may each compile one, but the patterns are identical.
     */
    private static Pattern emotionPattern;

    /**
     * Returns the end of the ImageSpan that covers start when start lies inside it but not at its
     * first character, and returns start otherwise. With a span over 4..11, start 6 gives 11 and
     * start 4 gives 4. A start of -1, a null editable or a start at or past the length comes back
     * unchanged.
     */
    public static int findImageSpanEnd(Editable editable, int start) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{editable, new Integer(start)}, null, changeQuickRedirect, true, 14496, new Class[]{Editable.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (start != -1 && editable != null && start < editable.length()) {
            ImageSpan[] iss = editable.getSpans(start, start, ImageSpan.class);
            // Only the first span returned is examined, even if several overlap start.
            if (!(iss == null || iss.length == 0 || start == editable.getSpanStart(iss[0]))) {
                return editable.getSpanEnd(iss[0]);
            }
        }
        return start;
    }

    /**
     * Adds image spans over the slice [offset, offset + length) and returns true if at least one
     * was added. With no TextView, the spans skip the last-line clipping in the custom draw.
     */
    public static boolean setEmotionSpans(Context context, Spannable spannable, int offset, int length, int imageHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, spannable, new Integer(offset), new Integer(length), new Integer(imageHeight)}, null, changeQuickRedirect, true, 14492, new Class[]{Context.class, Spannable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return insertEmotionSpans(context, null, spannable, offset, length, imageHeight);
    }

    /**
     * Returns false without scanning when context or spannable is null.
     */
    private static boolean insertEmotionSpans(Context context, TextView textView, Spannable spannable, int offset, int length, int imageHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, textView, spannable, new Integer(offset), new Integer(length), new Integer(imageHeight)}, null, changeQuickRedirect, true, 14493, new Class[]{Context.class, TextView.class, Spannable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean changed = false;
        if (!(context == null || spannable == null)) {
            // The pattern runs on the subSequence, so match positions are relative to the slice
            // and offset is added back when setting the span: offset 10 with "[OK]" at 2..6 gives
            // a span over 12..16.
            for (Matcher matcher = getEmotionPattern().matcher((Spannable) spannable.subSequence(offset, offset + length)); matcher.find(); ) {
                int start = matcher.start();
                int end = matcher.end();
                // Group 1 is the text between the brackets, uppercased so "[smile]" and "[SMILE]"
                // find the same entry; unknown codes or ids of 0 or less leave the text as it is.
                Integer resId = EmotionFaces.faceCodeToResId.get(matcher.group(1).toUpperCase());
                if (resId != null && resId.intValue() > 0) {
                    changed = true;
                    // Text typed at either edge does not join
                    // the image. Each call adds a new span object, so running it twice over the
                    // same range stacks spans.
                    spannable.setSpan(createEmotionSpan(context, textView, resId.intValue(), imageHeight), start + offset, end + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return changed;
    }

    private static Pattern getEmotionPattern() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14497, new Class[0], Pattern.class);
        if (proxy.isSupported) {
            return (Pattern) proxy.result;
        }
        if (emotionPattern == null) {
            // A "[", one or more non-space characters matched lazily, then "]": "[a][b]" gives two
            // matches and "[a b]" gives none.
            emotionPattern = Pattern.compile("\\[(\\S+?)\\]");
        }
        return emotionPattern;
    }

    private static ImageSpan createEmotionSpan(Context context, TextView textView, int resId, int imageHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, textView, new Integer(resId), new Integer(imageHeight)}, null, changeQuickRedirect, true, 14495, new Class[]{Context.class, TextView.class, Integer.TYPE, Integer.TYPE}, ImageSpan.class);
        if (proxy.isSupported) {
            return (ImageSpan) proxy.result;
        }
        // -2 and -3 keep the drawable's own size, aligned to the bottom or the baseline
        if (imageHeight == -2) {
            return new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM);
        }
        if (imageHeight == -3) {
            return new ImageSpan(context, resId, ImageSpan.ALIGN_BASELINE);
        }
        // -1 takes the shared emotion height from resources; any other value is used directly in
        // pixels, as both width and height.
        if (imageHeight == -1) {
            imageHeight = context.getResources().getDimensionPixelSize(R.dimen.common_emotion_height);
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // Bounds are square, so a 40 px height also makes the image 40 px wide.
        drawable.setBounds(0, 0, imageHeight, imageHeight);
        final TextView textView2 = textView;
        // Only this branch uses the custom draw, which needs the TextView to read its layout; the
        // -2 and -3 spans keep ImageSpan's own drawing.
        return new ImageSpan(drawable) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                if (!PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 14500, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
                    TextView textView = textView2;
                    if (textView != null) {
                        int lineCount = textView.getLineCount();
                        if (lineCount > 0) {
                            CharSequence text = textView2.getText();
                            if (text instanceof Spanned) {
                                int spanStart = ((Spanned) text).getSpanStart(this);
                                Layout layout = textView2.getLayout();
                                // The check applies only to spans that start after the first
                                // character of the last visible line.
                                if (layout != null && spanStart > layout.getLineStart(lineCount - 1)) {
                                    int len = layout.getEllipsisStart(lineCount - 1);
                                    // Skip spans on the last line that are ellipsized or would overflow the view
                                    if ((len > 0 && spanStart > len) || ((float) getDrawable().getIntrinsicWidth()) + x > ((float) textView2.getWidth())) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    Drawable b = getDrawable();
                    // Saving and restoring the canvas stops the translation from shifting the text
                    // drawn after this span.
                    canvas.save();
                    // Centers the image vertically in the line: top 0, bottom 60 and an image
                    // height of 40 give a translation of (60 - 0 - 40) / 2 = 10, using integer
                    // division.
                    canvas.translate(x, (float) (((bottom - top - b.getBounds().bottom) / 2) + top));
                    b.draw(canvas);
                    canvas.restore();
                }
            }
        };
    }
}
