package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import java.io.OutputStream;
import java.util.Locale;

/**
 * Helpers shared by the live screens: opening web pages, full screen, soft input, screenshots,
 * the mobile-data prompt, and text forms of times and prices.
 */
public class LiveHelper {

    // ---- web pages ----

    /**
     * Opens {@code url} in the app's web page screen (the intent the app's IntentService makes for
     * a web address); an empty url, or no screen for it, does nothing.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        IntentService intents = ServiceProvider.get(IntentService.class);
        if (intents == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("gotourl", url);
        Intent intent = intents.createIntent(IntentEnum.WEBURL, extras);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebView(Context context, String url) {
        openUrl(context, url);
    }

    // ---- window ----

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        DensityUtils.setFullScreen(activity, fullScreen);
    }

    /** Hides the status and navigation bars (immersive: a swipe shows them for a moment). */
    @SuppressWarnings("deprecation")
    public static void setSystemUiHidden(Activity activity, boolean hidden) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (hidden) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return DensityUtils.getStatusBarHeight(activity);
    }

    /** The display's size in pixels (x width, y height). */
    public static Point getScreenPoint(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : null;
        if (dm == null) {
            return new Point(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
        }
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- user ----

    public static void saveUserId(String uid) {
        LivePreferenceUtils.setString(LiveCommonPreference.KEY_LIVE_USER_ID, uid == null ? "" : uid);
    }

    /** Playback speed stops at 1.8x on low-memory devices, which cannot decode faster smoothly. */
    public static boolean isMaxSpeedLimited() {
        Context context = com.dradenor.privacy.ContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    // ---- pictures ----

    /**
     * Saves the bitmap as a JPEG in the gallery's Pictures folder; with {@code showToast} the user
     * is told whether it worked. Returns whether it was saved.
     */
    public static boolean saveBitmap(Activity activity, Bitmap bitmap, boolean showToast) {
        boolean saved = false;
        if (activity != null && bitmap != null && !bitmap.isRecycled()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            try {
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
            } catch (Exception e) {
                saved = false;
            }
        }
        if (showToast) {
            ToastUtil2.showToast(saved ? "截图已保存到相册" : "截图保存失败");
        }
        return saved;
    }

    /** A screenshot taken in a lesson goes to the gallery. */
    public static void handleScreenshot(Activity activity, Bitmap bitmap, boolean showToast) {
        saveBitmap(activity, bitmap, showToast);
    }

    // ---- mobile data ----

    /**
     * Asks before playing over mobile data. The callback gets "allow" when the user agrees (the
     * caller then stops asking), or "false" when the user leaves. With {@code allowed} already set
     * it gets "true" at once, without a dialog.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void showMobileNetworkDialog(Activity activity, boolean allowed, final Callback2 callback) {
        if (allowed) {
            if (callback != null) {
                callback.callback("true");
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        new DialogUtil().showDialog(activity, "流量提醒", "退出", "继续播放",
                new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        if (callback != null) {
                            callback.callback("false");
                        }
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (callback != null) {
                            callback.callback("allow");
                        }
                    }
                }, "当前为非Wi-Fi网络，继续播放将消耗流量", false, false, null);
    }

    // ---- text ----

    /** "mm:ss", or "h:mm:ss" from one hour on; negative counts as 0. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A price in fen as yuan: 1990 gives "19.9", 2000 gives "20", 1999 gives "19.99". */
    public static String formatPrice(long fen) {
        String sign = fen < 0 ? "-" : "";
        long abs = Math.abs(fen);
        long yuan = abs / 100;
        long cents = abs % 100;
        if (cents == 0) {
            return sign + yuan;
        }
        if (cents % 10 == 0) {
            return sign + yuan + "." + (cents / 10);
        }
        return sign + yuan + String.format(Locale.US, ".%02d", cents);
    }
}
