// Stand-in for the photo-camera library's settings (com.dradenor.yk.camera): the library is not served.
package com.dradenor.yk.camera;

/** Process-wide camera settings. */
public final class CameraSetting {
    private static volatile int orientation;

    private CameraSetting() {
    }

    /** The screen orientation the camera pages run in: 0 portrait, 1 landscape. */
    public static void setOritation(int value) {
        orientation = value;
    }

    public static int getOritation() {
        return orientation;
    }
}
