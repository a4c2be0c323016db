package sizeselector;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * The preview takes the supported size whose aspect ratio is closest to the screen's, the larger
 * one on a tie, up to the screen's pixel count; the picture takes the largest supported size
 * (at most {@link #MAX_PICTURE_PIXELS}) whose aspect ratio is closest to the preview's.
 */
public class DefaultSizeSelector implements SizeSelector {
    /** 8 megapixels: enough for text recognition, small enough to decode on a phone. */
    public static final long MAX_PICTURE_PIXELS = 8L * 1000 * 1000;
    private static final double RATIO_TOLERANCE = 0.05;

    @Override
    public Camera.Size selectPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        long screenPixels = screen == null ? Long.MAX_VALUE : (long) screen.x * screen.y;
        double target = screen == null || screen.x == 0 || screen.y == 0 ? 4.0 / 3.0 : ratio(screen.x, screen.y);
        return closest(sizes, target, screenPixels <= 0 ? Long.MAX_VALUE : screenPixels, parameters.getPreviewSize());
    }

    @Override
    public Camera.Size selectPictureSize(Camera.Parameters parameters, Camera.Size preview) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPictureSize();
        }
        double target = preview == null ? 4.0 / 3.0 : ratio(preview.width, preview.height);
        return closest(sizes, target, MAX_PICTURE_PIXELS, parameters.getPictureSize());
    }

    /** Long side over short side, so both orientations compare alike. */
    static double ratio(int a, int b) {
        return (double) Math.max(a, b) / Math.max(1, Math.min(a, b));
    }

    static Camera.Size closest(List<Camera.Size> sizes, double target, long maxPixels, Camera.Size fallback) {
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        long bestPixels = -1;
        for (Camera.Size size : sizes) {
            long pixels = (long) size.width * size.height;
            if (pixels > maxPixels) {
                continue;
            }
            double diff = Math.abs(ratio(size.width, size.height) - target);
            boolean closer = diff < bestDiff - RATIO_TOLERANCE;
            boolean asClose = Math.abs(diff - bestDiff) <= RATIO_TOLERANCE;
            if (best == null || closer || (asClose && pixels > bestPixels)) {
                if (closer || best == null) {
                    bestDiff = diff;
                }
                best = size;
                bestPixels = pixels;
            }
        }
        if (best != null) {
            return best;
        }
        // Every size is above the limit: the smallest one.
        for (Camera.Size size : sizes) {
            if (best == null || (long) size.width * size.height < (long) best.width * best.height) {
                best = size;
            }
        }
        return best != null ? best : fallback;
    }
}
