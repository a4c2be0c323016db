/*
 * Appends a trailing label to text and records where it sits: in a TextRange for the full-text
 * label, or in a MarkConfig for a custom mark. Both methods trim the text and build the result in
 * one static buffer that they share. Both return the input unchanged when it is null or already
 * ends with the label.
 */
package app.text;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextMarker {

    public static ChangeQuickRedirect changeQuickRedirect;

    static StringBuilder buffer = new StringBuilder();

    /**
     * 添加全文标识
     */
    public static String appendFullText(TextRange textRange, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{textRange,text},null,changeQuickRedirect,true,23046,new Class[]{TextRange.class,String.class},String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        if (text == null) {
            return text;
        }
        if (text.endsWith("\u5168\u6587")) {
            return text;
        }
        text = text.trim();
        buffer.setLength(0);
        buffer.append(text);
        buffer.append(" ").append("\u5168\u6587");
        // A range created here is local and is discarded, so callers must pass one in to read the
        // positions.
        if (textRange == null) {
            textRange = new TextRange();
        }
        // Positions count from the trimmed text: "hello " trims to length 5, so start is 6 (after
        // the space), end is 8 and length is 8.
        textRange.start = text.length() + TextRange.baseOffset;
        // 标识为两个字
        textRange.end = textRange.start + 2;
        text = buffer.toString();
        textRange.length = text.length();
        buffer.setLength(0);
        return text;
    }

    /**
     * 标记拼接
     */
    public static String appendMark(MarkConfig config, String text) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{config,text},null,changeQuickRedirect,true,23045,new Class[]{MarkConfig.class,String.class},String.class);
        if (result.isSupported) {
            return (String)result.result;
        }

        if (text == null) {
            return text;
        }

        if (config == null) {
            return text;
        }

        if (TextUtils.isEmpty(config.markText)) {
            return text;
        }

        if (text.endsWith(config.markText)) {
            return text;
        }
        text = text.trim();
        buffer.setLength(0);
        buffer.append(text).append(" mark").append(config.markText);

        // For "abc" with markText "xy" the result is "abc markxy". markStart is 4 at the 'm',
        // markEnd and textEnd are 8 after "mark", and markOffsetEnd and totalLength are 10.
        config.markStart = text.length() + MarkConfig.minOffset;

        config.markEnd = config.markStart + MarkConfig.maxOffset - MarkConfig.minOffset;

        config.textEnd = config.markEnd;

        config.markOffsetEnd = config.markEnd + config.markText.length();

        text = buffer.toString();

        config.totalLength = text.length();

        buffer.setLength(0);
        return text;
    }
}
