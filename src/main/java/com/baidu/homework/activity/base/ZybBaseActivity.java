package com.baidu.homework.activity.base;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.livecommon.base.EyeProtectOpenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's plain screens. It keeps page values (e.g. "source_router", the route a page
 * was opened from) and switches the swipe-back gesture of screens whose layout has a
 * SwapBackLayout (subclasses that have one return it from getSwapBackLayout).
 */
public class ZybBaseActivity extends AppCompatActivity {

    private final Map<String, String> pageValues = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // The eye-care switch of the settings holds for every screen.
        EyeProtectOpenUtil.eyeProtectOpen(this);
    }

    /** Records a page value; a null value removes the key. */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            pageValues.remove(key);
        } else {
            pageValues.put(key, value);
        }
    }

    /** Whether the screen draws under a translucent status bar (it sets its bars up itself). */
    public boolean translucentStatusBar() {
        return false;
    }

    /** Whether the screen draws under all system bars (it sets its bars up itself). */
    public boolean translucentFull() {
        return false;
    }

    /** The layout that follows the swipe-back gesture; null for screens without one. */
    public SwapBackLayout getSwapBackLayout() {
        return null;
    }

    public void setSwapBackEnabled(boolean enabled) {
        SwapBackLayout layout = getSwapBackLayout();
        if (layout != null) {
            layout.setSwapBackEnabled(enabled);
        }
    }
}
