package sizeselector;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Chooses the camera's preview and picture sizes from the sizes it supports.
 */
public interface SizeSelector {
    /**
     * @param screen the screen size in pixels (x = width, y = height, in either orientation)
     */
    Camera.Size selectPreviewSize(Camera.Parameters parameters, Point screen);

    /**
     * @param preview the chosen preview size, whose aspect ratio the picture should share
     */
    Camera.Size selectPictureSize(Camera.Parameters parameters, Camera.Size preview);
}
