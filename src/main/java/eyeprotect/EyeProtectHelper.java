package eyeprotect;

import android.graphics.Color;

/** The eye-protection filter's colour for views that lay it over themselves. */
public final class EyeProtectHelper {
    private EyeProtectHelper() {
    }

    /** The warm filter colour at {@code percent} (0 to 100) opacity. */
    public static int getMaskColor(int percent) {
        return Color.argb(percent * 255 / 100, 0xFF, 0xB0, 0x3B);
    }
}
