package com.dradenor.yike.mvp.record.uiconfig;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the recorded/mixed classroom's screen: the pickers and panels over the video scale
 * with the screen in landscape (the longer side is the width).
 */
public class RcdInClassSizeUtils {

    private static final RcdInClassSizeUtils INSTANCE = new RcdInClassSizeUtils();

    /** A placed area of the room: its size and its offset from the screen's top-left corner. */
    public static class Size {
        public int width;
        public int height;
        public int topMargin;
        public int leftMargin;
    }

    private RcdInClassSizeUtils() {
    }

    public static RcdInClassSizeUtils getInstance() {
        return INSTANCE;
    }

    /** The room: the largest 16:9 area the landscape screen holds, centred on it. */
    public Size getRoomSize() {
        int screenW = getScreenWidth();
        int screenH = getScreenHeight();
        Size size = new Size();
        size.width = Math.min(screenW, screenH * 16 / 9);
        size.height = size.width * 9 / 16;
        size.topMargin = (screenH - size.height) / 2;
        size.leftMargin = (screenW - size.width) / 2;
        return size;
    }

    /** The video switched to full screen fills the room's area. */
    public Size getVideoFullScreenSize() {
        return getRoomSize();
    }

    /** The landscape screen width in pixels (the longer side). */
    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** The landscape screen height in pixels (the shorter side). */
    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
