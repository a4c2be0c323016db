/*
 * Holds the shared splash logger and, given a root view, looks up the splash ImageView inside it.
 * A null root is logged and leaves the image view null.
 */
package app.splash;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.zhilinzhixue.R;

import logging.Logger;

public class SplashHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("splash", true);

    private final int[] drawableIds = {R.drawable.lunch_init_splash, R.drawable.lunch_init_splash};
    private ImageView splashImageView;
    private ViewGroup root;

    public SplashHelper(ViewGroup root) {
        this.root = root;
        if (root == null) {
            logger.e("SplashHelper", "initRoot is null ");
            return;
        }
        splashImageView = root.findViewById(R.id.init_splash_iv);
    }
}
