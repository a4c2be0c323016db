package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures permission a page needs before it picks pictures: reading the device's pictures
 * (READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before).
 */
public class PermissionHelper {
    /** the request code of the permission request this helper starts */
    public static final int REQUEST_CODE_IMAGES = 0x3A10;

    public static String[] imagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Whether a permission is still missing. When one is, the user is asked for it and true comes
     * back (the caller stops and answers the page); false when all are granted (or no activity).
     */
    public static boolean checkPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : imagePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_IMAGES);
        return true;
    }

    /**
     * The web file chooser's check: true (after asking) while the pictures permission is missing,
     * as {@link #checkPermission}.
     */
    public static boolean shouldIntercept(Activity activity) {
        return checkPermission(activity);
    }
}
