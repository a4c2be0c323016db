/*
 * Returns its argument unchanged, including null, with no other effect.
 */
package picker.util;

import com.meituan.robust.ChangeQuickRedirect;

public class PickerUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String identity(String value) {
        return value;
    }
}
