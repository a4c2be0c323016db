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
        /** The area's background colour ("#RRGGBB" or "#AARRGGBB"), empty for none. */
        public String bgColr = "";
    }

    /** The chat list's area and the assistant's area, when the room's template sets them. */
    private Size chatListSize;
    private Size assistTeacherArea;

    public Size getChatListSize() {
        return chatListSize;
    }

    public void setChatListSize(Size chatListSize) {
        this.chatListSize = chatListSize;
    }

    public Size getAssistTeacherArea() {
        return assistTeacherArea;
    }

    public void setAssistTeacherArea(Size assistTeacherArea) {
        this.assistTeacherArea = assistTeacherArea;
    }

    /** The title bar of a group (small class) over its chat: the room's width, 1/15 of its height. */
    public Size getGroupTitleSize() {
        Size room = getRoomSize();
        Size size = new Size();
        size.width = room.width;
        size.height = room.height / 15;
        return size;
    }

    /** A "#RRGGBB" / "#AARRGGBB" colour as an int; transparent when it cannot be read. */
    public static int transColor(String color) {
        try {
            return android.graphics.Color.parseColor(color.trim());
        } catch (Exception e) {
            return android.graphics.Color.TRANSPARENT;
        }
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
