package com.baidu.homework.livecommon.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps lesson screens immersive: the navigation bar hidden, including while dialogs and popups
 * are shown over them (a focusable dialog window would otherwise bring the bars back).
 */
public class WindowHelper {

    @SuppressWarnings("deprecation")
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Hides the navigation and status bars of the window that holds the view. */
    @SuppressWarnings("deprecation")
    public static void hideNavigationBar(View decorView) {
        if (decorView != null) {
            decorView.setSystemUiVisibility(IMMERSIVE);
        }
    }

    /** Immersive window with transparent system bars, content drawn behind them. */
    public static void setTransparent(View decorView) {
        hideNavigationBar(decorView);
        if (decorView != null && decorView.getContext() instanceof android.app.Activity) {
            Window window = ((android.app.Activity) decorView.getContext()).getWindow();
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /** Makes the screen immersive again, e.g. after a popup over it closed. */
    public static void restoreWindow(Window window) {
        if (window != null) {
            hideNavigationBar(window.getDecorView());
        }
    }

    /** Before a dialog is shown: not focusable, so showing it does not bring the bars back. */
    public static void prepareWindow(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /** Right after the dialog is shown: its window takes the immersive flags too. */
    public static void onWindowShown(Window window) {
        if (window != null) {
            hideNavigationBar(window.getDecorView());
        }
    }

    /** Lastly: the dialog becomes focusable again, so it takes touches and keys. */
    public static void finishWindowSetup(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
