package com.baidu.homework.activity.user.livecommon.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A waiting mask over a page while a login request runs: a dim layer with a spinner that takes
 * every touch, so nothing can be tapped twice.
 */
public class MaskWidget {
    private FrameLayout mask;

    public void show(ViewGroup container) {
        if (container == null) {
            return;
        }
        dismiss();
        FrameLayout layer = new FrameLayout(container.getContext());
        layer.setBackgroundColor(Color.parseColor("#66000000"));
        layer.setClickable(true);
        layer.setOnTouchListener((v, event) -> true);
        ProgressBar spinner = new ProgressBar(container.getContext());
        layer.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mask = layer;
    }

    public void dismiss() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }

    public boolean isShowing() {
        return mask != null;
    }

    /** The mask as the one-click page holds it. */
    public static class Controller extends MaskWidget {
        public static Controller obtain() {
            return new Controller();
        }
    }

    /** The mask as the password page holds it: hide is dismiss. */
    public static class MaskHelper extends MaskWidget {
        public static MaskHelper create() {
            return new MaskHelper();
        }

        public void hide() {
            dismiss();
        }
    }
}
