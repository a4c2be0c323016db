package com.dradenor.yike.screen;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the live room behind a page's context, for page actions that work in any room: its
 * presenter and its lesson, or null outside a live room.
 */
public final class RoomCompatibleUtil {

    private RoomCompatibleUtil() {
    }

    private static LiveRoomActivity roomOf(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof LiveRoomActivity) {
                return (LiveRoomActivity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    public static LiveRoomPresenter getRoomPresenter(Context context) {
        LiveRoomActivity room = roomOf(context);
        return room == null ? null : room.presenter;
    }

    public static LiveRoomData getRoomData(Context context) {
        LiveRoomActivity room = roomOf(context);
        return room == null ? null : room.getData();
    }
}
