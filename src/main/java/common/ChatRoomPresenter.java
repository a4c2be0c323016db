package common;

import android.os.Build;

import app.context.BelvoZoManager;

/**
 * What the long connection tells the server about the device: its id, and whether it is one of
 * the school's XiaoXin learning tablets (those run a lighter classroom).
 */
public final class ChatRoomPresenter {
    private ChatRoomPresenter() {
    }

    public static String getDeviceId() {
        String cuid = BelvoZoManager.getCuid();
        return cuid == null ? "" : cuid;
    }

    /** Whether this device is a XiaoXin tablet. */
    public static boolean isXiaoXinShip() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(java.util.Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(java.util.Locale.US);
        return model.contains("xiaoxin") || brand.contains("xiaoxin");
    }

    /** Whether the XiaoXin classroom is in use on this device (it is on a XiaoXin tablet). */
    public static boolean hasXiaoXin() {
        return isXiaoXinShip();
    }
}
