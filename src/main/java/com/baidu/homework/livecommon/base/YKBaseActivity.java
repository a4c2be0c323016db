package com.baidu.homework.livecommon.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.base.SwapBackLayout;
import com.baidu.homework.base.Callback2;

/**
 * Base of the app's screens: swipe-back switch and the translucent status bar choice.
 */
public class YKBaseActivity extends AppCompatActivity {

    private boolean swapBackEnabled = true;
    /** Shortest gap between two clicks that doDelayClick lets through. */
    protected int clickSpanMillSeconds = 300;
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The eye-care switch of the settings holds for every screen.
        EyeProtectOpenUtil.eyeProtectOpen(this);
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

    /**
     * Runs the callback unless the previous accepted click was less than clickSpanMillSeconds ago.
     */
    public void doDelayClick(Callback2 callback) {
        long now = SystemClock.elapsedRealtime();
        if (callback != null && (lastClickTime == 0L || now - lastClickTime > clickSpanMillSeconds)) {
            lastClickTime = now;
            callback.callback(null);
        }
    }

    /**
     * A switch given to the screen: a boolean extra of the intent, or a "1"/"true" query parameter
     * of its link; the default when it has neither.
     */
    public boolean getQueryParameterBoolean(String key, boolean defaultValue) {
        Intent intent = getIntent();
        if (intent == null) {
            return defaultValue;
        }
        if (intent.hasExtra(key)) {
            return intent.getBooleanExtra(key, defaultValue);
        }
        Uri data = intent.getData();
        String value = data == null || data.isOpaque() ? null : data.getQueryParameter(key);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Whether a screen whose session was ended elsewhere goes to the login page.
     */
    public boolean isNeedToJumpToLoginActivity() {
        return true;
    }

    /**
     * Shows the layout; this base has no title bar to hide.
     */
    public void setContentView(int layoutResID, boolean isHideTitleBar) {
        setContentView(layoutResID);
    }
}
