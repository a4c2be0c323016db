package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.preference.LivePreferenceKeys;

import storage.CacheStore;

/**
 * Eye-care mode: while the stored switch is on, a warm, half-transparent layer lies over the whole
 * window of the screen, which lets touches through; when it is off the layer is removed.
 */
public class EyeProtectOpenUtil {

    /** The tint of the layer: amber at about 20 % opacity. */
    public static final int EYE_PROTECT_COLOR = Color.argb(0x33, 0xFF, 0xA0, 0x00);

    private static final String OVERLAY_TAG = "eye_protect_overlay";

    private EyeProtectOpenUtil() {
    }

    /** Whether eye-care mode is switched on. */
    public static boolean isOpen() {
        return CacheStore.getBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE);
    }

    /** Lays the layer over {@code activity} or takes it away, as the stored switch says. */
    public static void eyeProtectOpen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) decor;
        View overlay = root.findViewWithTag(OVERLAY_TAG);
        if (isOpen()) {
            if (overlay == null) {
                overlay = new View(activity);
                overlay.setTag(OVERLAY_TAG);
                overlay.setBackgroundColor(EYE_PROTECT_COLOR);
                overlay.setClickable(false);
                overlay.setFocusable(false);
                root.addView(overlay, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            overlay.bringToFront();
        } else if (overlay != null) {
            root.removeView(overlay);
        }
    }
}
