package hybridimage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Images of the hybrid page chrome (title bar buttons).
 */
public class HybridImageLoader {

    /** The drawable, or null without a context or when the resource is missing. */
    public static Drawable getDrawable(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
            return null;
        }
    }
}
