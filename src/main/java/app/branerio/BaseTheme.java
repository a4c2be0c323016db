/*
 * Base for themes: stores the theme color and eye-protect icon resource ids, which each subclass
 * constructor assigns, and returns them.
 */
package app.branerio;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseTheme  implements ThemeResourceProvider{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected int eyeProtectIcon;
    protected int themeColor;

    @Override
    public int getThemeColor() {
        return themeColor;
    }

    @Override
    public int getEyeProtectIcon() {
        return eyeProtectIcon;
    }
}
