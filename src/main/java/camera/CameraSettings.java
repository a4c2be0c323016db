/*
 * Holds static, process-wide camera configuration: it asks a SizeSelector for preview and picture
 * sizes, records the chosen sizes and the screen size in shared Points, and answers zoom and
 * continuous-focus queries on Camera.Parameters. The size, display, zoom and focus methods first
 * offer their call to the Robust PatchProxy and return its result when the redirect is supported;
 * otherwise their own body runs. getPictureSize logs and reports screenSize and previewSize as
 * last stored, so getDisplaySize and getPreviewSize must run before it for those values to be
 * current. The mode field is a global flag read by isPhotoMode and isPreviewMode.
 */
package camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.WindowUtils;
import com.baidu.homework.utils.HallLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;
import java.util.List;

import sizeselector.DefaultSizeSelector;
import sizeselector.SizeSelector;

public class CameraSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compared with TYPE_PHOTO and TYPE_PREVIEW; any other value makes both isPhotoMode and
     * isPreviewMode return false.
     */
    public static int mode = 0;
    /**
     * Orders sizes by width only; it is built here because SizeComparator's constructor is
     * private.
     */
    private static SizeComparator sizeComparator = new SizeComparator();
    private static boolean enabled = false;
    /**
     * Strategy that picks the sizes; getPreviewSize and getPictureSize delegate to it.
     */
    private static SizeSelector sizeSelector = new DefaultSizeSelector();
    public static final String TAG = "CameraSetting";
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_PREVIEW = 1;
    /**
     * Stored as (height, width) of the chosen camera size, so a 1920x1080 picture is kept as
     * (1080, 1920); written by getPictureSize.
     */
    private static Point pictureSize = new Point();
    private static Point previewSize = new Point();
    /**
     * Written by getDisplaySize, which gives screenSizeExpansion the same value.
     */
    public static Point screenSize = new Point();
    public static Point screenSizeExpansion = new Point();
    /**
     * Five dp converted to pixels once, when the class is initialized.
     */
    public static int margin = ScreenUtil.dp2px(5.0f);
    public static int zoomLevel = 0;

    private static int displayRotation = 0;

    public CameraSettings() {
    }

    public static boolean isZoomSupported(Camera.Parameters parameters) {
        // When the patch proxy reports a supported redirect, its result replaces the body below;
        // the other proxied methods open with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 5263, new Class[]{Camera.Parameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return parameters.isZoomSupported();
    }

    public static Point getDisplaySize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5268, new Class[]{Context.class}, Point.class);
        if (result.isSupported) {
            return (Point) result.result;
        }
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        Point screen = WindowUtils.getDisplay((Activity) context);
        HallLogger.logInfo(TAG, "getDisplaySize screen===> x/y = " + screen.x + "/" + screen.y);
        screenSize.set(screen.x, screen.y);
        screenSizeExpansion.set(screen.x, screen.y);
        HallLogger.logInfo(TAG, "getDisplaySize SCREEN_SIZE===> x/y = " + screenSize.x + "/" + screenSize.y + " , SCREEN_SIZE_EXPANSION x = " + screenSizeExpansion.x + " y = " + screenSizeExpansion.y);
        return screen;
    }

    public static Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size prev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parameters, prev}, null, changeQuickRedirect, true, 5267, new Class[]{Camera.Parameters.class, Camera.Size.class}, Camera.Size.class);
        if (result.isSupported) {
            return (Camera.Size) result.result;
        }
        // The selector also receives the previous size; the result's width and height are swapped
        // into pictureSize before logging.
        Camera.Size size = sizeSelector.selectPictureSize(parameters, prev);
        pictureSize.set(size.height, size.width);
        StringBuilder sb = new StringBuilder();
        sb.append("getPictureSize screenSize===>");
        sb.append(screenSize.x);
        sb.append("/");
        sb.append(screenSize.y);
        sb.append("===");
        sb.append("previewSize==>");
        sb.append(previewSize.x);
        sb.append("/");
        sb.append(previewSize.y);
        sb.append("====");
        sb.append("pictureSize====>");
        sb.append(pictureSize.x);
        sb.append("/");
        sb.append(pictureSize.y);
        HallLogger.logInfo(TAG, sb.toString());

        // Arguments alternate key and value, giving three pairs whose values are "x/y" strings of
        // the stored sizes.
        StatisticsBase.onNlogStatEvent("CameraSizeChoose", new String[]{
                "screenSize", screenSize.x + "/" + screenSize.y,
                "previewSize", previewSize.x + "/" + previewSize.y,
                "pictureSize", pictureSize.x + "/" + pictureSize.y
        });
        return size;
    }

    public static Camera.Size getPreviewSize(Camera.Parameters parameters, Point prev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parameters, prev}, null, changeQuickRedirect, true, 5270, new Class[]{Camera.Parameters.class, Point.class}, Camera.Size.class);
        if (result.isSupported) {
            return (Camera.Size) result.result;
        }
        Camera.Size size = sizeSelector.selectPreviewSize(parameters, prev);
        // Same swap as for pictures: a 1280x720 preview becomes previewSize (720, 1280), which
        // later appears in getPictureSize's log and statistics.
        previewSize.set(size.height, size.width);
        return size;
    }

    public static int getMaxZoomLevel(Camera.Parameters parameters) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 5264, new Class[]{Camera.Parameters.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Zero when zoom is unsupported; otherwise the camera's maximum zoom index.
        return isZoomSupported(parameters) ? parameters.getMaxZoom() : 0;
    }

    public static List<Integer> getZoomRatioList(Camera.Parameters parameters) {
        // Stays null when zoom is unsupported, so callers must handle null.
        List<Integer> list = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parameters}, null, changeQuickRedirect, true, 5265, new Class[]{Camera.Parameters.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (isZoomSupported(parameters)) {
            // A NumberFormatException while reading the ratios is printed, and the method returns
            // null instead of propagating it.
            try {
                list = parameters.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    public static boolean isPhotoMode() {
        return mode == TYPE_PHOTO;
    }

    public static boolean isPreviewMode() {
        return mode == TYPE_PREVIEW;
    }

    public static boolean supportsContinuousFocus(Camera.Parameters pm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pm}, null, changeQuickRedirect, true, 5262, new Class[]{Camera.Parameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null parameters or a null focus-mode list both yield false rather than throwing.
        if (pm == null) return false;
        List<String> modes = pm.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    public static void setMode(int m) {
        mode = m;
    }

    /**
     * Raw Comparator over Camera.Size that orders by ascending width and ignores height, so
     * 1920x1080 and 1920x1440 compare as equal.
     */
    public static class SizeComparator implements Comparator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SizeComparator() {
        }

        public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width)
                return 0;
            // After the equality check this acts as strict less-than: widths 1280 vs 1920 give -1,
            // and 1920 vs 1280 give 1.
            return lhs.width <= rhs.width ? -1 : 1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 5272, new Class[]{Object.class, Object.class}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Both arguments must be Camera.Size; anything else fails the cast with
            // ClassCastException.
            return compareWidth((Camera.Size) o1, (Camera.Size) o2);
        }

    }
}
