package screenlayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Lays out a replay screen in landscape: the board video, and (when the split view is shown) the
 * teacher's picture at the top of a right-hand column. Sizes are in pixels; -1 means fill the
 * parent.
 */
public class ShareController {
    /** Share of the screen width the right-hand column takes when shown. */
    static final float RIGHT_SHARE = 0.25f;

    public static class ShareControllerListener {
        public float videoWidth;
        public float videoHeight;
        public float avatarHeight;
        public float rightWidth;
        public float rootWidth;
        public float rootHeight;

        public boolean isSameAs(ShareControllerListener other) {
            return other != null && videoWidth == other.videoWidth && videoHeight == other.videoHeight
                    && avatarHeight == other.avatarHeight && rightWidth == other.rightWidth
                    && rootWidth == other.rootWidth && rootHeight == other.rootHeight;
        }
    }

    /**
     * The boxes for a video of videoWidth x videoHeight (either 0: not known yet, then the video
     * fills its area) and a teacher picture of avatarWidth x avatarHeight.
     */
    public static ShareControllerListener calculateLayout(boolean splitVisible, int videoWidth, int videoHeight,
                                                          int avatarWidth, int avatarHeight) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float screenW = Math.max(dm.widthPixels, dm.heightPixels);
        float screenH = Math.min(dm.widthPixels, dm.heightPixels);
        ShareControllerListener out = new ShareControllerListener();
        if (splitVisible) {
            out.rightWidth = screenW * RIGHT_SHARE;
            out.avatarHeight = avatarWidth > 0 && avatarHeight > 0
                    ? out.rightWidth * avatarHeight / avatarWidth : out.rightWidth * 3 / 4;
        }
        float areaW = screenW - out.rightWidth;
        out.rootWidth = splitVisible ? areaW : -1;
        out.rootHeight = -1;
        if (videoWidth <= 0 || videoHeight <= 0) {
            out.videoWidth = splitVisible ? areaW : -1;
            out.videoHeight = -1;
            return out;
        }
        float scale = Math.min(areaW / videoWidth, screenH / videoHeight);
        out.videoWidth = videoWidth * scale;
        out.videoHeight = videoHeight * scale;
        return out;
    }
}
