/*
 * Joins a prefix and a suffix around " : ", optionally inserting an icon token, and records each
 * boundary index. isValid then checks those indices and that the icon and both spans are set.
 */
package app.text;

import android.graphics.Bitmap;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MarkedText {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every instance and emptied at both ends of build, so build must not run on two
     * threads at once.
     */
    static StringBuilder buffer = new StringBuilder();

    public int prefixEnd;

    public int suffixStart;

    public int iconStart;

    public int iconEnd;

    public int totalLength;

    public Bitmap icon;

    public ClickableSpan clickSpan;

    public ForegroundColorSpan colorSpan;

    /**
     * For ("ab", "cd", 1) the results are prefixEnd 2, iconStart 3, iconEnd 15, suffixStart 18 and
     * totalLength 20. For any other type, iconStart and iconEnd keep their earlier values.
     */
    public String build(String prefix, String suffix,int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefix, suffix,type},this,changeQuickRedirect,false,23048,new Class[]{String.class, String.class,int.class},String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        buffer.setLength(0);
        buffer.append(prefix);
        prefixEnd = buffer.length();
        if (type == 1) {
            buffer.append(" ");
            iconStart = buffer.length();
            buffer.append("LZ_ICON_MARK");
            iconEnd = buffer.length();
        }
        buffer.append(" : ");
        suffixStart = buffer.length();
        buffer.append(suffix);

        prefix = buffer.toString();
        totalLength = prefix.length();
        buffer.setLength(0);
        return prefix;
    }

    /**
     * Checks only upper bounds against totalLength, not ordering, and requires non-null icon,
     * clickSpan and colorSpan.
     */
    public boolean isValid() {
        if (iconStart <= totalLength
                && iconEnd <= totalLength
                && prefixEnd <= totalLength
                && suffixStart <= totalLength
                && icon != null && clickSpan != null && colorSpan != null) {
            return true;
        }
        return false;
    }
}
