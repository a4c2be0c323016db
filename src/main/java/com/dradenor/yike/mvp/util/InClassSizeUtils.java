package com.dradenor.yike.mvp.util;

import android.app.Application;

import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils;

import service.ServiceLocator;

/**
 * Sizes of the mixed-class room's areas: the display area (the room's 16:9 part of the landscape
 * screen) and the courseware (PPT) in it, which keeps the courseware's 16:9 with its top and bottom
 * margins.
 */
public final class InClassSizeUtils {
    private InClassSizeUtils() {
    }

    /** The room's display area. */
    public static Size getLiveDisplayArea() {
        RcdInClassSizeUtils.Size room = RcdInClassSizeUtils.getInstance().getRoomSize();
        return new Size(room.width, room.height);
    }

    /** The courseware in its normal place: the display area's height less its margins, 16:9. */
    public static Size getPPtSize() {
        Size display = getLiveDisplayArea();
        int height = Math.max(0, display.getHeight() - getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2);
        return new Size(height * 16 / 9, height);
    }

    /** A dimension of the app in pixels; 0 when there is no app. */
    public static int getDimen(int resId) {
        Application app = ServiceLocator.getApplication();
        return app == null ? 0 : app.getResources().getDimensionPixelSize(resId);
    }
}
