package eyeprotect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.util.DensityUtils;

/**
 * Eye protection: lays a warm, half-clear filter over the whole screen. It fades in and out; while
 * it fades it is busy and ignores taps. In full screen the filter also covers the status bar.
 */
public class EyeProtectPresenter {
    private static final int FILTER_COLOR = Color.argb(0x40, 0xFF, 0xB0, 0x3B);
    private static final long FADE_MILLIS = 300;

    private final Activity activity;
    private View filter;
    private boolean opened;
    private boolean busy;
    private boolean fullScreen = true;

    public EyeProtectPresenter(Activity activity) {
        this.activity = activity;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Whether the user turned protection on. */
    public boolean isOpened() {
        return opened;
    }

    /** Whether the filter is on screen. */
    public boolean isShowing() {
        return filter != null && filter.getParent() != null;
    }

    public void open() {
        if (activity == null || activity.isFinishing() || opened) {
            return;
        }
        opened = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        filter = new View(activity);
        filter.setBackgroundColor(FILTER_COLOR);
        filter.setClickable(false);
        filter.setAlpha(0f);
        content.addView(filter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        applyFullScreen();
        busy = true;
        filter.animate().alpha(1f).setDuration(FADE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                busy = false;
            }
        }).start();
    }

    public void close() {
        opened = false;
        final View view = filter;
        filter = null;
        if (view == null || view.getParent() == null) {
            busy = false;
            return;
        }
        busy = true;
        view.animate().alpha(0f).setDuration(FADE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                busy = false;
            }
        }).start();
    }

    /** In full screen the filter covers the status bar too; otherwise it starts below it. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyFullScreen();
    }

    private void applyFullScreen() {
        if (filter == null || !(filter.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filter.getLayoutParams();
        params.topMargin = fullScreen ? 0 : DensityUtils.getStatusBarHeight(activity);
        filter.setLayoutParams(params);
    }
}
