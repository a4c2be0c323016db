package com.baidu.homework.livecommon.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.base.SwapBackLayout;

/**
 * Base of the app's screens: swipe-back switch and the translucent status bar choice.
 */
public class YKBaseActivity extends AppCompatActivity {

    private boolean swapBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Screens that draw under the status bar keep the default; others return false.
     */
    public boolean translucentStatusBar() {
        return true;
    }

    /**
     * The layout that lets a swipe from the left edge close the screen, if the screen has one.
     */
    public SwapBackLayout getSwapBackLayout() {
        return null;
    }

    public void setSwapBackEnabled(boolean enabled) {
        swapBackEnabled = enabled;
        SwapBackLayout layout = getSwapBackLayout();
        if (layout != null) {
            layout.setSwapBackEnabled(enabled);
        }
    }

    public boolean isSwapBackEnabled() {
        return swapBackEnabled;
    }
}
